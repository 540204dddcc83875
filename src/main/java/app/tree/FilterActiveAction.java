/*
 * Tree-panel action that narrows the shown tree to the items whose checked flag is set. One pass
 * over TreePanel.getItems counts them, a TreeNode array of that size becomes the filtered items,
 * and a second pass copies the checked items into it in their original order. The flags are then
 * cleared, the tree rebuilt, the show-all item enabled and the host status reset. When
 * BasePanel2.skipChecks is true, only the count runs.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.table.TreeNode;

class FilterActiveAction extends AbstractAction {

   private final TreePanel treePanel;

   FilterActiveAction(final TreePanel treePanel) {
      super(decode(""));
      this.treePanel = treePanel;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      final boolean skipChecks = BasePanel2.skipChecks;

      // Counts the checked items: flags [true, false, true] give numHidden = 2.
      int numHidden = 0;
      for (int i = 0; i < TreePanel.getItems(treePanel).length; i++) {
         final boolean matches = TreePanel.getItems(treePanel)[i].checked;
         if (matches) {
            numHidden++;
         }
      }
      if (!skipChecks) {
         // At least one item must be checked; with none checked, the check is given false before
         // any array is built.
         Checks.check(numHidden > 0, decode(""));
         TreePanel.setFilteredItems(treePanel, new TreeNode[numHidden]);
         // j is the next free slot, so with flags [true, false, true] items 0 and 2 land in slots
         // 0 and 1, and j ends equal to numHidden.
         int j = 0;
         for (int i = 0; i < TreePanel.getItems(treePanel).length; i++) {
            if (TreePanel.getItems(treePanel)[i].checked) {
               TreePanel.getFilteredItems(treePanel)[j++] = TreePanel.getItems(treePanel)[i];
            }
         }
         TreePanel.clearFlagsOf(treePanel);
         TreePanel.rebuildTree(treePanel);
         // Enabled once a filter is installed; StopAction disables the same item when it restores
         // all items.
         TreePanel.getShowAllItem(treePanel).setEnabled(true);
         TreePanel.getHost(treePanel).resetStatus();
      }
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 58;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 11;
               break;
            case 3:
               key = 123;
               break;
            default:
               key = 107;
               break;
         }
         // The key repeats every five characters; index 5 wraps back to case 0, key 58.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
