/*
 * Shows Candidate entries in a single-selection table inside a BaseDialog titled with the
 * ReportNode's name, or a centered label when no array is given. Two extra buttons start disabled,
 * and valueChanged enables or disables them as the selection changes. Other classes in the package
 * read the selected row index and the entries array through the static accessors.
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

import app.cache.view.Candidate;

public class EntryListDialog extends BaseDialog implements ListSelectionListener, Flags
{
   private final ReportNode  owner;

   BasePanel                 handler;
   private Candidate[]       entries;

   private JButton           primaryButton;
   private JButton           secondaryButton;

   private int               selectedIndex;

   public EntryListDialog(ReportNode settings, BasePanel foregroundHandler, Candidate[] items)
      {
         // Passing 2 gives a three-column button row: the base dialog's own button plus the two
         // added below.
         super(settings.getName(), 2);

         JPanel panel = new JPanel();

         owner = settings;

         handler = foregroundHandler;

         entries = items;

         panel.setLayout(new BorderLayout());

         // When items is null, no table or selection listener is created, so both buttons stay
         // disabled.
         if (entries != null)
            {
               JTable table = new JTable(new EntryTableModel(this));

               JScrollPane scrollpane = new JScrollPane(table);

               // The table model must have at least three columns, because column 2 is looked up
               // here.
               table.getColumnModel().getColumn(0).setPreferredWidth(200);
               table.getColumnModel().getColumn(2).setPreferredWidth(60);

               int width = 500;

               Dimension size = table.getPreferredSize();

               int height;

               // Sizes the viewport to about six rows using the average row height. For 10 entries
               // with a preferred height of 160, 160 / 10 * 6 gives 96. The division is integer
               // and happens first, so any remainder is lost. An empty array never reaches the
               // division, because 0 is not above 6.
               if (entries.length > 6)
                  height = size.height / entries.length * 6;
               else
                  height = size.height;

               table.setPreferredScrollableViewportSize(new Dimension(width, height));
               table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               table.getSelectionModel().addListSelectionListener(this);

               panel.add(scrollpane, BorderLayout.CENTER);
            }
         else
            {
               panel.add(new JLabel(decode15(""), JLabel.CENTER), BorderLayout.CENTER);
            }

         setContent(panel);

         primaryButton = new JButton(decode15(""));
         primaryButton.addActionListener(new RunAction(this));
         primaryButton.setEnabled(false);
         primaryButton.setToolTipText(decode15(""));

         addButton(primaryButton);

         secondaryButton = new JButton(decode15(""));
         secondaryButton.addActionListener(new PresenterAction(this));
         secondaryButton.setEnabled(false);
         secondaryButton.setToolTipText(decode15(""));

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

         // The second button needs both a selected row and the FIND_THREE_FIELDS flag on the
         // handler.
         secondaryButton.setEnabled(handler.anyFlag(FIND_THREE_FIELDS));
      }

   static int getSelectedIndex(EntryListDialog dialog)
      {
         return dialog.selectedIndex;
      }

   static Candidate[] getEntries(EntryListDialog dialog)
      {
         return dialog.entries;
      }

   /**
    * Returns a copy of str6 with each character XORed with one of five fixed keys, chosen by its
    * position modulo 5.
    */
   private static String decode15(String str6)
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
                     key = 119;
                     break;
                  case 1:
                     key = 51;
                     break;
                  case 2:
                     key = 100;
                     break;
                  case 3:
                     key = 22;
                     break;
                  default:
                     key = 99;
                     break;
                  }

               data[loop] = (char) (data[loop] ^ key);
               loop = loop + 1;
            }

         return new String(data);
      }
}
