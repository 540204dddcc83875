/*
 * Opens the main window on fixture documents and drives it through Swing events and reflection to
 * check the page menu. Each page item must bring up a view of the expected class whose rows, read
 * from the view's private fields, match the expected text. Further tests check which page items
 * are enabled per document, for a picked segment and for a two-document comparison, plus the
 * details dialog and one rule's script export. field reaches private state up the class chain, and
 * press queues mouse events on the event thread.
 */
package app.codegen.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import app.cache.view.StoreSource;
import app.model.Fixture;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.MetricTable;
import app.table.NodeInfo;
import app.table.TreeNode;
import app.tree.BasePanel2;
import app.tree.Gui;
import app.tree.MainWindow;
import app.tree.ProviderRegistry;
import app.tree.RangeTreeNode;
import app.tree.ResultPanel;

/**
 * The pages of the page menu (one per rule of RuleRegistry, numbered by their index there), picked in a window.
 */
public class RulePagesTest {

    /** Page, its view, its rows on Fixture.document(0) in order ("name value", a range "name start-end"; a tree row's children follow it in brackets). */
    private static final String[][] PAGES = {
        { "0", "ValueListView", "main 1600, load 800, run 700, save 600, get 380, init 100" },
        { "1", "ValueListView", "main 640, load 330, run 270, save 250, get 160, init 40" },
        { "2", "ValueListView", "save 600, get 380, load 350, run 170, init 100, main 0" },
        { "3", "ValueListView", "" }, // every name has the hidden prefixes
        { "5", "ValueListView", "save 20, get 13, load 11, init 3, run 2, main 0" },
        { "6", "StackedBarPanel", "one 0-1000, two 1000-2500, three 2500-4000" },
        { "7", "StackedBarPanel", "alpha 0-2500, beta 2500-4000" },
        { "9", "TreePanel", "main 1600 [load 800 [save 450], run 700 [get 380, save 150], init 100]" },
        { "10", "TreePanel", "main 640 [load 330 [save 190], run 270 [get 160, save 60]]" }, // init 40: below the tree's threshold of 50
        { "11", "TreePanel", "main 0 [load 11 [save 16], init 3, run 2 [get 13, save 4]]" },
        { "13", "BarListPanel", "Store 950, Cache 380, Worker 170, Main 100" },
        { "14", "BarListPanel", "Store 390, Cache 160, Worker 50, Main 40" },
        { "16", "NodeTreeView", "a 160 [c 48, b 48 [d 16]], b 48 [d 16]" },
        { "17", "EntryListView", "Store 13, Worker 7, Main 4, Cache 1" },
        { "18", "EntryListView", "Store 2883584, Main 524288, Worker 262144, Cache 131072" },
        { "19", "EntryListView", "Store 6, Main 2, Worker 1" },
        { "20", "EntryListView", "Main 1500, Worker 900, Store 700" },
    };

