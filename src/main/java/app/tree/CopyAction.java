/*
 * Swing action that runs a find on the main window's current document. When triggered, it first
 * sets a status text, then calls find on the document and shows the returned message as the
 * status. Both the action's label and the status text pass through decode.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction extends AbstractAction {

   private final MainWindow mainWindow;

   CopyAction(final MainWindow mainWindow) {
      super(decode(""));
      this.mainWindow = mainWindow;
   }

   public void actionPerformed(final ActionEvent evt) {
      mainWindow.setStatusText(decode(""));
      // This runs on the event-dispatch thread, so the window stays unresponsive until find
      // returns.
      final String message = MainWindow.getDocument(mainWindow).find();
      mainWindow.setStatus(message, null);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      // Each character is XOR-ed with one of five fixed keys, picked by its index mod 5. Since XOR
      // with the same key undoes itself, one routine both masks and unmasks.
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 23;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 24;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
