/*
 * Action that removes the tree filter: it installs the full item list as the filtered items,
 * rebuilds the tree, disables the show-all item and resets the host status. It reverses what
 * FilterActiveAction sets up, including re-disabling the item that action enables.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAction extends AbstractAction {

   private final TreePanel treePanel;

   StopAction(final TreePanel treePanel) {
      super(decode(""));
      this.treePanel = treePanel;
   }

   @Override
   public void actionPerformed(final ActionEvent evt) {
      TreePanel.setFilteredItems(treePanel, TreePanel.getAllItems(treePanel));
      TreePanel.rebuildTree(treePanel);
      // Disabled after the full list is restored; FilterActiveAction enables it again when a new
      // filter is applied.
      TreePanel.getShowAllItem(treePanel).setEnabled(false);
      TreePanel.getHost(treePanel).resetStatus();
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 84;
               break;
            case 1:
               key = 74;
               break;
            case 2:
               key = 126;
               break;
            case 3:
               key = 41;
               break;
            default:
               key = 113;
               break;
         }
         // Each char is XORed with the key for its index modulo 5; index 0 uses 84.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
