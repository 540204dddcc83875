/*
 * Copies the member at the selected row of a SelectionTablePanel into OptionDialog's three find
 * fields and then hides the dialog; unlike AddEntryAction it builds no filter and marks nothing.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.model.MemberRef;

public class EditEntryAction extends AbstractAction
{
  private final SelectionTablePanel list;
  
  public EditEntryAction( SelectionTablePanel list )
  {
    super( decrypt( "" ) );
    this.list = list;
  }

  /**
  * Puts the entry at the selected row into the find fields and closes the dialog.
  */
  public void actionPerformed( ActionEvent ae )
  {
    // Keeps the index within [0, count) so refAt addresses an existing row; -1, meaning no
    // selection, fails the first half.
    Checks.check( SelectionTablePanel.getSelectedIndex( list ) >= 0 && SelectionTablePanel.getSelectedIndex( list ) < SelectionTablePanel.getModel( list ).count(), decrypt( "" ) );
    MemberRef member = SelectionTablePanel.getModel( list ).refAt( SelectionTablePanel.getSelectedIndex( list ) );
    OptionDialog.setPackageName( member.getOwnerName() );
    OptionDialog.setSecondaryKey( member.formatOwner( false ) );
    OptionDialog.setTertiaryKey( member.getName() );
    // The dialog is hidden only after all three fields are set.
    list.hideDialog();
  }

  /**
   * XORs each char with 65, 112, 75 or 93 for index modulo 5 equal to 0 to 3, and with 17 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 17;
      switch(i%5)
      {
        case 0:
        code = 65;
        break;
        case 1:
        code = 112;
        break;
        case 2:
        code = 75;
        break;
        case 3:
        code = 93;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
