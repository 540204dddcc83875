/*
 * Forwards mouse presses and double clicks to the owning AbstractListPanel, after turning the
 * pixel y coordinate into a row index.
 */
package app.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ChartMouseHandler extends MouseAdapter
{
  private final AbstractListPanel owner;

  protected ChartMouseHandler(AbstractListPanel owner)
  {
    this.owner = owner;
  }

  public void mousePressed(MouseEvent event)
  {
    // Rows are treated as 16 pixels tall below a 3-pixel margin, so y = 37 gives (37 - 3) / 16 =
    // 2.
    int row = (event.getY() - 3) / 16;

    owner.handleMouse(row, event);
  }

  public void mouseClicked(MouseEvent event)
  {
    int row = (event.getY() - 3) / 16;

    // Only a click count above one opens the row's item. Single clicks reach the owner through
    // mousePressed alone.
    if (event.getClickCount() > 1) owner.handleItem(row);
  }
}
