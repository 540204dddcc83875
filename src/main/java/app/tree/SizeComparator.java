/*
 * Orders Candidate objects for HeapSorter by percent. compare returns true only when the first
 * candidate's percent is strictly greater, so equal percents give false.
 */
package app.tree;

import app.cache.view.Candidate;
import app.util2.HeapSorter;

class SizeComparator extends HeapSorter
{
   private final ReportNode  owner;

   SizeComparator(ReportNode settings)
      {
         owner = settings;
      }

   public boolean compare(Object object1, Object object2)
      {
         Candidate candidate1 = (Candidate) object1;
         Candidate candidate2 = (Candidate) object2;

         if (candidate1.percent > candidate2.percent)
            return true;

         return false;
      }
}
