/*
 * Lists a ChartItem's entries in a JTable inside a dialog and tracks the one selected row. The
 * constructor builds the table only when the model has entries, sets column widths from the
 * model's primary and secondary flags, and adds two buttons that start disabled. valueChanged,
 * registered as the table's selection listener, records the row and enables the buttons;
 * EditEntryAction and AddEntryAction receive the dialog, and getSelectedIndex and getModel let
 * package code read its state.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.table.ChartItem;

// Dialog showing the model's entries in a single-selection table with two action buttons
public class SelectionTablePanel extends BaseDialog implements ListSelectionListener, Flags {
	private ChartItem model;
	private JButton primaryButton;
	private JButton secondaryButton;
	private int selectedIndex;
	BasePanel owner;
	int pendingCount;
	public SelectionTablePanel(BasePanel owner, ChartItem model) {
		super(model.getTitle(), 2);
		JPanel p = new JPanel();
		this.owner = owner;
		this.model = model;
		p.setLayout(new BorderLayout());
		if (this.model.count() > 0) {
			// The table model is built around this dialog rather than around the ChartItem
			// directly.
			JTable table = new JTable(new ConfigTableModel(this));
			JScrollPane tableScrollPane = new JScrollPane(table);
			int width;
            // at most this many rows are visible without scrolling
            int visibleRows = 6;
            // Column widths and the total viewport width depend on which optional columns the
            // model has; the column indices used in each branch have to match the table model's
            // column layout for that case.
            if (this.model.hasPrimary()) {
                if (this.model.hasSecondary()) {
                    table.getColumnModel().getColumn(1).setPreferredWidth(300);
                    table.getColumnModel().getColumn(2).setPreferredWidth(60);
                    width = 500;
                } else {
                    table.getColumnModel().getColumn(1).setPreferredWidth(60);
                    width = 280;
                }
            } else if (this.model.hasSecondary()) {
                table.getColumnModel().getColumn(0).setPreferredWidth(200);
                table.getColumnModel().getColumn(2).setPreferredWidth(300);
                table.getColumnModel().getColumn(3).setPreferredWidth(60);
                width = 640;
            } else {
                table.getColumnModel().getColumn(0).setPreferredWidth(200);
                table.getColumnModel().getColumn(2).setPreferredWidth(60);
                width = 500;
            }
			Dimension size = table.getPreferredSize();
			int count = this.model.count();
			int height;
			// Integer math scales the height to six rows: 10 rows totalling 165 pixels give 165/10
			// = 16, times 6 = 96.
			if (count > visibleRows) {
				height = size.height / count * visibleRows;
			} else {
				height = size.height;
			}
			table.setPreferredScrollableViewportSize(new Dimension(width, height));
			// Single selection keeps getMinSelectionIndex equal to the one chosen row.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getSelectionModel().addListSelectionListener(this);
			p.add(tableScrollPane, BorderLayout.CENTER);
		} else {
			p.add(new JLabel(decodeString(""), JLabel.CENTER), BorderLayout.CENTER);
		}
		setContent(p);
		primaryButton = new JButton(decodeString(""));
		primaryButton.addActionListener(new EditEntryAction(this));
		// Both buttons stay disabled until a row is selected.
		primaryButton.setEnabled(false);
		primaryButton.setToolTipText(decodeString(""));
		addButton(primaryButton);
		secondaryButton = new JButton(decodeString(""));
		secondaryButton.addActionListener(new AddEntryAction(this));
		secondaryButton.setEnabled(false);
		secondaryButton.setToolTipText(decodeString(""));
		addButton(secondaryButton);
		// -1 means no row is selected.
		selectedIndex = -1;
	}
	
	public void valueChanged(ListSelectionEvent event) {
        // With skipChecks set, the index and primary button are left alone, but the secondary
        // button is still updated.
        boolean skip = BasePanel2.skipChecks;
		ListSelectionModel model = (ListSelectionModel)event.getSource();
        if (!skip) {
            if (model.isSelectionEmpty()) {
                selectedIndex = -1;
                primaryButton.setEnabled(false);
                secondaryButton.setEnabled(false);
                return;
            }
            selectedIndex = model.getMinSelectionIndex();
            primaryButton.setEnabled(true);
        }
		// The secondary button is enabled only while the owner has FIND_THREE_FIELDS set; an empty
		// selection returns early after disabling it.
		secondaryButton.setEnabled(owner.anyFlag(FIND_THREE_FIELDS));
	}

	static int getSelectedIndex(SelectionTablePanel panel) {
		return panel.selectedIndex;
	}
	static ChartItem getModel(SelectionTablePanel panel) {
		return panel.model;
	}

	/**
	 * XORs each character with a five-value key that cycles by position, matching the scheme used
	 * by the other panels.
	 */
	private static String decodeString(String s) {
	char[] arr = s.toCharArray();
	for (int i=0; i<arr.length; i++) {
	int mod = i % 5;
	int k;
	switch (mod) {
	case 0 : k = 101; break;
	case 1 : k = 45; break;
	case 2 : k = 80; break;
	case 3 : k = 57; break;
	default : k = 48; break;
	}
	arr[i] ^= k;
	}
	return new String(arr);
	}
}
