/*
 * Action that wraps another AbstractAction. When fired, it passes the wrapped action and the
 * triggering event, together with the owning window, to MainWindow.postActionOf, rather than
 * calling the wrapped action's actionPerformed itself.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DispatchAction extends AbstractAction {

   /**
    * Only handed on to postActionOf; this class never calls it directly.
    */
   private AbstractAction action;
   private final MainWindow mainWindow;

   DispatchAction(final MainWindow mainWindow, final AbstractAction action) {
      super(decode(""));
      this.mainWindow = mainWindow;
      this.action = action;
   }

   public void actionPerformed(final ActionEvent evt) {
      MainWindow.postActionOf(mainWindow, action, evt);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 123;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 49;
               break;
            case 3:
               key = 27;
               break;
            default:
               key = 121;
               break;
         }
         // Each char is XORed with one of five keys picked by its index modulo 5; index 4 falls to
         // default, key 121.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }
}
