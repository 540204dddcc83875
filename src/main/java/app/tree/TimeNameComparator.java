/*
 * Orders RangeTreeNode objects for HeapSorter by offset first and then by the full name of each
 * node's data source. compare returns true for a strictly larger offset, or for an equal offset
 * with a name that sorts earlier under String.compareTo.
 */
package app.tree;

import app.util2.HeapSorter;

class TimeNameComparator extends HeapSorter
{
   private final RangeTreeNode  owner;

   TimeNameComparator(RangeTreeNode settings)
      {
         owner = settings;
      }

   public boolean compare(Object object1, Object object2)
      {
         RangeTreeNode node1 = (RangeTreeNode) object1;
         RangeTreeNode node2 = (RangeTreeNode) object2;

         long size1 = RangeTreeNode.getOffset(node1);
         long size2 = RangeTreeNode.getOffset(node2);

         if (size1 > size2)
            return true;

         if (size2 > size1)
            return false;

         // This point is reached only when the offsets are equal. Identical names give false.
         String name1 = RangeTreeNode.getData(node1).getSource().getFullName();
         String name2 = RangeTreeNode.getData(node2).getSource().getFullName();

         return name1.compareTo(name2) < 0;
      }
}
