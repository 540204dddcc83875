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
     * @param forms      Number of fields to add for displaying
     *                   information.
     */
    public StatusBarPanel(MainWindow mainWindow, int forms) {
		super();
		this.owner = mainWindow;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());

		titleLabel = new JLabel(MainWindow.windowIcon);
		add(titleLabel, BorderLayout.WEST);
		Container panel = new JPanel();
		panel.setLayout(new BorderLayout());
		messageLabel = new JLabel("", JLabel.TRAILING);
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.add(Box.createHorizontalStrut(8), BorderLayout.EAST);
		add(panel, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new GridLayout(1, forms));
		add(panel, BorderLayout.EAST);

		Dimension dimension = new Dimension(100, 20);
		cellLabels = new JLabel[forms];
		for (int i = forms - 1; i >= 0; i--) {
		    cellLabels[i] = new JLabel("", JLabel.CENTER);
		    cellLabels[i].setBorder(BorderFactory.createLoweredBevelBorder());
		    cellLabels[i].setForeground(Color.red);
		    cellLabels[i].setPreferredSize(dimension);
		    panel.add(cellLabels[i]);
		}
		cellCount = forms;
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
     * Set message for a form.
     *
     * @param form Form that received the new text.
     * @param string Text to be set.
     * @param cueCard Tooltip.
     */
    public void setCellText(int form, String string, String cueCard) {
        if (form >= cellCount)
            return;

        if (string == null) {
            cellLabels[form].setText("");
            if (!BasePanel2.skipChecks) {
                cellLabels[form].setToolTipText(cueCard);
                return;
            }
        }
        cellLabels[form].setText(new StringBuffer().append(" ").append(string).toString());
        cellLabels[form].setToolTipText(cueCard);
    }

    private JLabel titleLabel, messageLabel;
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
