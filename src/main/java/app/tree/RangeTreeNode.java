/*
 * Lazily built JTree node over a TreeNode. The root, with null data, builds its children at once
 * from the panel's filtered items. Every other node starts unloaded and creates its children from
 * its ChildRefs on its first getChildCount. Children are kept sorted in an array, and only those
 * whose offset is at least baseOffset are inserted into the Swing node. The code treats the first
 * insertedCount array entries as the inserted ones. setPosition moves that cutoff and reports the
 * changes to the panel's tree model. flagRange and refreshRange walk the inserted subtree and
 * write payload and weight into the shared TreeNode data.
 */
package app.tree;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import app.table.ChartItem;
import app.table.ChildRef;
import app.table.TreeNode;

public class RangeTreeNode extends DefaultMutableTreeNode {
   private TreeNode data;
   /**
    * The array is ordered by TimeNameComparator. Entries past insertedCount are kept but are not
    * attached to this node.
    */
   private RangeTreeNode[] children;
   /**
    * This is the current cutoff: children with an offset below it stay hidden.
    */
   private long baseOffset;
   private int depth;
   private int insertedCount;
   private boolean loaded;
   /**
    * For children of the root this is the item's getModified value; for deeper nodes it is the
    * ChildRef size.
    */
   private long offset;
   private final TreePanel owner;

   public RangeTreeNode(TreePanel owner) {
      super();
      this.owner = owner;
      this.depth = 0;
      this.data = null;
      // The root builds its children right away, so it counts as loaded from the start.
      this.loaded = true;
      this.baseOffset = 0L;
      this.offset = 0L;
      this.children = new RangeTreeNode[TreePanel.getFilteredItems(owner).length];
      for(int i = 0; i < this.children.length; ++i) {
         this.children[i] = new RangeTreeNode(owner, TreePanel.getFilteredItems(owner)[i], TreePanel.getFilteredItems(owner)[i].getModified(), this.baseOffset, this.depth + 1);
      }

      this.sortAndInsertChildren();
   }

   // Child nodes start unloaded; their children are created on first access.
   private RangeTreeNode(TreePanel owner, TreeNode node, long nodeOffset, long baseOffset, int depth) {
      this.owner = owner;
      this.data = node;
      this.offset = nodeOffset;
      this.depth = depth;
      this.baseOffset = baseOffset;
   }

   public boolean isLeaf() {
      // The root is never a leaf. A data node is answered from its TreeNode without loading its
      // children.
      return this.data != null && this.data.getChildren().length <= 0;
   }

   public int getChildCount() {
      if (!this.loaded) {
         this.loadChildren();
      }

      if (this.data != null) {
         // Any child-count query marks the data as expanded, as a side effect.
         this.data.expanded = true;
      }

      return super.getChildCount();
   }

   private void loadChildren() {
      this.children = new RangeTreeNode[this.data.getChildren().length];

      for(int i = 0; i < this.children.length; ++i) {
         ChildRef ref = this.data.getChildren()[i];
         // Each new child inherits this node's current cutoff, so a position set before loading
         // still applies.
         this.children[i] = new RangeTreeNode(this.owner, ref.getNode(), ref.getSize(), this.baseOffset, this.depth + 1);
      }

      this.loaded = true;
      this.sortAndInsertChildren();
   }

   private void sortAndInsertChildren() {
      // Sorting first makes Swing index i match array index i. For example, with offsets 9, 5 and
      // 2 and a cutoff of 4, the first two are inserted and insertedCount becomes 2.
      new TimeNameComparator(this).sort(this.children, this.children.length);

      for(int i = 0; i < this.children.length; ++i) {
         if (this.children[i].offset >= this.baseOffset) {
            this.insert(this.children[i], i);
            this.insertedCount = i + 1;
         }
      }

   }

   public void setPosition(long end) {
      if (end < 0L) {
         return;
      }

      // An unloaded node only records the cutoff, and loadChildren applies it later.
      if (!this.loaded) {
         this.baseOffset = end;
         return;
      }

      int count = this.children.length;
      // When the cutoff rises, the first inserted child whose offset falls below end is removed,
      // along with every inserted child after it. For example, with offsets 9, 5 and 2, a cutoff
      // of 0 and a new end of 6, index 1 matches and indices 1 to 2 are removed.
      if (end > this.baseOffset) {
         // Drop the visible children that fall out of the new range.
         for(int i = 0; i < count; ++i) {
            long childOffset = this.children[i].offset;
            // The second test restricts the match to children that are currently inserted.
            if (end > childOffset && childOffset >= this.baseOffset) {
               int removedCount = this.insertedCount - i;
               int[] indices = new int[removedCount];
               RangeTreeNode[] removed = new RangeTreeNode[removedCount];

               for(int j = i; j < this.insertedCount; ++j) {
                  indices[j - i] = j;
                  this.remove(this.children[j]);
                  removed[j - i] = this.children[j];
               }

               TreePanel.getTreeModel(this.owner).nodesWereRemoved(this, indices, removed);
               this.insertedCount = i;
               break;
            }
         }
      } else if (end < this.baseOffset) {
         // Insert the hidden children that come into the new range.
         for(int i = count - 1; i >= 0; --i) {
            if (end <= this.children[i].offset) {
               int[] indices = new int[i - this.insertedCount + 1];

               for(int j = this.insertedCount; j <= i; ++j) {
                  indices[j - this.insertedCount] = j;
                  this.insert(this.children[j], j);
               }

               TreePanel.getTreeModel(this.owner).nodesWereInserted(this, indices);
               this.insertedCount = i + 1;
               break;
            }
         }
      }

      // The new cutoff is stored only after the diff, because both branches compare against the
      // old one.
      this.baseOffset = end;

      // Only inserted children are told the new position.
      for(int i = 0; i < this.insertedCount; ++i) {
         this.children[i].setPosition(end);
      }
   }

