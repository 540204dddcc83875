/*
 * Builds a legend for the four row text colors NodeTreeView uses (black, gray, purple and blue),
 * each shown as a swatch beside a label. The swatches run in one horizontal row in the center. The
 * header view from NodeTreeView sits above the row and its footer view sits below. All layout
 * happens once in the constructor, and the owner is only stored.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SecondaryLegendPanel extends SwatchPanel {
    /**
     * Pixel gap between a swatch and its label.
     */
    private final int gap;
    /**
     * Pixel space between neighbouring legend entries.
     */
    private final int spacing;
    private final NodeTreeView owner;

    public SecondaryLegendPanel(NodeTreeView owner) {
    this.owner = owner;
        gap = 8;
        spacing = 32;
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        Container box = new Box(BoxLayout.X_AXIS);
        Container subbox = new Box(BoxLayout.X_AXIS);
        // Each entry is a swatch, a strut, a left-aligned label and glue, so the label stays next
        // to its swatch.
        subbox.add(createSwatchPanel(NodeTreeView.blackColor));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel(NodeTreeView.grayColor));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel(NodeTreeView.purpleColor));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel( decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel(NodeTreeView.blueColor));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        // The wrapping JPanel's default FlowLayout keeps the row at its preferred size, centred in
        // the BorderLayout center.
        panel.add(box);
        add(panel,BorderLayout.CENTER);
        add(NodeTreeView.createHeaderView(),BorderLayout.NORTH);
        add(NodeTreeView.createFooterView(),BorderLayout.SOUTH);
        // Lays out the children that were just added.
        validate();
        }

		// Undoes the five-key XOR mask applied to string literals
		private static String decode(String deco_key) {
    		char[] chars = deco_key.toCharArray();
    		int i = 0, j = chars.length;
    		// Each character is XORed with one of five keys picked by i % 5, and the same five
    		// keys repeat along the string.
    		for(i = 0; i < j; i++) {
    			chars[i] ^= ((i % 5  == 0) ? 92 : 
					    	(i % 5  == 1) ? 112 : 
					    	(i % 5  == 2) ? 57 :
					    	(i % 5  == 3) ? 11 :
    						113);
    		}
    		return new String(chars);
    	}
}
