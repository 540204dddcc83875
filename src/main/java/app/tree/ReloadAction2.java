/*
 * Clears the status bar and then clears the selection of the MainWindow's current document.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction2 extends AbstractAction
{
  private final MainWindow owner;

  /**
  * Creates a new instance of ReloadAction2
  */
  ReloadAction2(MainWindow owner)
  {
    super( decrypt( "" ) );
    this.owner = owner;
  }

  /**
   * The status is cleared before the selection, and nothing is shown afterwards.
   */
  public void actionPerformed( ActionEvent e )
  {
    owner.clearStatus();
    MainWindow.getDocument( owner ).clearSelection();
  }

  /**
   * XORs each char with 43, 122, 11 or 52 for index modulo 5 equal to 0 to 3, and with 98 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 98;
      switch(i%5)
      {
        case 0:
        code = 43;
        break;
        case 1:
        code = 122;
        break;
        case 2:
        code = 11;
        break;
        case 3:
        code = 52;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
