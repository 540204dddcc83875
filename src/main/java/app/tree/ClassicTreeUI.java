package app.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Tree user interface with connecting lines.
 */
class ClassicTreeUI
extends BasicTreeUI {

    /**
     * Construct a new tree user interface with connecting lines.
     */
    ClassicTreeUI(NodeTreeView owner) {
        super();
        this.owner = owner;
    }

    /**
     * Paint vertical line.
     *
     * @param graphics Graphics context where to draw.
     * @param component Tree component where to draw.
     * @param x X-coordinate of the vertical line.
     * @param top First Y-coordinate of the vertical line.
     * @param bottom Last Y-coordinate of the vertical line.
     */
    protected void paintVerticalLine(Graphics graphics,
      JComponent component, int x, int top, int bottom) {
		graphics.setColor(Color.black);
        graphics.fillRect(x-1, top, 2, bottom-top);
    }
    
    /**
     * Paint horizontal line.
     *
     * @param graphics Graphics context where to draw.
     * @param component Tree component where to draw.
     * @param y Y-coordinate of the horizontal line.
     * @param left First X-coordinate of the horizontal line.
     * @param right Last X-coordinate of the horizontal line.
     */
    protected void paintHorizontalLine(Graphics graphics,
      JComponent component, int y, int left, int right) {
		graphics.setColor(Color.black);
        graphics.fillRect(left, y-2, right-left, 2);
    }

    /**
     * Return whether the mouse event should toggle the expansion of
     * a tree. This function always returns false, so mouse events
     * never toggle the expansion.
     *
     * @param event Mouse event.
     * @return Whether the event toggles the tree.
     */
    protected boolean isToggleEvent(MouseEvent event) {
        return false;
    }

    private final NodeTreeView owner;

}
