/*
 * Forwards mouse clicks on a NodeTreeView's tree to the CacheTreeNode under the pointer.
 */
package app.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeClickListener extends MouseAdapter
{
  private final NodeTreeView panel;
  
  TreeClickListener( NodeTreeView panel )
  {
    this.panel = panel;
  }

  /**
  * Passes the click on to the node under the mouse.
  */
  public void mouseClicked( MouseEvent me )
  {
    TreePath path = NodeTreeView.getTree( panel ).getPathForLocation( me.getX(), me.getY() );
    // A click outside any row gives a null path and is ignored.
    if ( path != null )
    {
      // The cast requires the path's last component to be a CacheTreeNode; any other type would
      // throw ClassCastException.
      CacheTreeNode node = (CacheTreeNode)path.getLastPathComponent();
      CacheTreeNode.handleClickFor( node, me );
    }
  }
}
