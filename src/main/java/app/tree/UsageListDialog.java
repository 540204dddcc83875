/*
 * Lists the elements in a CountingTable in a single-selection table inside a BaseDialog titled
 * with the table's name, or shows a centered label when the table counts nothing. Two extra
 * buttons start disabled, and valueChanged enables or disables them as the selection changes.
 * Other classes in the package read the selected row index and the report through the static
 * accessors.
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

import app.table.CountingTable;

public class UsageListDialog extends BaseDialog implements ListSelectionListener, Flags
{
   private CountingTable  report;
   int                    rowCount;

   BasePanel              handler;

   private JButton        primaryButton;
   private JButton        secondaryButton;
   private JButton        tertiaryButton;

   private int            selectedIndex;

   public UsageListDialog(BasePanel panel, CountingTable usageTable)
      {
         // Passing 2 gives a three-column button row: the base dialog's own button plus the two
         // added below.
         super(usageTable.getName(), 2);

         JPanel panel2 = new JPanel();

         handler = panel;

         report = usageTable;

         panel2.setLayout(new BorderLayout());

         // With a zero count, no table or selection listener is created, so both buttons stay
         // disabled.
         if (report.count() > 0)
            {
               JTable table = new JTable(new ItemTableModel(this));

               JScrollPane scrollpane = new JScrollPane(table);

               // The table model must have at least three columns, because column 2 is looked up
               // here.
               table.getColumnModel().getColumn(1).setPreferredWidth(100);
               table.getColumnModel().getColumn(2).setPreferredWidth(100);

               int width = 640;

               Dimension size = table.getPreferredSize();

               int height;

               // Sizes the viewport to about six rows using the average row height. For a count of
               // 9 and a preferred height of 144, 144 / 9 * 6 gives 96. The division is integer
               // and happens first, so any remainder is lost.
               if (report.count() > 6)
                  height = size.height / report.count() * 6;
               else
                  height = size.height;

               table.setPreferredScrollableViewportSize(new Dimension(width, height));
               table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               table.getSelectionModel().addListSelectionListener(this);

               panel2.add(scrollpane, BorderLayout.CENTER);
            }
         else
            {
               panel2.add(new JLabel(decode16(""), JLabel.CENTER), BorderLayout.CENTER);
            }

         setContent(panel2);

         primaryButton = new JButton(decode16(""));
         primaryButton.addActionListener(new OpenEntryAction(this));
         primaryButton.setEnabled(false);
         primaryButton.setToolTipText(decode16(""));

         addButton(primaryButton);

         secondaryButton = new JButton(decode16(""));
         secondaryButton.addActionListener(new ShowEntryAction(this, true));
         secondaryButton.setEnabled(false);
         secondaryButton.setToolTipText(decode16(""));

         addButton(secondaryButton);

         // -1 means that no row is selected.
         selectedIndex = -1;
      }

   public void valueChanged(ListSelectionEvent event)
      {
         ListSelectionModel model = (ListSelectionModel) event.getSource();

         if (model.isSelectionEmpty())
            {
               selectedIndex = -1;

               primaryButton.setEnabled(false);
               secondaryButton.setEnabled(false);

               return;
            }
         else
            {
               // With single selection, the minimum index is the one selected row.
               selectedIndex = model.getMinSelectionIndex();

               primaryButton.setEnabled(true);
            }

         // The second button needs both a selected row and the FIND_CHOICE flag on the handler.
         secondaryButton.setEnabled(handler.anyFlag(FIND_CHOICE));
      }

   static int getSelectedIndex(UsageListDialog dialog)
      {
         return dialog.selectedIndex;
      }

   static CountingTable getReport(UsageListDialog dialog)
      {
         return dialog.report;
      }

   /**
    * Returns a copy of str6 with each character XORed with one of five fixed keys, chosen by its
    * position modulo 5.
    */
   private static String decode16(String str6)
      {
         int loop = 0;
         char[] data = str6.toCharArray();
         int size = data.length;
         char key;

         while (loop < size)
            {
               switch (loop % 5)
                  {
                  case 0:
                     key = 116;
                     break;
                  case 1:
                     key = 19;
                     break;
                  case 2:
                     key = 124;
                     break;
                  case 3:
                     key = 22;
                     break;
                  default:
                     key = 8;
                     break;
                  }

               data[loop] = (char) (data[loop] ^ key);
               loop = loop + 1;
            }

         return new String(data);
      }
}
