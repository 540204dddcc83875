/*
 * Builds a dialog that shows a FloatTable as a pie chart beside a legend. The constructor reads
 * the row count once, adds one legend row per entry, sizes the chart area from the legend's
 * preferred size and hands itself to PieChart. The static getRowCount and getStatistics accessors
 * expose the table and that count to package code.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.text.NumberText;

public class BreakdownPanel extends BaseDialog implements Flags 
{
	/** actual breakdown data */
	private FloatTable statistics;
	/** number of records/rows in breakdown summary */
	private int rowCount;
	private BasePanel owner;

    public BreakdownPanel(BasePanel owner, String title, FloatTable statistics) {
        super(title, 0);
		JPanel p = new JPanel();

        this.owner = owner;
        this.statistics = statistics;
        // Read once here, so entries added to the table afterwards are not counted.
        rowCount = this.statistics.size();

        JPanel swatches;
        Dimension spacingSize = new Dimension(30, 16);

        swatches = new JPanel();
        swatches.setLayout(new BorderLayout());

        Box legendBox = new Box(BoxLayout.Y_AXIS);
        // one legend row per entry: swatch, then percentage and label
        for (int index = 0; index < rowCount; index++) {
            // Gaps go only between rows, so n entries get n-1 struts of four pixels.
            if (index > 0) {
                legendBox.add(Box.createVerticalStrut(4));
            }
            Container row = new Box(BoxLayout.X_AXIS);
            row.add(Box.createHorizontalStrut(8));
            row.add(SwatchPanel.createSwatchPanel(this.statistics.getId(index)));
            row.add(Box.createHorizontalStrut(8));
            // getRaw is treated as a fraction: 0.257 becomes 25.7 before formatTenths formats it.
            double percent = 100.0 * this.statistics.getRaw(index);
            row.add(new JLabel(NumberText.formatTenths(percent) + decodeString("") + this.statistics.getName(index),
                    JLabel.LEFT));
            row.add(Box.createHorizontalGlue());
            legendBox.add(row);
        }

        // calculate preferred size
        Dimension d;
        // The chart area takes the legend's height for both sides, so a legend 120 pixels tall
        // gives a 120 by 120 chart.
        d = legendBox.getPreferredSize();
        int preferredWidth = d.height;
        int preferredHeight = d.height;
        Dimension preferredDimensions = new Dimension(preferredWidth, preferredHeight);
        p.setLayout(new BorderLayout());
        p.setPreferredSize(preferredDimensions);
        p.setBorder(BorderFactory.createRaisedBevelBorder());

        PieChart pieChart = new PieChart(this);
        p.add(pieChart, BorderLayout.CENTER);

        swatches.add(p, BorderLayout.CENTER);
        swatches.add(legendBox, BorderLayout.EAST);

        setContent(swatches);

	}

    static int getRowCount(BreakdownPanel panel) {
        return panel.rowCount;
    }

    static FloatTable getStatistics(BreakdownPanel panel) {
        return panel.statistics;
    }

    private static String decodeString(String s) {
	char[] arr = s.toCharArray();
	for (int i=0; i<arr.length; i++) {
	int mod = i % 5;
	int k;
	switch (mod) {
	case 0 : k = 80; break;
	case 1 : k = 72; break;
	case 2 : k = 105; break;
	case 3 : k = 92; break;
	default : k = 116; break;
	}
	arr[i] ^= k;
	}
	return new String(arr);
	}
}
