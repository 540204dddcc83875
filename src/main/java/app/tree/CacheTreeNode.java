/*
 * Lazily builds a Swing tree over NodeInfo entries. The root's children come from the view's
 * alternate nodes, and every other node builds its children from its entry's NamedRefs the first
 * time the tree asks for its child count. Before insertion, children are sorted by TimeComparator
 * on their time value. propagateAccess walks the loaded tree and records on each entry the
 * visiting node with the largest time, using the dirty flag to stop at entries already walked, and
 * notifyChanged refreshes the tree model from the bottom up. A single click marks the node's
 * entry, and a double click lists the elements that refer to that entry.
 */
package app.tree;

import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import app.model.Element;
import app.table.CountingTable;
import app.table.NamedRef;
import app.table.NodeInfo;

public class CacheTreeNode extends DefaultMutableTreeNode
{
   private final NodeTreeView  owner;

   private String              label;
   private CacheTreeNode[]     children;
   private NodeInfo            entry;
   /**
    * This is the sort key and access time. For nodes built from NamedRefs, it holds the ref's
    * size.
    */
   private long                time;
   /**
    * The private constructor leaves this false, so those nodes build their children on demand. The
    * root builds its children at once and starts as true.
    */
   private boolean             loaded;
   /**
    * Counts the children actually inserted into the tree. The walks below visit only this many.
    */
   private int                 loadedChildren;
   private int                 depth;

   public CacheTreeNode(NodeTreeView settings)
      {
         owner = settings;
         depth = 0;
         entry = null;
         loaded = true;
         time = 0;

         children = new CacheTreeNode[NodeTreeView.getAltNodes(settings).length];

         for (int loop = 0; loop < children.length; ++loop)
            {
               children[loop] = new CacheTreeNode(settings, decode(""),
                     NodeTreeView.getAltNodes(settings)[loop],
                     NodeTreeView.getAltNodes(settings)[loop].getModified(), depth + 1);
            }

         insertChildren();
      }

   private CacheTreeNode(NodeTreeView settings, String label, NodeInfo entry, long time,
         int depth)
      {
         owner = settings;
         this.label = label;
         this.entry = entry;
         this.time = time;
         this.depth = depth;
      }

   public boolean isLeaf()
      {
         // A node is a leaf only if it has an entry with no child refs. So the root, whose entry
         // is null, is never a leaf, and answering this never forces a load.
         return (entry != null) && (entry.getChildren().length <= 0) ? true : false;
      }

   public int getChildCount()
      {
         // The first request for the count builds and inserts the children.
         if (!loaded)
            loadChildren();

         if (entry != null)
            entry.expanded = true;

         return super.getChildCount();
      }

   private void loadChildren()
      {
         children = new CacheTreeNode[entry.getChildren().length];

         for (int loop = 0; loop < children.length; ++loop)
            {
               NamedRef ref = entry.getChildren()[loop];
               children[loop] = new CacheTreeNode(owner, ref.getName(), ref.getNode(),
                     ref.getSize(), depth + 1);
            }

         loaded = true;

         insertChildren();
      }

   private void insertChildren()
      {
         // Sorting happens before insertion so that each child's tree index matches its array
         // position. notifyChanged relies on this when it reports indices 0 to loadedChildren - 1.
         new TimeComparator(this).sort(children, children.length);

         for (int loop = 0; loop < children.length; ++loop)
            {
               insert(children[loop], loop);
               loadedChildren = loop + 1;
            }
      }

   // Pushes the access time down the tree, keeping on each entry the node with the latest time.
   private void updateAccess(long time)
      {
         if (entry != null)
            {
               if (entry.dirty)
                  return;

               if ((entry.payload == null) || (time > entry.weight))
                  {
                     entry.payload = this;
                     entry.weight = time;
                  }
               else
                  return;

               if (!loaded)
                  loadChildren();
            }

         if (entry != null)
            entry.dirty = true;

         for (int loop = 0; loop < loadedChildren; ++loop)
            {
               CacheTreeNode node = children[loop];
               long access = node.time;

               if (time < access)
                  access = time;

               node.updateAccess(access);
            }

         if (entry != null)
            entry.dirty = false;
      }

