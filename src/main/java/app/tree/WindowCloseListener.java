/*
 * When its window starts closing, calls MainWindow.removeWindow for the MainWindow it was created
 * with.
 */
package app.tree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class WindowCloseListener extends WindowAdapter
{
   private final MainWindow  owner;

   protected WindowCloseListener(MainWindow window)
      {
         owner = window;
      }

   public void windowClosing(WindowEvent event)
      {
         MainWindow.removeWindow(owner);
      }
}
