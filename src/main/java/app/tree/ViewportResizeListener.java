/*
 * Change listener on the owner's viewport. It records the visible extent in the owner's
 * viewportWidth and viewportHeight, and asks the owner's list to update its size only when that
 * extent changes. Instances are made through the package-private constructor that takes a
 * Placeholder.
 */
package app.tree;

import java.awt.Dimension;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewportResizeListener implements ChangeListener
{
  private final AbstractListPanel owner;

  private ViewportResizeListener(AbstractListPanel owner)
  {
    this.owner = owner;
  }

  public void stateChanged(ChangeEvent event)
  {
    Dimension extentSize = AbstractListPanel.getViewport(owner).getExtentSize();

    // The viewport also fires change events on scrolling. Comparing sizes stops those events from
    // triggering updateSize.
    if ((extentSize.width != owner.viewportWidth) || (extentSize.height != owner.viewportHeight))
    {
      owner.viewportWidth = extentSize.width;
      owner.viewportHeight = extentSize.height;

      owner.list.updateSize();
    }
  }

  ViewportResizeListener(AbstractListPanel owner, Placeholder marker)
  {
    this(owner);
  }
}
