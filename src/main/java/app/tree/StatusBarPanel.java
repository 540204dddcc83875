package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarPanel
extends JPanel {

    /**
     * Construct a new blank status bar.
     *
     * @param mainWindow Mainframe containing this status bar.
     * @param count      Number of fields to add for displaying
     *                   information.
     */
    public StatusBarPanel(MainWindow mainWindow, int count) {
		super();
		this.owner = mainWindow;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());

		iconLabel = new JLabel(MainWindow.windowIcon);
		add(iconLabel, BorderLayout.WEST);
		Container panel = new JPanel();
		panel.setLayout(new BorderLayout());
		messageLabel = new JLabel("", JLabel.TRAILING);
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.add(Box.createHorizontalStrut(8), BorderLayout.EAST);
		add(panel, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new GridLayout(1, count));
		add(panel, BorderLayout.EAST);

		Dimension dimension = new Dimension(100, 20);
		cellLabels = new JLabel[count];
		for (int i = count - 1; i >= 0; i--) {
		    cellLabels[i] = new JLabel("", JLabel.CENTER);
		    cellLabels[i].setBorder(BorderFactory.createLoweredBevelBorder());
		    cellLabels[i].setForeground(Color.red);
		    cellLabels[i].setPreferredSize(dimension);
		    panel.add(cellLabels[i]);
		}
		cellCount = count;
    }

    /**
     * Clears the message and the first two fields.
     */
    public void clearMessages() {
		setMessage("", null);
		setCellText(0, "", null);
		setCellText(1, "", null);
    }

    /**
     * Set message text.
     *
     * @param string Text to be set.
     * @param cueCard Tooltip.
     */
    public void setMessage(String string, String cueCard) {
		messageLabel.setText(string == null ? "" : string);
		messageLabel.setToolTipText(cueCard);
    }

    /**
     * Set message for a field.
     *
     * @param cell Field that received the new text.
     * @param string Text to be set.
     * @param cueCard Tooltip.
     */
    public void setCellText(int cell, String string, String cueCard) {
        if (cell >= cellCount)
            return;

        if (string == null) {
            cellLabels[cell].setText("");
            if (!BasePanel2.skipChecks) {
                cellLabels[cell].setToolTipText(cueCard);
                return;
            }
        }
        cellLabels[cell].setText(new StringBuffer().append(" ").append(string).toString());
        cellLabels[cell].setToolTipText(cueCard);
    }

    private JLabel iconLabel, messageLabel;
    private JLabel[] cellLabels;
    private int cellCount;
    private final MainWindow owner;

	private static String decodeString(String string) {
		char[] c = string.toCharArray();
		int l = c.length;
		for (int n = 0; n < l; n++) {
			char cc = c[n];
			int vv;

			switch (n % 5) {
			case 0:
				vv = 65;
				break;
			case 1:
				vv = 91;
				break;
			case 2:
				vv = 92;
				break;
			case 3:
				vv = 90;
				break;
			default:
				vv = 15;
			}

			c[n] = (char)(cc ^ vv);
		}

		return new String(c);
	}

}
