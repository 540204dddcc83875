/*
 * Adapts the model returned by SelectionTablePanel.getModel for a read-only table, laying out its
 * columns by the model's hasPrimary and hasSecondary flags. Every method looks the model up again
 * on each call instead of keeping it, so counts, cells and headers follow what that model reports
 * at that moment. The owner column appears only when the primary flag is off, and the parameters
 * column only when the secondary flag is on. Name and size columns are always present, with size
 * last and titled by the model's getHeader text.
 */
package app.tree;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose columns depend on the primary and secondary
 * flags of the selection table's model.
 */
class ConfigTableModel
extends AbstractTableModel {

    /**
     * Construct a new table model for the given configuration
     * table.
     */
    public ConfigTableModel(SelectionTablePanel source) {
        super();
        this.source = source;
    }

    /**
     * Primary removes the owner column and secondary adds a parameters column. For example,
     * primary off and secondary on gives owner, name, parameters and size, so 4 columns, while
     * both on gives 3.
     */
    public int getColumnCount() {
        if (SelectionTablePanel.getModel(source).hasPrimary())
            return (SelectionTablePanel.getModel(source).hasSecondary() ? 3 : 2);
        return (SelectionTablePanel.getModel(source).hasSecondary() ? 4 : 3);
    }

    public int getRowCount() {
        // One row per entry the model counts; cells are read by the same index through refAt and
        // sizeAt.
        return SelectionTablePanel.getModel(source).count();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col)
    {
        // The static flag is read once so that the range test and the branch below see the same
        // value.
        boolean skipChecks = BasePanel2.skipChecks;
        // When the flag is set, the lower bound on row is not tested; the upper bound against
        // count() applies in both cases. Rows failing the test get the plain "" returned at the
        // end.
        if ((skipChecks || (row >= 0)) && (row < SelectionTablePanel.getModel(source).count()))
        {
            // With the flag set, col is never consulted, so every column of a row shows the same
            // text: the name if primary, otherwise formatOwner(true).
            if (skipChecks)
            {
               // with checks skipped, the primary flag selects the column
               if (SelectionTablePanel.getModel(source).hasPrimary())
                   return SelectionTablePanel.getModel(source).refAt(row).getName();
               return SelectionTablePanel.getModel(source).refAt(row).formatOwner(true);
            }
            // Each of the four flag combinations has its own switch, whose case numbers follow the
            // column order counted in getColumnCount. Sizes go through Long.toString so every cell
            // is a String.
            if (SelectionTablePanel.getModel(source).hasPrimary())
            {
               if (SelectionTablePanel.getModel(source).hasSecondary())
               {
                  switch (col)
                  {
                      case 0:
                          return SelectionTablePanel.getModel(source).refAt(row).getName();
                      case 1:
                          return SelectionTablePanel.getModel(source).refAt(row).formatParams(false);
                      case 2:
                          return Long.toString(SelectionTablePanel.getModel(source).sizeAt(row));
                      default:
                          // A column index past this layout's last column gets the decodeString
                          // result instead of an exception.
                          return decodeString("");
                  }
               }
               switch (col)
               {
                  case 0:
                      return SelectionTablePanel.getModel(source).refAt(row).getName();
                  case 1:
                      return Long.toString(SelectionTablePanel.getModel(source).sizeAt(row));
                  default:
                      return decodeString("");
               }
            }
            // With primary off, the owner column comes first and shifts name and the later columns
            // one place right.
            if (SelectionTablePanel.getModel(source).hasSecondary())
            {
               switch (col)
               {
                  case 0:
                      return SelectionTablePanel.getModel(source).refAt(row).formatOwner(true);
                  case 1:
                      return SelectionTablePanel.getModel(source).refAt(row).getName();
                  case 2:
                      return SelectionTablePanel.getModel(source).refAt(row).formatParams(false);
                  case 3:
                      return Long.toString(SelectionTablePanel.getModel(source).sizeAt(row));
                  default:
                      return decodeString("");
               }
            }
            switch (col)
            {
               case 0:
                   return SelectionTablePanel.getModel(source).refAt(row).formatOwner(true);
               case 1:
                   return SelectionTablePanel.getModel(source).refAt(row).getName();
               case 2:
                   return Long.toString(SelectionTablePanel.getModel(source).sizeAt(row));
               default:
                   // This layout leaves the switch and returns the same decodeString result after
                   // it, where the other layouts return inside their default case.
                   break;
            }
            return decodeString("");
        }
        return "";
    }

    /**
     * Titles use the same four layouts as getValueAt, and in each the size column is titled by the
     * model's getHeader. Any other column past the layout's end gets the decodeString text with
     * its index appended, so column 5 ends in "5".
     */
    public String getColumnName(int col)
    {
        if (SelectionTablePanel.getModel(source).hasPrimary())
        {
            if (SelectionTablePanel.getModel(source).hasSecondary())
            {
               switch (col)
               {
                   case 0:
                      return decodeString("");
                   case 1:
                      return decodeString("");
                   case 2:
                      return SelectionTablePanel.getModel(source).getHeader();
                   default:
                      return decodeString("")+col;
               }
            }
            switch (col)
            {
               case 0:
                  return decodeString("");
               case 1:
                  return SelectionTablePanel.getModel(source).getHeader();
               default:
                  return decodeString("")+col;
            }
        }
        if (SelectionTablePanel.getModel(source).hasSecondary())
        {
            switch (col)
            {
               case 0:
                  return decodeString("");
               case 1:
                  return decodeString("");
               case 2:
                  return decodeString("");
               case 3:
                  return SelectionTablePanel.getModel(source).getHeader();
               default:
                  return decodeString("")+col;
            }
        }
        switch (col)
        {
           case 0:
              return decodeString("");
           case 1:
              return decodeString("");
           case 2:
              return SelectionTablePanel.getModel(source).getHeader();
           default:
              return decodeString("")+col;
        }
    }

    /**
     * Panel whose model is fetched on every call, fixed at construction.
     */
    private final SelectionTablePanel source;

	/**
	 * Replaces each character by XOR with one of five fixed values, chosen by its position modulo
	 * 5, so positions 0 and 5 use the same value. Applying it twice restores the input.
	 */
	private static String decodeString(String string) {
		char[] c = string.toCharArray();
		int l = c.length;
		for (int n = 0; n < l; n++) {
			char cc = c[n];
			int vv;

			switch (n % 5) {
			case 0:
				vv = 82;
				break;
			case 1:
				vv = 85;
				break;
			case 2:
				vv = 21;
				break;
			case 3:
				vv = 27;
				break;
			default:
				vv = 113;
			}

			c[n] = (char)(cc ^ vv);
		}

		return new String(c);
	}

}
