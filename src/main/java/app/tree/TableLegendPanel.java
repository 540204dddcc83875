/*
 * Builds a legend for the entries of a FloatTable. Each entry is a swatch colored by the entry's
 * id, paired with its name, and the entries are stacked two to a column with the columns laid side
 * by side. A label panel built from StackedBarPanel's default names sits above the legend. The
 * owner is only stored.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TableLegendPanel extends SwatchPanel {
    private final StackedBarPanel owner;

    public TableLegendPanel(StackedBarPanel owner, FloatTable table) {
        this.owner = owner;
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        Container box = new Box(BoxLayout.X_AXIS);
        // Columns start at every even index: 5 entries give columns (0,1), (2,3) and (4), and the
        // 8-pixel struts go between columns, not before the first one.
        for(int i = 0,j = table.size(); i < j; i += 2) {
            if(i > 0) {
                box.add(Box.createHorizontalStrut(8));
            }
            JPanel column = new JPanel();
            column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
            // The i + k < j test lets the last column hold a single entry when the count is odd.
            for(int k = 0; k < 2 && i + k < j; k++) {
                Container subbox = new Box(BoxLayout.X_AXIS);
                subbox.add(createSwatchPanel(table.getId(i+k)));
                subbox.add(Box.createHorizontalStrut(8));
                subbox.add(new JLabel(table.getName(i+k),JLabel.LEFT));
                subbox.add(Box.createHorizontalGlue());
                // A trailing strut keeps space between a name and the next column.
                subbox.add(Box.createHorizontalStrut(8));
                column.add(subbox);
            }
            box.add(column);
        }
        panel.add(box);
        add(panel,BorderLayout.CENTER);
        add(createLabelPanel(StackedBarPanel.getDefaultNames()),BorderLayout.NORTH);
        validate();
    }
	
	// Undoes the five-key XOR mask applied to string literals
	private static String decode(String deco_key) {
    		char[] chars = deco_key.toCharArray();
    		int i = 0, j = chars.length;
    		// Each character is XORed with one of five keys picked by its index mod 5.
    		for(i = 0; i < j; i++) {
    			chars[i] ^= ((i % 5  == 0) ? 37 : 
					    	(i % 5  == 1) ? 105 : 
					    	(i % 5  == 2) ? 46 :
					    	(i % 5  == 3) ? 93 :
    						26);
    		}
    		return new String(chars);
    	}
}
