/*
 * Action that shows the page at the given path. When the window already has a document or unsaved
 * changes, the page opens in a separate window and the action stops. Otherwise it checks that
 * there is no current document, swaps the window's content for a panel from
 * AboutDialog.loadPagePanel and revalidates. With BasePanel2.skipChecks true, both steps run.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;

class ReplacePanelAction extends AbstractAction {

   private String path;
   private final MainWindow mainWindow;

   ReplacePanelAction(final MainWindow mainWindow, final String path) {
      super(decode(""));
      this.mainWindow = mainWindow;
      this.path = path;
   }

   public void actionPerformed(final ActionEvent evt) {
      final boolean skipChecks = BasePanel2.skipChecks;
      // With an open or modified document the file goes to a separate window.
      if (skipChecks || MainWindow.getDocument(this.mainWindow) != null || MainWindow.isModified(this.mainWindow)) {
         MainWindow.openPageWindow(path);
         // The early return applies only when skipChecks is false; with it true, execution falls
         // through and this window's content is replaced as well.
         if (!skipChecks) {
            return;
         }
      }
      Checks.check(MainWindow.getCurrentDocument(this.mainWindow) == null, decode(""));
      // The old content is removed before the new one is set and added, so the window never holds
      // both; validate then lays out the new child.
      this.mainWindow.remove(MainWindow.getContent(this.mainWindow));
      MainWindow.setContent(this.mainWindow, AboutDialog.loadPagePanel(this.path));
      this.mainWindow.add(MainWindow.getContent(this.mainWindow));
      this.mainWindow.validate();
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 19;
               break;
            case 1:
               key = 116;
               break;
            case 2:
               key = 126;
               break;
            case 3:
               key = 41;
               break;
            default:
               key = 43;
               break;
         }
         // Each char is XORed with the key for its index modulo 5; index 4 uses 43.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