    @Test(timeout = 120000)
    public void everyPageShowsTheRowsOfItsRule() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        for (String[] page : PAGES) {
            // The page number is both the index into the window's page items and the failure
            // message of each assertion, so a mismatch names its page.
            Gui.click(items(w)[Integer.parseInt(page[0])]);
            BasePanel2 view = view(w);
            assertEquals(page[0], page[1], view.getClass().getSimpleName());
            assertTrue(page[0], view.getComponent().isShowing());
            assertEquals(page[0], page[2], rows(view));
        }
    }

    @Test(timeout = 120000)
    public void aPageIsOfferedExactlyWhenItsDataIsThere() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        // For document 0, pages 4, 8, 12 and 15 are not enabled; offered also skips any null slot.
        assertEquals("0 1 2 3 5 6 7 9 10 11 13 14 16 17 18 19 20", offered(w));
        // one statistics mode each (512 | 4096), and no footer, first or last cells
        assertEquals("5 6 7 11 19", offered(Gui.open(Fixture.document(2))));
        assertEquals("1 3 6 7 10 14", offered(Gui.open(Fixture.document(3))));
        // a segment of the run (segment format, first bar picked): no segments, groups, footer or cells of its own
        Gui.click(((JMenuItem[]) field(w, "formatItems"))[2]);
        // press only queues its event with invokeLater and returns at once, so Gui.idle follows it
        // before the menu state is read.
        Gui.idle(w);
        press(list(field(field(w, "document"), "chartView")), MouseEvent.MOUSE_PRESSED, 1);
        Gui.idle(w);
        // With the segment picked, 6, 7, 16, 17, 18 and 20 drop out while 19 stays.
        assertEquals("0 1 2 3 5 9 10 11 13 14 19", offered(w));
    }

    @Test(timeout = 120000)
    public void aComparisonShowsSignedDifferencesMatchedByNameLargestFirst() throws Exception {
        ResultParser left = Fixture.document(0), right = Fixture.document(1);
        MainWindow w = Gui.open(left);
        ProviderRegistry.register(left);
        ProviderRegistry.register(right);
        Gui.flush();
        JMenu files = (JMenu) field(w, "fileMenu");
        for (int i = 0; i < files.getItemCount(); i++) {
            JMenuItem item = files.getItem(i);
            // The search takes the first enabled item whose first listener's class is named
            // AddItemAction and stops there; JMenu.getItem yields null for separators, hence the
            // null check.
            if (item != null && item.isEnabled() && item.getActionListeners()[0].getClass().getSimpleName().equals("AddItemAction")) {
                Gui.click(item);
                break;
            }
        }
        // If no such item was found, nothing was clicked and this check is the one that fails.
        assertTrue(field(w, "document") instanceof ResultPanel);
        assertEquals("0 1 2 3 5 13 14 17 18 19 20", offered(w));
        // right minus left; a row of one side only counts the other as 0
        Gui.click(items(w)[0]);
        // Values are right minus left from page 0's rows: run is 550 against 700, so -150; help
        // exists only on the right, so 400, and get only on the left, so -380. The order follows
        // absolute size, with init 20 ahead of save -20.
        assertEquals("help 400, get -380, run -150, main -130, init 20, save -20, load 0", rows(view(w)));
        Gui.click(items(w)[13]);
        // Worker is 60 against 170, giving -110.
        assertEquals("Helper 400, Cache -380, Worker -110, Store -60, Main 20", rows(view(w)));
        Gui.click(items(w)[20]);
        // Page 20 compares the last cells: Main 1100 against 1500, Store 800 against 700.
        assertEquals("Main -400, Store 100, Worker 50", rows(view(w)));
    }

    @Test(timeout = 120000)
    public void aDoubleClickedRowShowsItsDetails() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Gui.click(items(w)[13]);
        press(list(view(w)), MouseEvent.MOUSE_CLICKED, 2); // on Store, the first row
        JDialog d = Gui.dialog();
        JTable t = Gui.find(d.getContentPane(), JTable.class).get(0);
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++)
            for (int c = 0; c < t.getColumnCount(); c++)
                rows.append(r + c > 0 ? c > 0 ? " " : ", " : "").append(t.getValueAt(r, c));
        Gui.press(d, 0);
        // The two detail values, 600 and 350, add up to the 950 that Store shows on page 13.
        assertEquals("com.acme.Store save (Item) 600, com.acme.Store load (int,String) 350", rows.toString());
    }

    /**
     * Needs no window: the rule's context is built directly on a StoreSource over document 0.
     */
    @Test
    public void theScriptExportWritesValueAndNameOfEachRow() throws Exception {
        StringWriter out = new StringWriter();
        RuleRegistry.getRules()[17].createContext(new StoreSource(Fixture.document(0))).dump(new PrintWriter(out));
        // Counts come from document 0's first cells, Store's 13 being its two cells of 10 and 3;
        // dropping carriage returns lets either line ending compare equal.
        assertEquals("13 com.acme.Store\n7 org.demo.Worker\n4 com.acme.Main\n1 org.demo.Cache\n", out.toString().replace("\r", ""));
    }

    private static JMenuItem[] items(MainWindow w) throws Exception {
        return (JMenuItem[]) field(w, "pageTypeItems");
    }

    /** The numbers of the enabled page items. */
    private static String offered(MainWindow w) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < items(w).length; i++)
            if (items(w)[i] != null && items(w)[i].isEnabled())
                s.append(s.length() > 0 ? " " : "").append(i);
        return s.toString();
    }

    /** The view of the page on show. */
    private static BasePanel2 view(MainWindow w) throws Exception {
        Object doc = field(w, "document");
        return (BasePanel2) field(doc, doc instanceof ResultPanel ? "current" : "current");
    }

    /** The rows a view holds: its table's, as the view reads them, or its tree's. */
    private static String rows(BasePanel2 view) throws Exception {
        StringBuilder s = new StringBuilder();
        // Only fields declared by the view's own class are scanned, not inherited ones; a
        // FlagSource field adds a name and size per row, and a MetricTable also appends a dash and
        // its offset, as in "one 0-1000".
        for (Field f : view.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object v = f.get(view);
            if (v instanceof FlagSource) {
                FlagSource t = (FlagSource) v;
                for (int i = 0; i < t.count(); i++)
                    s.append(i > 0 ? ", " : "").append(name(t.nameAt(i))).append(' ').append(t.sizeAt(i))
                        .append(t instanceof MetricTable ? "-" + ((MetricTable) t).offsetAt(i) : "");
            } else if (v instanceof JTree) {
                // The root itself is not written; tree starts at its children.
                tree(((JTree) v).getModel(), ((JTree) v).getModel().getRoot(), s);
            }
        }
        return s.toString();
    }

    private static void tree(TreeModel m, Object node, StringBuilder s) throws Exception {
        // Walks the model depth first, writing each row and then its children in brackets, so page
        // 9 reads "main 1600 [load 800 [save 450], ...]". A RangeTreeNode row takes its name and
        // number from fields data and offset, any other row from entry and time.
        for (int i = 0; i < m.getChildCount(node); i++) {
            Object row = m.getChild(node, i);
            boolean call = row instanceof RangeTreeNode;
            Object data = field(row, call ? "data" : "entry");
            s.append(i > 0 ? ", " : "")
                .append(call ? name(((TreeNode) data).getSource().getFullName()) : ((NodeInfo) data).getSource().getLabel())
                .append(' ').append(field(row, call ? "offset" : "time"));
            if (m.getChildCount(row) > 0) {
                s.append(" [");
                tree(m, row, s);
                s.append(']');
            }
        }
    }

    /** The last part of a qualified name, without parameters. */
    private static String name(String full) {
        // Parameters are cut off first so dots inside them are not taken: "x.Y.m(a.B)" becomes
        // "x.Y.m", then "m". A name with no dot is kept whole, since lastIndexOf then gives -1.
        String s = full.indexOf('(') < 0 ? full : full.substring(0, full.indexOf('('));
        return s.substring(s.lastIndexOf('.') + 1);
    }

    /** The list of a list view. */
    private static JComponent list(Object view) {
        return (JComponent) Gui.find(((BasePanel2) view).getComponent(), Scrollable.class).get(0);
    }

    /** A press or click on the list's first row, posted to the event thread (a dialog it opens blocks there). */
    private static void press(final JComponent list, final int id, final int clicks) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The event lands at x 20, y 11 within the list, with no modifiers and the given
                // click count; the caller must let the event thread run before reading any result.
                list.dispatchEvent(new MouseEvent(list, id, 0, 0, 20, 11, clicks, false));
            }
        });
    }

    private static Object field(Object o, String name) throws Exception {
        // Searches the object's class and then each superclass in turn; NoSuchFieldException is
        // thrown again only after the class with no superclass has been searched.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
