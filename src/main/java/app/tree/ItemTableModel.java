/*
 * Shows the report from UsageListDialog.getReport as a three-column read-only table of owner
 * qualified name, key label and size. Each call asks the dialog for the report again and reads the
 * row through keyAt and sizeAt with the same index.
 */
package app.tree;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of an item list.
 */
class ItemTableModel
extends AbstractTableModel {

    /**
     * Construct a new table model for the given item table.
     */
    public ItemTableModel(UsageListDialog source) {
        super();
        this.source = source;
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return UsageListDialog.getReport(source).count();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col) {
        // Both bounds are tested, so a negative row or one at or past count() yields "" before the
        // report is read by index.
        if (row < 0 || row >= UsageListDialog.getReport(source).count())
            return "";
        switch (col) {
            case 0:
                return UsageListDialog.getReport(source).keyAt(row).getOwner().
                  qualify(true);
            case 1:
                return UsageListDialog.getReport(source).keyAt(row).
                  getLabel();
            case 2:
                return Long.toString(UsageListDialog.getReport(source).sizeAt(row));
            default:
                // Any column past 2 gets the decodeString text.
                return decodeString("");
        }
    }

    /**
     * Every column, including out-of-range ones, is titled from decodeString, and unlike the other
     * models no index is appended.
     */
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return decodeString("");
            case 1:
                return decodeString("");
            case 2:
                return decodeString("");
            default:
                return decodeString("");
        }
    }

    private final UsageListDialog source;

	/**
	 * XORs each character with one of five values picked by position modulo 5; a second pass with
	 * the same values restores the input.
	 */
	private static String decodeString(String string) {
		char[] c = string.toCharArray();
		int l = c.length;
		for (int n = 0; n < l; n++) {
			char cc = c[n];
			int vv;

			switch (n % 5) {
			case 0:
				vv = 104;
				break;
			case 1:
				vv = 124;
				break;
			case 2:
				vv = 96;
				break;
			case 3:
				vv = 8;
				break;
			default:
				vv = 6;
			}

			c[n] = (char)(cc ^ vv);
		}

		return new String(c);
	}

}
