/*
 * Orders CacheTreeNode objects for HeapSorter by their time field. compare returns true only when
 * the first node's time is strictly larger, and it returns false for equal times or a smaller one.
 */
package app.tree;

import app.util2.HeapSorter;

class TimeComparator extends HeapSorter
{
   private final CacheTreeNode  owner;

   TimeComparator(CacheTreeNode settings)
      {
         owner = settings;
      }

   public boolean compare(Object object1, Object object2)
      {
         CacheTreeNode node1 = (CacheTreeNode) object1;
         CacheTreeNode node2 = (CacheTreeNode) object2;

         long time1 = CacheTreeNode.getTime(node1);
         long time2 = CacheTreeNode.getTime(node2);

         if (time1 > time2)
            return true;

         if (time2 > time1)
            return false;

         return false;
      }
}
