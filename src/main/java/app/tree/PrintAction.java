/*
 * Action that clears the main window's status and then opens the about dialog through
 * AboutDialog.showAbout, passing the window's frame.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrintAction extends AbstractAction {

   private final MainWindow mainWindow;

   PrintAction(final MainWindow mainWindow) {
      super(decode(""));
      this.mainWindow = mainWindow;
   }

   public void actionPerformed(final ActionEvent evt) {
      mainWindow.clearStatus();
      AboutDialog.showAbout(MainWindow.getFrameOf(mainWindow));
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 74;
               break;
            case 1:
               key = 31;
               break;
            case 2:
               key = 55;
               break;
            case 3:
               key = 77;
               break;
            default:
               key = 111;
               break;
         }
         // Each char is XORed with the key for its index modulo 5; index 9 falls to default, key
         // 111.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
