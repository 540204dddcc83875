/*
 * Handles sources whose type has all bits of 576 set by copying the source's flow graph into a
 * NodeGraph of TreeNodes, which a TreePanel then displays. createContext builds the nodes in two
 * passes. It first makes one TreeNode per vertex and parks it in that vertex's attachment field,
 * then reads those attachments back to turn each outgoing edge into a ChildRef. Pairs are not
 * supported: matchesPair always returns false and createPairEntry always returns null.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Edge;
import app.model.FlowGraph;
import app.model.ResultParser;
import app.model.Vertex;
import app.table.ChildRef;
import app.table.FlagSource;
import app.table.NodeGraph;
import app.table.TreeNode;
import app.tree.BasePanel2;
import app.tree.TreePanel;

import java.util.Enumeration;
import java.util.Vector;

public class ListRule extends Rule {
   public ListRule() {
      super(decode(""), decode(""), decode(""), " ");
   }

   public boolean matchesMember(ResultParser member) {
      // hasAllFlags is called with the same 576 mask here and in matchesClass, so members and
      // classes are filtered by one rule.
      return member != null && member.getHeader() != null && member.getHeader().hasAllFlags(576);
   }

   public boolean matchesClass(Source source) {
      return source != null && source.getType() != null && source.getType().hasAllFlags(576);
   }

   public FlagSource createContext(Source source) {
      // There is no null check on the source or its type here; createEntry calls this method only
      // after matchesClass has confirmed both are non-null.
      FlowGraph graph = source.getType();
      Vertex[] vertices = graph.getNodeArray();
      int count = vertices.length;
      TreeNode[] nodes = new TreeNode[count];

      int index;
      Vector edges;
      Vertex target;
      Enumeration iterator;
      ChildRef[] children;
      Edge edge;
      // First pass: create a tree node per vertex and remember it on the vertex.
      for(index = 0; index < count; ++index) {
         nodes[index] = new TreeNode(vertices[index].getOwner(), vertices[index].getInflow(), vertices[index].getVisitCount());
         // The vertex's attachment field is overwritten with the new node. The second pass depends
         // on every vertex having its node attached before any edge target is resolved.
         vertices[index].attachment = nodes[index];
      }

      // Second pass: link each node to the nodes of its outgoing edges.
      for(index = 0; index < count; ++index) {
         edges = vertices[index].getEdges();
         // The array size comes from the edge vector, so each edge fills one slot in enumeration
         // order. A vertex with no edges gets an empty array, not null.
         children = new ChildRef[edges.size()];
         int childIndex = 0;
         iterator = edges.elements();

         while(iterator.hasMoreElements()) {
            edge = (Edge)iterator.nextElement();
            target = edge.getTo();
            // The target's attachment, set in the first pass, is cast back to a TreeNode. The
            // edge's backward total is stored with it in the ChildRef.
            children[childIndex++] = new ChildRef((TreeNode)target.attachment, edge.getBackwardTotal());
         }

         nodes[index].setChildren(children);
      }

      int kind;
      // The kind is 0 when the graph has all bits of 9 and 2 otherwise, and the value is passed
      // unchanged to NodeGraph.
      if (graph.hasAllFlags(9)) {
         kind = 0;
      } else {
         kind = 2;
      }

      return new NodeGraph(kind, nodes);
   }

   public BasePanel2 createEntry(Source source) {
      if (!this.matchesClass(source)) {
         return null;
      } else {
         FlagSource context = this.createContext(source);
         // The cast holds because createContext always returns a NodeGraph.
         NodeGraph nodeGraph = (NodeGraph)context;
         String endToken = this.getEndToken();
         return new TreePanel(endToken, nodeGraph, true);
      }
   }

   public boolean matchesPair(ResultParser first, ResultParser second) {
      return false;
   }

   public BasePanel2 createPairEntry(Source first, Source second) {
      return null;
   }

   // Reverses the XOR masking applied to string literals.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int position = i % 5;
         char original = chars[i];
         char mask;
         switch(position) {
         case 0:
            mask = 30;
            break;
         case 1:
            mask = 34;
            break;
         case 2:
            mask = 10;
            break;
         case 3:
            mask = 26;
            break;
         default:
            mask = 54;
         }

         chars[i] = (char)(original ^ mask);
      }

      return new String(chars);
   }
}
