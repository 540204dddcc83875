/*
 * Action bound at construction to one ChartKind. When fired, it sets that kind as the format of
 * the window's document, records it as the window's current format, and then rebuilds the menus.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveItemAction extends AbstractAction {

   private ChartKind format;
   private final MainWindow mainWindow;

   RemoveItemAction(final MainWindow mainWindow, final ChartKind format) {
      super(decode(""));
      this.mainWindow = mainWindow;
      this.format = format;
   }

   public void actionPerformed(final ActionEvent evt) {
      // getDocument must return a non-null document here, or this call fails with a
      // NullPointerException before anything else changes.
      MainWindow.getDocument(mainWindow).setFormat(format);
      MainWindow.setCurrentFormat(mainWindow, format);
      MainWindow.rebuildMenusOf(mainWindow);
   }

   // Restores the XOR-masked text.
   private static String decode(final String s) {
      final char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 95;
               break;
            case 1:
               key = 63;
               break;
            case 2:
               key = 127;
               break;
            case 3:
               key = 62;
               break;
            default:
               key = 114;
               break;
         }
         // The key repeats every five characters; index 3 uses 62.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

}
