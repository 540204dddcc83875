/*
 * Keeps a process-wide list of ResultParsers keyed by file name. After every change it publishes
 * an array copy in snapshot and refreshes every open MainWindow.
 */
package app.tree;

import java.util.Enumeration;
import java.util.Vector;

import app.model.ResultParser;

public class ProviderRegistry
{
  private static Vector registry = new Vector();
  /**
   * Stays null until the first register call. It is replaced rather than changed, so a reader
   * holding an old array keeps a consistent view.
   */
  public static ResultParser[] snapshot = null;

  // Replaces the parser with the same file name, or appends a new one.
  public static synchronized void register(ResultParser parser)
  {
    int size = registry.size();

    for (int i = 0; i < size; i++)
    {
      // parser must not be null, and neither may the stored parsers' file names, since
      // getFileName().equals is called on them.
      if (((ResultParser) registry.elementAt(i)).getFileName().equals(parser.getFileName()))
      {
        registry.setElementAt(parser, i);
        refreshSnapshot();
        return;
      }
    }

    registry.addElement(parser);
    refreshSnapshot();
  }

  private static void refreshSnapshot()
  {
    snapshot = new ResultParser[registry.size()];
    registry.copyInto(snapshot);

    // Runs inside the synchronized register, so windows refresh on the registering thread while
    // the lock is held.
    for (Enumeration windows = MainWindow.windows.elements(); windows.hasMoreElements();)
    {
      MainWindow window = (MainWindow)windows.nextElement();
      window.refresh();
    }
  }
}
