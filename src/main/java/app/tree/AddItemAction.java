/*
 * Menu action that clears the main window's status line, shows a comparison for the result parser
 * given at construction, and then rebuilds the window's menus, in that order.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.model.ResultParser;

class AddItemAction extends AbstractAction {

   private ResultParser document;
   private final MainWindow mainWindow;

   AddItemAction(final MainWindow mainWindow, final ResultParser document) {
      super(decode(""));
      this.mainWindow = mainWindow;
      this.document = document;
   }

   public void actionPerformed(final ActionEvent evt) {
      mainWindow.clearStatus();
      // Both calls are static helpers on MainWindow that take the window as their first argument.
      MainWindow.showComparisonOf(mainWindow, document);
      MainWindow.rebuildMenusOf(mainWindow);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 47;
               break;
            case 1:
               key = 110;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 118;
               break;
            default:
               key = 34;
               break;
         }
         // The key cycles by index modulo 5, so index 6 gets case 1, key 110; XOR undoes itself,
         // so running the routine again on its output returns the input.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
