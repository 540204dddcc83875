/*
 * Offers one rule: it matches a source whose flow graph has all the flag bits of 1040 set, and
 * turns that graph into a tree for a TreePanel. createContext works in two passes. First it builds
 * one TreeNode per Vertex and parks it in the vertex's attachment field. Then it reads each
 * vertex's edges and resolves every edge target through that field into child links. createEntry
 * calls createContext only after matchesClass passes, and otherwise returns null. This rule never
 * matches a pair of results.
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

public class BoldRule extends Rule {
   public BoldRule() {
      super("", "", "", " ");
   }

   public boolean matchesMember(ResultParser member) {
      return member != null && member.getHeader() != null && member.getHeader().hasAllFlags(1040);
   }

   public boolean matchesClass(Source source) {
      return source != null && source.getType() != null && source.getType().hasAllFlags(1040);
   }

   public FlagSource createContext(Source source) {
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
         // Each node carries the vertex's getPrevInflow value and its visit count.
         nodes[index] = new TreeNode(vertices[index].getOwner(), vertices[index].getPrevInflow(), vertices[index].getVisitCount());
         // Every attachment has to be set before the second loop starts, because an edge may point
         // to a vertex with a higher index than its source.
         vertices[index].attachment = nodes[index];
      }

      // Second pass: link each node to the nodes of its outgoing edges.
      for(index = 0; index < count; ++index) {
         edges = vertices[index].getEdges();
         // Each outgoing edge gets one ChildRef, weighted by the edge's getForwardTotal.
         children = new ChildRef[edges.size()];
         int childIndex = 0;
         iterator = edges.elements();

         while(iterator.hasMoreElements()) {
            edge = (Edge)iterator.nextElement();
            target = edge.getTo();
            children[childIndex++] = new ChildRef((TreeNode)target.attachment, edge.getForwardTotal());
         }

         nodes[index].setChildren(children);
      }

      // The bits combine: 1 when the graph lacks flag 2, plus 4 when it has flag 4. A graph with
      // flag 4 but not flag 2 gives 1|4 = 5, and one with only flag 2 gives 0.
      int kind = (graph.hasFlag(2) ? 0 : 1) | (graph.hasFlag(4) ? 4 : 0);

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
         return new TreePanel(endToken, nodeGraph, false);
      }
   }

   public boolean matchesPair(ResultParser first, ResultParser second) {
      return false;
   }

   public BasePanel2 createPairEntry(Source first, Source second) {
      return null;
   }
}
