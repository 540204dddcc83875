/*
 * Mouse listener for the tree panel's tree that passes each click to the RangeTreeNode under the
 * pointer.
 */
package app.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeMouseHandler extends MouseAdapter {

   private final TreePanel treePanel;

   TreeMouseHandler(final TreePanel treePanel) {
      this.treePanel = treePanel;
   }

   @Override
   public void mouseClicked(final MouseEvent evt) {
      final TreePath path = TreePanel.getTree(treePanel).getPathForLocation(evt.getX(), evt.getY());
      // getPathForLocation returns null when a click hits no row, so those clicks are ignored; a
      // last node that is not a RangeTreeNode would throw ClassCastException.
      if (path != null) {
         RangeTreeNode.handleClickOf((RangeTreeNode) path.getLastPathComponent(), evt);
      }
   }

}
