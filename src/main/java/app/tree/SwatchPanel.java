/*
 * Base class for the legend panels. It provides static helpers that build a colored swatch with a
 * fixed size and a vertical stack of text labels, and subclasses put these together in their
 * constructors.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SwatchPanel extends JPanel {

	/**
	 * Fixed 30x17 size given to every swatch as both its preferred and maximum size.
	 */
	private static Dimension swatchSize = new Dimension(30,17);

	public static JPanel createSwatchPanel(Integer color) {
		JPanel swatchPanel = new JPanel();
		// A Canvas whose background is the palette color fills the inside of the raised-bevel
		// frame.
		Component canvas = new Canvas();
    	swatchPanel.setLayout(new BorderLayout());
    	swatchPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	canvas.setBackground(ColorPalette.colorFor(color));
    	swatchPanel.add(canvas,BorderLayout.CENTER);
	swatchPanel.setPreferredSize(swatchSize);
	// The maximum size stops BoxLayout from stretching the swatch when the row is wider.
	swatchPanel.setMaximumSize(swatchSize);
		return swatchPanel;
	}

	protected static Component createLabelPanel(String[] labels) {
		JPanel panel = new JPanel();
        Container box = new Box(BoxLayout.Y_AXIS);
        int i = 0;
        // One label per string, in array order; an empty array leaves the box empty.
        while(i < labels.length) {
            box.add(new JLabel(labels[i]));
            i++;
        }
		panel.add(box);
		// Padding of 1 pixel at the top and bottom and 6 pixels at the sides.
		panel.setBorder(BorderFactory.createEmptyBorder(1,6,1,6));
		return panel;
    }
	
	// Undoes the five-key XOR mask applied to string literals
	private static String decode(String deco_key) {
    		char[] chars = deco_key.toCharArray();
    		int i = 0, j = chars.length;
    		// Each character is XORed with one of five keys chosen by i % 5.
    		for(i = 0; i < j; i++) {
    			chars[i] ^= ((i % 5  == 0) ? 53 : 
    					    (i % 5  == 1) ? 25 :
    					    (i % 5  == 2) ? 117 :
    					    (i % 5  == 3) ? 72 :
    						26);
    		}
    		return new String(chars);
    	}
}
