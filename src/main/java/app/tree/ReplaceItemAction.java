/*
 * Action bound at construction to one ReportNode command. When fired, it sets a status text, runs
 * the command on the window's document, and then clears the status.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReplaceItemAction extends AbstractAction {

   private ReportNode command;
   private final MainWindow mainWindow;

   ReplaceItemAction(final MainWindow mainWindow, final ReportNode command) {
      super(decode(""));
      this.mainWindow = mainWindow;
      this.command = command;
   }

   public void actionPerformed(final ActionEvent evt) {
      mainWindow.setStatusText(decode(""));
      // If runCommand throws, clearStatus is never reached and the status text set just above
      // stays on screen.
      MainWindow.getDocument(mainWindow).runCommand(command);
      mainWindow.clearStatus();
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 50;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 40;
               break;
            default:
               key = 112;
               break;
         }
         // Cases 2 and default share the key 112; otherwise the key is chosen by index modulo 5.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
