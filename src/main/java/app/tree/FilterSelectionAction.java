/*
 * Narrows a NodeTreeView to its checked nodes. Two passes run over the node array. The first
 * counts the checked entries. The second copies them, in order, into a new array of exactly that
 * size, which becomes the alternate node set. Marks are then cleared, the tree rebuilt, the
 * show-all item enabled and the controller's status reset.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.table.NodeInfo;

class FilterSelectionAction extends AbstractAction
{
  private final NodeTreeView panel;

  /**
  * Creates a new instance of FilterSelectionAction
  */
  FilterSelectionAction( NodeTreeView panel )
  {
    super( decrypt( "" ) );
    this.panel = panel;
  }

  /**
  * Restricts the tree to the flagged nodes.
  */
  public void actionPerformed( ActionEvent e )
  {
    int count = 0;
    for (int i = 0; i < NodeTreeView.getNodes( panel ).length; i++)
    {
      if (NodeTreeView.getNodes( panel )[i].checked) count++;
    }
    // At least one node must be checked, so the alternate array is not sized zero past this check.
    Checks.check( count > 0, decrypt( "" ) );

    // Update items
    NodeTreeView.setAltNodes( panel, new NodeInfo[count] );
    // destIndex ends equal to count; checked flags F,T,F,T give count 2, filling slots 0 and 1
    // with nodes 1 and 3.
    int destIndex = 0;
    for (int i = 0; i < NodeTreeView.getNodes( panel ).length; i++)
    {
      if (NodeTreeView.getNodes( panel )[i].checked)
      {
        NodeTreeView.getAltNodes( panel )[destIndex++] = NodeTreeView.getNodes( panel )[i];
      }
    }
    
    // Remove marks and update UI
    NodeTreeView.clearMarksFor( panel );
    NodeTreeView.rebuildTreeFor( panel );
    // Show-all is enabled here and disabled again by ResetAction.
    NodeTreeView.getShowAllItem( panel ).setEnabled( true );
    
    NodeTreeView.getController( panel ).resetStatus();
  }
  
  /**
   * XORs each char with 92, 25, 102 or 63 for index modulo 5 equal to 0 to 3, and with 75 for
   * remainder 4.
   */
  private static String decrypt(String text)
  {
    char[] ch = text.toCharArray();
    for(int i=0,l=ch.length;i<l;i++)
    {
      int code = 75;
      switch(i%5)
      {
        case 0:
        code = 92;
        break;
        case 1:
        code = 25;
        break;
        case 2:
        code = 102;
        break;
        case 3:
        code = 63;
        break;
      }
      ch[i] = (char)(ch[i] ^ code);
    }
    return new String(ch);
  }
}
