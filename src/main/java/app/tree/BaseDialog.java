/*
 * Builds the common frame for modal dialogs: a centered title at the top, a content panel supplied
 * by a subclass in the middle, and a row of buttons at the bottom, all held in mainPanel. The
 * constructor lays out the header and the button row and adds one button itself. A subclass then
 * calls setContent once and addButton for each of its own buttons, and callers open the result
 * with showDialog.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.text.NumberText;

public abstract class BaseDialog extends NumberText
{
   private JPanel            mainPanel;
   private JPanel            headerPanel;
   protected JPanel          content;
   private JPanel            buttonPanel;

   private JDialog           dialog;

   /**
    * buttonCount is the number of buttons a subclass will add. The grid gets one more column for
    * the button added here, so a subclass passing 2 gets three equal-width columns.
    */
   protected BaseDialog(String titleText, int buttonCount)
      {
         mainPanel = new JPanel();
         mainPanel.setLayout(new BorderLayout());

         JLabel title = new JLabel(titleText, JLabel.CENTER);

         headerPanel = new JPanel();
         headerPanel.add(title);
         headerPanel.setBorder(BorderFactory.createEmptyBorder(12, 8, 8, 8));

         mainPanel.add(headerPanel, BorderLayout.NORTH);

         buttonPanel = new JPanel();

         GridLayout grid = new GridLayout(1, buttonCount + 1);

         grid.setHgap(8);
         grid.setVgap(16);

         buttonPanel.setLayout(grid);
         buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 12, 8));

         JButton closeButton = new JButton(decode(""));
         closeButton.addActionListener(new RunTaskAction(this));
         closeButton.setToolTipText(decode(""));

         addButton(closeButton);

         mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      }

   /**
    * The panel must be non-null. If this is called again, BorderLayout lays out only the most
    * recent panel in the center slot.
    */
   protected void setContent(JPanel panel)
      {
         content = panel;

         content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

         mainPanel.add(content, BorderLayout.CENTER);
      }

   protected void addButton(JButton button)
      {
         buttonPanel.add(button);
      }

   /**
    * Each call creates a new modal JDialog and moves mainPanel into it. Because the dialog is
    * modal, setVisible(true) blocks until it is hidden.
    */
   public void showDialog(Frame frame)
      {
         dialog = new JDialog(frame, true);
         dialog.getContentPane().setLayout(new BorderLayout());
         dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
         dialog.pack();
         dialog.setLocationRelativeTo(frame);
         dialog.setVisible(true);
      }

   /**
    * dialog is assigned only in showDialog, so calling this first throws NullPointerException.
    */
   protected void hideDialog()
      {
         dialog.setVisible(false);
      }

   /**
    * Returns a copy of str2 with each character XORed with one of five fixed keys, chosen by its
    * position modulo 5. For example, position 7 uses the key for position 2, and the output has
    * the same length as the input.
    */
   private static String decode(String str2)
      {
         int loop = 0;
         char[] data = str2.toCharArray();
         int size = data.length;
         char key;

         while (loop < size)
            {
               switch (loop % 5)
                  {
                  case 0:
                     key = 75;
                     break;
                  case 1:
                     key = 72;
                     break;
                  case 2:
                     key = 125;
                     break;
                  case 3:
                     key = 46;
                     break;
                  default:
                     key = 37;
                     break;
                  }

               data[loop] = (char) (data[loop] ^ key);
               loop = loop + 1;
            }

         return new String(data);
      }
}
