/*
 * Centres one content component by giving this panel an empty border of half the spare width and
 * half the spare height on each side. The panel listens to its own resize events: the first event
 * adds the content, and every event records the new size and recomputes the border.
 */
package app.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ResizeBorderPanel extends JPanel implements ComponentListener {

    private Component content;

    /**
     * Size recorded at the last resize; it starts at 0x0, so updateBorder run before any resize
     * gives a zero border.
     */
    private Dimension panelSize = new Dimension(0,0);

    private boolean added;

    public ResizeBorderPanel(Component content) {
	this.content = content;
	added = false;
	addComponentListener(this);
    }

    public void updateBorder() {
	if(content == null)
	    return;

	Dimension prefSize = content.getPreferredSize();
	// Example: a panel 300 wide with content that prefers 200 gets 50 on the left and 50 on the
	// right; content larger than the panel is clamped to 0.
	int horizontal = panelSize.width - prefSize.width;
	if(horizontal < 0)
	    horizontal = 0;
	int vertical = panelSize.height - prefSize.height;
	if(vertical < 0)
	    vertical = 0;
	setBorder(BorderFactory.createEmptyBorder(vertical/2,horizontal/2,vertical/2,horizontal/2));
	}

    public void componentResized(ComponentEvent evt) {
	// The content is added only once, on the first resize.
	if(!added) {
	    added = true;
	    add(content);
	}

	getSize(panelSize);
	updateBorder();
    }

    public void componentMoved(ComponentEvent evt) {
    }

    public void componentShown(ComponentEvent evt) {
    }

    public void componentHidden(ComponentEvent evt) {
	}
}
