/*
 * Serves as the scrolling client for an AbstractListPanel. Size comes from the view's preferred
 * width and height, and painting runs the normal panel paint before calling the view's
 * paintContent on top. The enclosing scroll pane is told to use 16-pixel vertical and 12-pixel
 * horizontal unit steps and page-sized block steps.
 */
package app.tree;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollablePanel extends JPanel implements Scrollable {

	private final AbstractListPanel view;

	public ScrollablePanel(AbstractListPanel view) {
		this.view = view;
		setBackground(ColorPalette.colorFor(BasePanel2.WHITE));
	}

    /**
     * When the viewport is larger than the view, the preferred size is stretched to the viewport
     * extent less one pixel, so the white background covers the visible area; revalidate then
     * re-lays out the scroll pane.
     */
    protected void updateSize() {
		int preferredWidth = view.preferredWidth, preferredHeight = view.preferredHeight;
		Dimension size = AbstractListPanel.getViewport(view).getExtentSize();
		if(size.width > preferredWidth)
			preferredWidth = size.width-1;
		if(size.height > preferredHeight)
			preferredHeight = size.height-1;
        setPreferredSize(new Dimension( preferredWidth,preferredHeight));
        revalidate();
    }

	public void paint(Graphics g) {
		// The panel background is painted first so the view's content is drawn over it.
		super.paint(g);
		view.paintContent(g);
    }

	protected void ensureVisible(int index) {
		// Rows are taken to be 16 pixels tall with a 3-pixel top offset: index 5 scrolls to the
		// band from y 83 to y 99.
		scrollRectToVisible(new Rectangle(0,index * 16 + 3,1,16));
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
	    return(orientation == SwingConstants.VERTICAL ? 16 : 12);
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
	    return (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width);
	}

	public Dimension getPreferredScrollableViewportSize() {
	    return getPreferredSize();
	}

	/**
	 * Neither dimension tracks the viewport, so scroll bars appear whenever the preferred size is
	 * larger than the viewport.
	 */
	public boolean getScrollableTracksViewportWidth() {
	    return false;
	}

	public boolean getScrollableTracksViewportHeight() {
	    return false;
	}

}
