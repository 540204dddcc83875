/*
 * Clears the marks in a NodeTreeView, reloads its tree model and resets the controller's status.
 * Unlike FilterSelectionAction and ResetAction it leaves the alternate node set unchanged.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
  private final NodeTreeView panel;
  
  /**
  * Creates a new instance of RefreshAction
  */
  RefreshAction( NodeTreeView panel )
  {
    super( decrypt( "" ) );
    this.panel = panel;
  }

  /**
  * Clears the marks and reloads the tree.
  */
  public void actionPerformed( ActionEvent e )
  {
    NodeTreeView.clearMarksFor( panel );
    NodeTreeView.getTreeModel( panel ).reload();
    NodeTreeView.getController( panel ).resetStatus();
  }

  /**
   * XORs each char with 29, 7, 57 or 22 for index modulo 5 equal to 0 to 3, and with 110 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 110;
      switch(i%5)
      {
        case 0:
        code = 29;
        break;
        case 1:
        code = 7;
        break;
        case 2:
        code = 57;
        break;
        case 3:
        code = 22;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