   private void propagateAccess(long time)
      {
         boolean status;

         // Suppose entry.weight is 50. A call with time 80 takes over the payload and sets the
         // weight to 80, while a call with time 30 leaves both unchanged. In either case the walk
         // continues unless the entry is already dirty.
         if (entry != null)
            {
               if (entry.payload == null)
                  {
                     entry.payload = this;
                     entry.weight = time;

                     status = entry.dirty;
                  }
               else // entry.payload != null
                  {
                     long weight = entry.weight;

                     if (time > weight)
                        {
                           entry.payload = this;
                           entry.weight = time;
                        }

                     status = entry.dirty;
                  }

               // dirty marks an entry that has already been walked. Several nodes can share one
               // entry, so without this stop its subtree would be walked once per sharing node.
               // This method never clears the flag.
               if (status)
                  return;

               if (!loaded)
                  loadChildren();

               entry.dirty = true;
            }

         for (int loop = 0; loop < loadedChildren; ++loop)
            {
               CacheTreeNode node = children[loop];
               // Each child passes its own time rather than the parent's, so an entry's weight
               // ends up as the largest time of any node that reaches it.
               node.propagateAccess(node.time);
            }
      }

   private void notifyChanged()
      {
         // A node that has not loaded has no inserted children to report.
         if (!loaded)
            return;

         int[] changes = new int[loadedChildren];

         for (int loop = 0; loop < loadedChildren; ++loop)
            {
               changes[loop] = loop;

               // Children are refreshed before their parent.
               children[loop].notifyChanged();
            }

         NodeTreeView.getTreeModel(owner).nodesChanged(this, changes);
      }

   private void handleClick(MouseEvent event)
      {
         if (event.getClickCount() < 1)
            return;

         // A count of 1 marks the node. Any higher count, such as a double click, opens the usage
         // dialog.
         if (event.getClickCount() == 1)
            selectNode(event);
         else
            showUsage();
      }

   private void selectNode(MouseEvent event)
      {
         // Without Shift, all other marks are cleared first; with Shift, this mark is added to the
         // existing ones. The entry must be non-null, so the root cannot be selected.
         if (!event.isShiftDown())
            NodeTreeView.clearMarksFor(owner);

         entry.checked = true;

         NodeTreeView.updateMenusFor(owner);

         NodeTreeView.getTree(owner).repaint();
      }

   private void showUsage()
      {
         CountingTable table = new CountingTable(decode("") + entry.getSource().describe(true));

         // Scans every node's child refs for one that points at this same entry object. Each
         // matching ref adds its parent's element, so a parent that refers to the entry twice is
         // added twice. Elements whose owner is null are skipped.
         for (int node = 0; node < NodeTreeView.getNodes(owner).length; ++node)
            {
               NamedRef[] children = NodeTreeView.getNodes(owner)[node].getChildren();

               for (int loop = 0; loop < children.length; ++loop)
                  {
                     NodeInfo child = children[loop].getNode();

                     if (child != entry)
                        continue;

                     Element element = NodeTreeView.getNodes(owner)[node].getSource();

                     if (element.getOwner() != null)
                        table.add(element);
                  }
            }

         table.finish();

         UsageListDialog dialog = new UsageListDialog(NodeTreeView.getController(owner),
               table);

         dialog.showDialog(NodeTreeView.getController(owner).getFrame());
      }

   /**
    * These static accessors let other classes in the package reach private members.
    */
   static void notifyChangedFor(CacheTreeNode node2)
      {
         node2.notifyChanged();
      }

   static void propagateAccessFor(CacheTreeNode node2, long time)
      {
         node2.propagateAccess(time);
      }

   static void handleClickFor(CacheTreeNode node, MouseEvent event)
      {
         node.handleClick(event);
      }

   static long getTime(CacheTreeNode node)
      {
         return node.time;
      }

   static NodeInfo getEntry(CacheTreeNode node)
      {
         return node.entry;
      }

   static String getLabel(CacheTreeNode node)
      {
         return node.label;
      }

   /**
    * Returns a copy of str1 with each character XORed with one of five fixed keys, chosen by its
    * position modulo 5.
    */
   private static String decode(String str1)
      {
         int loop = 0;
         char[] data = str1.toCharArray();
         int size = data.length;
         char key;

         while (loop < size)
            {
               switch (loop % 5)
                  {
                  case 0:
                     key = 96;
                     break;
                  case 1:
                     key = 81;
                     break;
                  case 2:
                     key = 106;
                     break;
                  case 3:
                     key = 38;
                     break;
                  default:
                     key = 60;
                     break;
                  }

               data[loop] = (char) (data[loop] ^ key);
               loop = loop + 1;
            }

         return new String(data);
      }
}
