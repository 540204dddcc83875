/*
 * Turns the member at the selected table row into a find filter and marks its matches in the
 * owner. actionPerformed checks a flag on the owner and checks the selected index. It reads the
 * MemberRef at that row and copies its owner name, formatted owner and name into OptionDialog's
 * three keys. It then builds a ResourceFilter from the same three values and passes it to
 * markMatches, whose returned text becomes the status text.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.cache.view.ResourceFilter;
import app.model.MemberRef;

public class AddEntryAction extends AbstractAction
{
  /**
   * Panel whose selection, model and owner are read anew on each invocation.
   */
  private final SelectionTablePanel list;
  
  public AddEntryAction( SelectionTablePanel list )
  {
    super( decrypt( "" ) );
    this.list = list;
  }

  /**
  * Builds a filter from the selected member, marks its matches and shows the result in the status bar.
  */
  public void actionPerformed( ActionEvent ae )
  {
    Checks.check( list.owner.anyFlag( Flags.FIND_THREE_FIELDS ), decrypt( "" ) );
    
    // The index must lie in [0, count) so that refAt below addresses an existing row; with 3 rows
    // only 0, 1 or 2 pass, and -1 for no selection does not.
    Checks.check( SelectionTablePanel.getSelectedIndex( list ) >= 0 && SelectionTablePanel.getSelectedIndex( list ) < SelectionTablePanel.getModel( list ).count(), decrypt( "" ) );
    
    MemberRef member = SelectionTablePanel.getModel( list ).refAt( SelectionTablePanel.getSelectedIndex( list ) );
    
    // The same three values go to OptionDialog and to the filter, so the dialog's find fields
    // match what is marked.
    OptionDialog.setPackageName( member.getOwnerName() );
    OptionDialog.setSecondaryKey( member.formatOwner( false ) );
    OptionDialog.setTertiaryKey( member.getName() );
    ResourceFilter filter = new ResourceFilter( member.getOwnerName(), member.formatOwner( false ), member.getName() );
    
    String message = list.owner.markMatches( filter, true );
    list.owner.setStatusText( message );
  }

  /**
   * Each char is XORed with a code picked by its index modulo 5: 102, 36, 87 and 9 for remainders
   * 0 to 3, and 105 for remainder 4. Index 7 gives 7 % 5 = 2, so code 87. Applying it twice
   * restores the input.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 105;
      switch(i%5)
      {
        case 0:
        code = 102;
        break;
        case 1:
        code = 36;
        break;
        case 2:
        code = 87;
        break;
        case 3:
        code = 9;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
