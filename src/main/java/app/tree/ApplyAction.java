/*
 * Asks the MainWindow's document to use its current selection and shows the returned text in the
 * status bar; the document is fetched through MainWindow.getDocument on each call.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;

class ApplyAction extends AbstractAction
{
  private final MainWindow owner;

  /**
  * Creates a new instance of ApplyAction
  */
  ApplyAction(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
  * Uses the selection of the current view and shows the returned text.
  */
  public void actionPerformed( ActionEvent ae )
  {
    // The null test comes first, so through && short-circuiting anyFlag is only called when a
    // document exists.
    Checks.check( MainWindow.getDocument( owner ) != null && MainWindow.getDocument( owner ).anyFlag( Flags.USE_SELECTION ), decrypt( "" ) );
    
    String message = MainWindow.getDocument( owner ).useSelection();
    owner.setStatus( message, null );
  }

  /**
   * XORs each char with a code chosen by index modulo 5: 102, 7, 48 and 100 for remainders 0 to 3,
   * and 106 for remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 106;
      switch(i%5)
      {
        case 0:
        code = 102;
        break;
        case 1:
        code = 7;
        break;
        case 2:
        code = 48;
        break;
        case 3:
        code = 100;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
