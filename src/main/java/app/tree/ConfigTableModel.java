package app.tree;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose columns depend on the primary and secondary
 * flags of the context menu's model.
 */
class ConfigTableModel
extends AbstractTableModel {

    /**
     * Construct a new table model for the given configuration
     * table.
     */
    public ConfigTableModel(ContextMenu source) {
        super();
        this.source = source;
    }

    public int getColumnCount() {
        if (ContextMenu.getModel(source).hasPrimary())
            return (ContextMenu.getModel(source).hasSecondary() ? 3 : 2);
        return (ContextMenu.getModel(source).hasSecondary() ? 4 : 3);
    }

    public int getRowCount() {
        return ContextMenu.getModel(source).size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int col)
    {
        boolean skipChecks = Config.skipChecks;
        if ((skipChecks || (row >= 0)) && (row < ContextMenu.getModel(source).size()))
        {
            if (skipChecks)
            {
               // with checks skipped, the primary flag selects the column
               if (ContextMenu.getModel(source).hasPrimary())
                   return ContextMenu.getModel(source).item(row).getName();
               return ContextMenu.getModel(source).item(row).getTitle(true);
            }
            if (ContextMenu.getModel(source).hasPrimary())
            {
               if (ContextMenu.getModel(source).hasSecondary())
               {
                  switch (col)
                  {
                      case 0:
                          return ContextMenu.getModel(source).item(row).getName();
                      case 1:
                          return ContextMenu.getModel(source).item(row).getValue(false);
                      case 2:
                          return Long.toString(ContextMenu.getModel(source).getCount(row));
                      default:
                          return decodeString("");
                  }
               }
               switch (col)
               {
                  case 0:
                      return ContextMenu.getModel(source).item(row).getName();
                  case 1:
                      return Long.toString(ContextMenu.getModel(source).getCount(row));
                  default:
                      return decodeString("");
               }
            }
            if (ContextMenu.getModel(source).hasSecondary())
            {
               switch (col)
               {
                  case 0:
                      return ContextMenu.getModel(source).item(row).getTitle(true);
                  case 1:
                      return ContextMenu.getModel(source).item(row).getName();
                  case 2:
                      return ContextMenu.getModel(source).item(row).getValue(false);
                  case 3:
                      return Long.toString(ContextMenu.getModel(source).getCount(row));
                  default:
                      return decodeString("");
               }
            }
            switch (col)
            {
               case 0:
                   return ContextMenu.getModel(source).item(row).getTitle(true);
               case 1:
                   return ContextMenu.getModel(source).item(row).getName();
               case 2:
                   return Long.toString(ContextMenu.getModel(source).getCount(row));
               default:
                   break;
            }
            return decodeString("");
        }
        return "";
    }

    public String getColumnName(int col)
    {
        if (ContextMenu.getModel(source).hasPrimary())
        {
            if (ContextMenu.getModel(source).hasSecondary())
            {
               switch (col)
               {
                   case 0:
                      return decodeString("");
                   case 1:
                      return decodeString("");
                   case 2:
                      return ContextMenu.getModel(source).getHeader();
                   default:
                      return decodeString("")+col;
               }
            }
            switch (col)
            {
               case 0:
                  return decodeString("");
               case 1:
                  return ContextMenu.getModel(source).getHeader();
               default:
                  return decodeString("")+col;
            }
        }
        if (ContextMenu.getModel(source).hasSecondary())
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
                  return ContextMenu.getModel(source).getHeader();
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
              return ContextMenu.getModel(source).getHeader();
           default:
              return decodeString("")+col;
        }
    }

    private final ContextMenu source;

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
