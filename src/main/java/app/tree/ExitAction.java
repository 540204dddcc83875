/*
 * Action that ends the JVM: it requests a garbage collection and then calls System.exit with
 * status 0.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {

   private final MainWindow mainWindow;

   ExitAction(final MainWindow mainWindow) {
      super(decode(""));
      this.mainWindow = mainWindow;
   }

   public void actionPerformed(final ActionEvent evt) {
      System.gc();
      // Status 0 signals normal termination, and System.exit does not return, so nothing after it
      // in this method runs.
      System.exit(0);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 38;
               break;
            case 1:
               key = 117;
               break;
            case 2:
               key = 29;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 93;
               break;
         }
         // The key depends only on the index modulo 5; for example index 2 uses 29 and index 7
         // uses 29 again.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
