/*
 * Matches any source that has metadata and turns its element array into linked NodeInfo nodes,
 * which it hands to a NodeTreeView. createContext first maps each element to a new node in a
 * Hashtable. A second pass then links every element to the nodes of its children. Children that
 * are null or missing from the table are dropped. ModelSource works out the root list from the
 * linked nodes.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.Element;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.ModelSource;
import app.table.NamedRef;
import app.table.NodeInfo;
import app.tree.BasePanel2;
import app.tree.NodeTreeView;

import java.util.Hashtable;

public class ClassNameRule extends Rule {
   public ClassNameRule() {
      super("", "", "", " ");
   }

   public boolean matchesMember(ResultParser member) {
      return member != null && member.getFooter() != null;
   }

   public boolean matchesClass(Source source) {
      return source != null && source.getMeta() != null;
   }

   public FlagSource createContext(Source source) {
      Element[] elements = source.getMeta().getNodes();
      int count = elements.length;
      NodeInfo[] nodes = new NodeInfo[count];
      // Lookups go through the elements' equals and hashCode. They also serve as the membership
      // test for children.
      Hashtable infos = new Hashtable();

      int index;
      int k;
      Element child;
      Element[] children;
      NamedRef[] refs;
      // First pass: create a node per element and remember it by element.
      for(index = 0; index < count; ++index) {
         nodes[index] = new NodeInfo(elements[index]);
         infos.put(elements[index], nodes[index]);
      }

      // Second pass: link each node to the nodes of its children.
      for(index = 0; index < count; ++index) {
         children = elements[index].getChildren();
         int childCount = 0;

         // This counting loop sizes refs to exactly the children kept, so the array holds no null
         // slots. The filter must match the one in the filling loop below.
         for(k = 0; k < children.length; ++k) {
            if (children[k] != null && infos.get(children[k]) != null) {
               ++childCount;
            }
         }

         refs = new NamedRef[childCount];
         int childIndex = 0;

         for(k = 0; k < children.length; ++k) {
            child = children[k];
            if (child != null && infos.get(child) != null) {
               // The label comes from the child's original slot k, not from its position in refs.
               // The stamp comes from the child element itself.
               refs[childIndex++] = new NamedRef(elements[index].describeIndex(k), (NodeInfo)infos.get(child), child.getStamp());
            }
         }

         nodes[index].setChildren(refs);
      }

      // The model source is always built with flags 0.
      return new ModelSource(0, nodes);
   }

   public BasePanel2 createEntry(Source source) {
      if (!this.matchesClass(source)) {
         return null;
      } else {
         FlagSource context = this.createContext(source);
         // The cast holds because createContext always returns a ModelSource.
         ModelSource modelSource = (ModelSource)context;
         String endToken = this.getEndToken();
         return new NodeTreeView(endToken, modelSource);
      }
   }

   public boolean matchesPair(ResultParser first, ResultParser second) {
      return false;
   }

   public BasePanel2 createPairEntry(Source first, Source second) {
      return null;
   }
}
