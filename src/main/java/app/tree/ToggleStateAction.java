/*
 * Action tied to a check-box menu item. It clears the status, copies the item's current state into
 * the window's second-option field, and then passes that stored value on to the document.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleStateAction extends AbstractAction {

   private final MainWindow mainWindow;

   ToggleStateAction(final MainWindow mainWindow) {
      super(decode(""));
      this.mainWindow = mainWindow;
   }

   public void actionPerformed(final ActionEvent evt) {
      mainWindow.clearStatus();
      MainWindow.setSecondOption(mainWindow, MainWindow.getSecondOptionItem(mainWindow).getState());
      // The value is read back through isSecondOptionOf rather than from the menu item, so the
      // document gets whatever the window stored on the line above.
      MainWindow.getDocument(mainWindow).setSecondOption(MainWindow.isSecondOptionOf(mainWindow));
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 13;
               break;
            case 2:
               key = 8;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 19;
               break;
         }
         // The key cycles by index modulo 5; index 6 uses case 1, key 13.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
