/*
 * Copies the state of the first-option menu item into the MainWindow's stored flag and then passes
 * that stored flag to the current document. The flag is read back after it is set, so the document
 * receives the new value.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionAction extends AbstractAction
{
  private final MainWindow owner;

  /**
  * Creates a new instance of ToggleOptionAction
  */
  ToggleOptionAction(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
  * Toggles the current 'option' value.
  */
  public void actionPerformed( ActionEvent e )
  {
    owner.clearStatus();
    MainWindow.setFirstOption( owner, MainWindow.getFirstOptionItem( owner ).getState() );
    MainWindow.getDocument( owner ).setFirstOption( MainWindow.isFirstOptionOf( owner ) );
  }

  /**
   * XORs each char with 34, 117, 4 or 46 for index modulo 5 equal to 0 to 3, and with 62 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 62;
      switch(i%5)
      {
        case 0:
        code = 34;
        break;
        case 1:
        code = 117;
        break;
        case 2:
        code = 4;
        break;
        case 3:
        code = 46;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
