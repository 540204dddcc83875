/*
 * Action that takes the owning main window out of use: it marks the window closed, removes it
 * through MainWindow.removeWindow, and then hides its frame. setVisible(false) only hides the
 * frame and does not dispose it.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideWindowAction extends AbstractAction {

   private final MainWindow mainWindow;

   HideWindowAction(final MainWindow mainWindow) {
      super(decode(""));
      this.mainWindow = mainWindow;
   }

   public void actionPerformed(final ActionEvent evt) {
      // Marking and removal run before the frame is hidden, so the window is already out of use
      // when it disappears.
      MainWindow.markClosedOf(mainWindow);
      MainWindow.removeWindow(mainWindow);
      MainWindow.getFrameOf(mainWindow).setVisible(false);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 81;
               break;
            case 1:
               key = 85;
               break;
            case 2:
               key = 30;
               break;
            case 3:
               key = 3;
               break;
            default:
               key = 113;
               break;
         }
         // Each char is XORed with the key for its index modulo 5; index 1 uses 85.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