   /**
    * Makes this node the data's payload with weight end. It skips the node when the data is
    * already on the current descent path, or when it already holds a payload with a weight of at
    * least end. Children receive end clipped to their own offset. With end 7, a child at offset 4
    * gets 4 and one at offset 10 gets 7.
    */
   private void flagRange(long end) {
      if (this.data != null) {
         if (this.data.dirty) {
            return;
         }

         if (this.data.payload != null && end <= this.data.weight) {
            return;
         }

         this.data.payload = this;
         this.data.weight = end;
         if (!this.loaded) {
            this.loadChildren();
         }
      }

      // The dirty flag guards against visiting the same data again while descending.
      if (this.data != null) {
         // The dirty flag is set only while this node's subtree is walked and is cleared
         // afterwards. This stops cycles but still lets other branches reach the same data.
         this.data.dirty = true;
      }

      for(int i = 0; i < this.insertedCount; ++i) {
         RangeTreeNode child = this.children[i];
         long childEnd = child.offset;
         if (end < childEnd) {
            childEnd = end;
         }

         child.flagRange(childEnd);
      }

      if (this.data != null) {
         this.data.dirty = false;
      }

   }

   private void refreshRange(long end) {
      if (this.data != null) {
         // The payload is raised before the dirty check, so even a repeated visit can raise the
         // weight. This walk never clears dirty, and each child is passed its own offset without
         // clipping.
         if (this.data.payload == null || end > this.data.weight) {
            this.data.payload = this;
            this.data.weight = end;
         }

         if (this.data.dirty) {
            return;
         }

         if (!this.loaded) {
            this.loadChildren();
         }

         this.data.dirty = true;
      }

      for(int i = 0; i < this.insertedCount; ++i) {
         RangeTreeNode child = this.children[i];
         child.refreshRange(child.offset);
      }

   }

   private void notifyChanged() {
      if (this.loaded) {
         // Children are notified first. This node's inserted range, indices 0 to insertedCount -
         // 1, is then reported as changed.
         int[] indices = new int[this.insertedCount];

         int i;
         for(i = 0; i < this.insertedCount; ++i) {
            indices[i] = i;
         }

         for(i = 0; i < this.insertedCount; ++i) {
            this.children[i].notifyChanged();
         }

         TreePanel.getTreeModel(this.owner).nodesChanged(this, indices);
      }
   }

   private void handleClick(MouseEvent e) {
      // A single click selects the node. A second or later click of a multi-click opens the detail
      // list.
      if (e.getClickCount() >= 1) {
         if (e.getClickCount() == 1) {
            this.select(e);
         } else {
            this.showMenu();
         }
      }

   }

   private void select(MouseEvent e) {
      // Without shift the previous selection is cleared. With shift this node is added to it.
      if (!e.isShiftDown()) {
         this.owner.clearSelection();
      }

      this.data.checked = true;
      TreePanel.refreshSelection(this.owner);
      TreePanel.getTree(this.owner).repaint();
   }

   private void showMenu() {
      // Lists every panel item that has this node's data as a child, with the ChildRef sizes
      // summed per source. finish then sorts the list for the dialog.
      ChartItem item = new ChartItem(decode("") + this.data.getSource().getName(), decode(""), false, TreePanel.isShowParams(this.owner));

      for(int i = 0; i < TreePanel.getItems(this.owner).length; ++i) {
         ChildRef[] refs = TreePanel.getItems(this.owner)[i].getChildren();

         for(int j = 0; j < refs.length; ++j) {
            if (refs[j].getNode() == this.data) {
               item.add(TreePanel.getItems(this.owner)[i].getSource(), refs[j].getSize());
            }
         }
      }

      item.finish();
      (new SelectionTablePanel(TreePanel.getHost(this.owner), item)).showDialog(TreePanel.getHost(this.owner).getFrame());
   }

   /**
    * These static wrappers give other code in the package access to the private walks and fields.
    */
   static void fireChanged(RangeTreeNode d) {
      d.notifyChanged();
   }

   static void seekNode(RangeTreeNode d, long weight) {
      d.refreshRange(weight);
   }

   static void flagNode(RangeTreeNode d, long weight) {
      d.flagRange(weight);
   }

   static void handleClickOf(RangeTreeNode d, MouseEvent e) {
      d.handleClick(e);
   }

   static long getOffset(RangeTreeNode node) {
      return node.offset;
   }

   static TreeNode getData(RangeTreeNode node) {
      return node.data;
   }

   private static String decode(String s) {
      // Each character is XOR-ed with a key chosen by its index mod 5. Running the routine again
      // restores the input.
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 105;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 59;
               break;
            default:
               key = 117;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }
}
