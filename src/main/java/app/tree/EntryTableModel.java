/*
 * Presents the array from EntryListDialog.getEntries as a fixed three-column read-only table of
 * owner, name and size. The array is fetched again on every call, so the table follows the
 * dialog's current entries.
 */
package app.tree;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of an entry list.
 */
class EntryTableModel
extends AbstractTableModel {

    /**
     * Construct a new table model for the given entry table.
     */
    public EntryTableModel(EntryListDialog source) {
        super();
        this.source = source;
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return EntryListDialog.getEntries(source).length;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col) {
        // Only the upper bound is tested. A column outside 0 to 2 falls through the switch to the
        // "" at the end.
        if (row < EntryListDialog.getEntries(source).length)
            switch (col) {
              case 0:
                return EntryListDialog.getEntries(source)[row].key.
                  formatOwner(true);
              case 1:
                return EntryListDialog.getEntries(source)[row].
                  key.getName();
              case 2:
                // The size is shown only for entries whose evictable flag is set; other entries
                // show the decodeString text.
                if (EntryListDialog.getEntries(source)[row].evictable)
                    return Long.toString(EntryListDialog.getEntries(source)[row].size);
                else return decodeString("");
            }
        return "";
    }

    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return decodeString("");
            case 1:
                return decodeString("");
            case 2:
                return decodeString("");
            default:
                // Columns past 2 get their index appended to the title, so column 4 ends in "4".
                return decodeString("")+col;
        }
    }

    private final EntryListDialog source;

	/**
	 * Uses the same per-position XOR as the other table models but with its own five values, so
	 * the same input gives different output here.
	 */
	private static String decodeString(String string) {
		char[] c = string.toCharArray();
		int l = c.length;
		for (int n = 0; n < l; n++) {
			char cc = c[n];
			int vv;

			switch (n % 5) {
			case 0:
				vv = 3;
				break;
			case 1:
				vv = 45;
				break;
			case 2:
				vv = 61;
				break;
			case 3:
				vv = 47;
				break;
			default:
				vv = 23;
			}

			c[n] = (char)(cc ^ vv);
		}

		return new String(c);
	}

}
