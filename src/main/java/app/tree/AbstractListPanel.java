/*
 * Provides the shared frame for list-style panels: the constructor builds a root panel with a
 * title row on top and a scroll pane whose viewport holds a ScrollablePanel built around this
 * object, with a ViewportResizeListener watching the viewport. Subclasses supply paintContent and
 * the attach and detach hooks, while startListening and stopListening add and remove a
 * ChartMouseHandler on the list, so each stop should follow a start. Selection state lives in the
 * checked array and selectedIndex; clearSelection and updateSelection keep them in step and tell
 * the listener panel when this panel gains or loses its single selection.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import app.util.Checks;
import app.cache.view.ResourceFilter;

public abstract class AbstractListPanel extends BasePanel2
{
	/**
	 * Shared by every instance; set once by the static initializer and left null if creating the
	 * fonts throws.
	 */
	protected static Font normalFont;
	protected static Font boldFont;
	protected FontMetrics normalMetrics;
	protected FontMetrics boldMetrics;
	final int LIMIT = 10000;


	static final Color DEFAULT_BACKGROUND = new Color(224, 224, 224);
	static final Color HIGHLIGHT_COLOR = new Color(192, 255, 255);

	static final int FIELD_HEIGHT = 13;
	static final int SPACING = 3;
	static final int INDENT = 8;
	static final int BORDER_WIDTH = 3;
	static final int MARGIN = 3;

    /** root panel holding the title row and the scroll pane */
    private JPanel panel;
	private JScrollPane scrollPane;
	private JViewport viewport;
	/** list component shown in the scroll pane's viewport */
	protected ScrollablePanel list;
	protected BasePanel listener = null;
	/** mouse listener */
	private MouseListener mouseHandler;
	protected JPanel contentPanel;
	protected int itemCount;
	/**
	 * One flag per item; updateSelection scans its whole length, so it must be allocated before
	 * clearSelection or updateSelection runs.
	 */
	protected boolean[] checked;
	/** index of the single checked item, or -1 */
	protected int selectedIndex;

	protected int preferredWidth;
	protected int preferredHeight;
	protected long minValue;
	protected long maxValue;
	protected int viewportWidth;
	protected int viewportHeight;
	static {
		// The failure is caught so class loading still succeeds, which means code using these
		// fonts has to cope with null.
		try {
			normalFont = new Font(decodeString2(""), Font.PLAIN, 12);
			boldFont = new Font(decodeString2(""), Font.BOLD, 12);
		} catch (Exception e) {
			System.err.println(decodeString2(""));
			normalFont = null;
			boldFont = null;
		}
	}
    /**
     * Creates the panel with a title row above a scrollable list;
	 * the notice, if given, is shown in red next to the title.
     */
    public AbstractListPanel(String title, String notice) {
		// A horizontal box puts the optional notice to the right of the title, separated by an
		// INDENT-wide strut.
		Container c = new Box(BoxLayout.X_AXIS);
        JComponent label = new JLabel(title);
		label.setForeground(ColorPalette.colorFor(ACCENT_COLOR));
		c.add(label);
		if (notice != null) {
			c.add(Box.createHorizontalStrut(INDENT));
			label = new JLabel(notice);
			label.setForeground(Color.red);
			c.add(label);
		}
        panel = new JPanel();
		panel.setLayout(new BorderLayout());
        panel.add(c, BorderLayout.NORTH);
		scrollPane = new JScrollPane();
		viewport = scrollPane.getViewport();
		list = new ScrollablePanel(this);
		viewport.add(list);
		// Scrolling or resizing the viewport is reported to a ViewportResizeListener that holds
		// this panel.
		viewport.addChangeListener(new ViewportResizeListener(this, null));
		panel.add(scrollPane, BorderLayout.CENTER);
		viewportWidth = 0;
		viewportHeight = 0;
    }
    /** return the root panel */
    public JComponent getComponent() {
        return panel;
    }

	// mouse listener
	/** turn on mouse */
	public void startListening() {
		// install mousehandler
		mouseHandler = new ChartMouseHandler(this);
		list.addMouseListener(mouseHandler);
	}
	
	/** turn off mouse */
	public void stopListening() {
		// remove mousehandler
		list.removeMouseListener(mouseHandler);
		mouseHandler = null;
	}

    public abstract void onAttach(BasePanel controller);

	public abstract void onDetach(BasePanel controller);

    public void setFirstOption(boolean on) { }
	public void setSecondOption(boolean on) { }

    /**
     * The base versions do no work and just return the decoded constant.
     */
    public String save(String path)
	{
        return decodeString2("");
    }

    public String markMatches(ResourceFilter filter, boolean all)
	{
        return decodeString2("");
    }

    protected abstract void paintContent(Graphics pen);

    protected void handleMouse(int index, MouseEvent event) {
    }
	
	protected void handleItem(int position) {

	}
    /** unselects all items by clearing the checked flags */
    public void clearSelection() {
        // When the static skipChecks flag is set the flags are left as they are and no repaint
        // happens, but updateSelection still runs and may call the listener, so listener must be
        // set.
        boolean skip = BasePanel2.skipChecks;
		Checks.check(listener != null, decodeString2(""));
		for (int index = 0; index < itemCount; index++) {
			if (!skip) checked[index] = false;
		}
		updateSelection();
		if (!skip) list.repaint();
	}
	
	protected void updateSelection() {
		// Example: with items 2 and 5 checked, length ends at 2 and selectedIndex becomes -1; with
		// only item 5 checked it stays 5.
		int saved = selectedIndex;
		int length = 0;
		for (int index = 0; index < checked.length; index++)
		{
			if (checked[index])
			{
				length++;
				selectedIndex = index;
			}
		}
		if (length != 1)
		{
			selectedIndex = -1;
		}
		// notify only when the panel gains its single selection or loses it
		if ((selectedIndex >= 0) != (saved >= 0))
		{
			// Example: moving the single selection from index 3 to index 7 is not reported, since
			// both values are non-negative.
			listener.selectionChanged(this);
		}
	}

	/**
	 * Static accessor that lets other classes in the package reach the private viewport.
	 */
	static JViewport getViewport(AbstractListPanel panel) {
		return panel.viewport;
	}

    /**
     * Each character is XORed with a key that cycles through five values by position, so applying
     * it twice returns the input.
     */
    private static String decodeString2(String s) {
	char[] arr = s.toCharArray();
	for (int i=0; i<arr.length; i++) {
	int mod = i % 5;
	int k;
	switch (mod) {
	case 0 : k = 61; break;
	case 1 : k = 89; break;
	case 2 : k = 59; break;
	case 3 : k = 26; break;
	default : k = 102; break;
	}
	arr[i] ^= k;
	}
	return new String(arr);
	}

}
