/*
 * Checks each kind of view on the fixture documents as its page shows it. Each test opens a
 * window, picks a page with Views.page, reads the painted rows with Views.rows and checks the side
 * legend. Some tests also click the view's option items and read a row again. One test builds list
 * views directly on empty tables and attaches them to an opened window's document panel. Another
 * builds a legend on its own from a small table of three parts.
 */
package app.tree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.model.Fixture;
import app.table.EntryTable;
import app.table.ItemTable;
import app.table.MetricTable;

/** Each kind of view, as its page shows it on the fixture document: rows, legend, and the two view options. */
public class ViewShowTest {

    @Test(timeout = 60000)
    public void listsShowRowsNoticeAndNamesAsTheOptionSays() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        // value list (page 0; its options: WindowViewTest), per-class bars (13), per-class counts (19)
        int[] pages = { 0, 13, 19 };
        // Each expected row is a value with its name straight after it, since Views.rows joins
        // every string drawn in the same 16-pixel band; row 0 draws "1600" and then
        // "com.acme.Main.main".
        String[][] full = { { "1600com.acme.Main.main", "800com.acme.Store.load", "700org.demo.Worker.run",
            "600com.acme.Store.save", "380org.demo.Cache.get", "100com.acme.Main.init" },
            { "950com.acme.Store", "380org.demo.Cache", "170org.demo.Worker", "100com.acme.Main" },
            { "6com.acme.Store", "2com.acme.Main", "1org.demo.Worker" } };
        // Index 0 is null because the loop only clicks the option for i > 0; with the option on,
        // "950com.acme.Store" reads as "950Store", the name without its package.
        String[] plain = { null, "950Store", "6Store" };
        for (int i = 0; i < pages.length; i++) {
            Views.page(w, pages[i]);
            ScrollablePanel list = Views.get(w, ScrollablePanel.class);
            assertEquals(asList(full[i]), Views.rows(list));
            assertTrue(MainWindow.getSideComponent(w).isShowing());
            if (i > 0) {
                // The option is clicked once before the check and once after it, so each page is
                // entered after an even number of clicks.
                Gui.click(MainWindow.getFirstOptionItem(w));
                assertEquals(plain[i], Views.rows(list).get(0));
                Gui.click(MainWindow.getFirstOptionItem(w));
            }
        }
    }

    @Test(timeout = 60000)
    public void listsOfATableWithNoRowsAttachAndShowNothing() throws Exception {
        // The views below are not reached through the page menu; they only need a host, taken from
        // a freshly opened window.
        final BasePanel host = MainWindow.getDocument(Gui.open(Fixture.document(0)));
        final AbstractListPanel[] views = { new BarListPanel("", new ItemTable(0) { }),
            new EntryListView("", new EntryTable(0) { }), new StackedBarPanel("", new MetricTable(0) { }, false) };
        for (final AbstractListPanel view : views) {
            // The attach runs on the event thread and invokeAndWait blocks until it is done, so
            // the rows read next reflect the finished attach.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    view.onAttach(host);
                }
            });
            // An empty list means the view drew no string at all for its table built with 0.
            assertEquals(asList(), Views.rows(view.list));
        }
    }

    @Test(timeout = 60000)
    public void rangeChartShowsOneBarPerSegmentAndTheLegendOfItsParts() throws Exception {
        MainWindow w = Gui.open(Fixture.document(4));  // not flat: its segments have breakdowns
        Views.page(w, 6);
        assertEquals(asList("one", "two", "three"), Views.rows(Views.get(w, ScrollablePanel.class)));
        assertTrue(MainWindow.getSideComponent(w) instanceof TableLegendPanel);
        assertTrue(MainWindow.getSideComponent(w).isShowing());
        // a table of an odd number of parts: the last column of the legend holds one
        IndexedStore parts = new IndexedStore(3, 3);
        for (int i = 1; i <= 3; i++) {
            parts.add(i, 0x111111 * i, "");
        }
        assertEquals(3, Gui.find(new TableLegendPanel(null, new FloatTable(parts)), Canvas.class).size());
    }

    @Test(timeout = 60000)
    public void callTreeShowsCallsLegendAndNamesAsTheOptionsSay() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 9);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        // time, percent of the callee's time, callee: main calls load (calls save), run (calls get, save), init
        assertEquals(asList("1600100com.acme.Main.main", "800100com.acme.Store.load", "45075com.acme.Store.save",
            "700100org.demo.Worker.run", "380100org.demo.Cache.get", "15025com.acme.Store.save",
            "100100com.acme.Main.init"), Views.rows(tree));
        // Store.save shows twice, 450 under load and 150 under run; together they make the 600 of
        // its value-list row, hence 75 and 25 percent.
        assertTrue(MainWindow.getSideComponent(w) instanceof PrimaryLegendPanel);
        assertTrue(MainWindow.getSideComponent(w).isShowing());
        Gui.click(MainWindow.getFirstOptionItem(w));
        assertEquals("800100Store.load", Views.rows(tree).get(1));
        // Both options are now on, so row 1 keeps the short class name and gains the parameter
        // types.
        Gui.click(MainWindow.getSecondOptionItem(w));
        assertEquals("800100Store.load(int,String)", Views.rows(tree).get(1));
    }

    @Test(timeout = 60000)
    public void heapTreeShowsReferencesLegendAndNamesAsTheOptionSays() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 16);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        // a (Main) refers to c (Worker) and b (Store), b to d (Store); b is also a root
        assertEquals(asList("com.acme.Maina64", "1org.demo.Workerc48", "0com.acme.Storeb32", "0com.acme.Stored16",
            "com.acme.Storeb32", "0com.acme.Stored16"), Views.rows(tree));
        assertTrue(MainWindow.getSideComponent(w) instanceof SecondaryLegendPanel);
        assertTrue(MainWindow.getSideComponent(w).isShowing());
        // The first option shortens the class name in each row; row 1 reads "1Workerc48" after
        // "1org.demo.Workerc48".
        Gui.click(MainWindow.getFirstOptionItem(w));
        assertEquals("1Workerc48", Views.rows(tree).get(1));
    }
}
