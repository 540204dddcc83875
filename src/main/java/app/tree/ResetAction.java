/*
 * Sets a NodeTreeView's alternate node set back to its root nodes, rebuilds the tree, disables the
 * show-all item that FilterSelectionAction enables and resets the controller's status.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction
{
  private final NodeTreeView panel;
  
  /**
  * Creates a new instance of ResetAction
  */
  ResetAction(NodeTreeView panel)
  {
    super( decrypt( "" ) );
    this.panel = panel;
  }

  /**
  * Resets the node filter.
  */
  public void actionPerformed( ActionEvent e )
  {
    // The array returned by getRootNodes is passed straight to setAltNodes, with no copy made
    // here.
    NodeTreeView.setAltNodes( panel, NodeTreeView.getRootNodes( panel ) );
    NodeTreeView.rebuildTreeFor( panel );
    NodeTreeView.getShowAllItem( panel ).setEnabled( false );
    
    NodeTreeView.getController( panel ).resetStatus();
  }

  /**
   * XORs each char with 74, 63, 118 or 17 for index modulo 5 equal to 0 to 3, and with 68 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 68;
      switch(i%5)
      {
        case 0:
        code = 74;
        break;
        case 1:
        code = 63;
        break;
        case 2:
        code = 118;
        break;
        case 3:
        code = 17;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
