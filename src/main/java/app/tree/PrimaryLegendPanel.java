/*
 * Builds a legend that explains the four text colors TreePanel uses for tree rows (black, gray,
 * dark and primary), each shown as a color swatch beside a label. The swatches run in one
 * horizontal row in the center. Label panels built from TreePanel's primary labels sit above the
 * row, and panels from its secondary labels sit below it. All layout happens once in the
 * constructor, and the owner is only stored.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrimaryLegendPanel extends SwatchPanel {
    /**
     * Pixel gap between a swatch and its label.
     */
    private final int gap;
    /**
     * Pixel space between neighbouring legend entries.
     */
    private final int spacing;
    private final TreePanel owner;

    public PrimaryLegendPanel(TreePanel owner) {
        this.owner = owner;
        gap = 8;
        spacing = 32;
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        Container box = new Box(BoxLayout.X_AXIS);
        Container subbox = new Box(BoxLayout.X_AXIS);
        // Each entry is a swatch, a strut, a left-aligned label and glue, so the label stays next
        // to its swatch.
        subbox.add(createSwatchPanel(TreePanel.colorBlack));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""),JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel(TreePanel.colorGray));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel( decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel( TreePanel.colorDark));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        box.add(Box.createHorizontalStrut(spacing));
        subbox = new Box(BoxLayout.X_AXIS);
        subbox.add(createSwatchPanel(TreePanel.colorPrimary));
        subbox.add(Box.createHorizontalStrut(gap));
        subbox.add(new JLabel(decode(""), JLabel.LEFT));
        subbox.add(Box.createHorizontalGlue());
        box.add(subbox);
        // The row goes inside a plain JPanel, whose default FlowLayout keeps it at its preferred
        // size and centred instead of stretched across the BorderLayout center.
        panel.add(box);
        add(panel,BorderLayout.CENTER);
        add(createLabelPanel(TreePanel.getPrimaryLabels()),BorderLayout.NORTH);
        add(createLabelPanel(TreePanel.getSecondaryLabels()),BorderLayout.SOUTH);
        // Lays out the children that were just added.
        validate();
        }

		// Undoes the five-key XOR mask applied to string literals
		private static String decode(String deco_key) {
    		char[] chars = deco_key.toCharArray();
    		int i = 0, j = chars.length;
    		// Each character is XORed with one of five keys chosen by i % 5, so the keys repeat
    		// every five characters.
    		for(i = 0; i < j; i++) {
    			chars[i] ^= ((i % 5  == 0) ? 48 : 
					    	(i % 5  == 1) ? 116 : 
					    	(i % 5  == 2) ? 85 :
					    	(i % 5  == 3) ? 22 :
    						66);
    		}
    		return new String(chars);
    	}
}
