/*
 * Drives the document menu of a window opened on the fixture and checks the result through
 * MainWindow's accessors. These are the static list of open windows, the current document, the
 * content panel and the frame title. Window counts are always taken relative to the size before
 * the click, since the list is shared by every open window. The open-file and compare tests
 * register both fixture documents and flush before reading the menu. Summary values are read as
 * the window's texts with the eight leading captions dropped.
 */
package app.tree;

import static app.tree.WindowMenus.CLOSE_WINDOW;
import static app.tree.WindowMenus.COMPARE;
import static app.tree.WindowMenus.DOCUMENT;
import static app.tree.WindowMenus.FILES;
import static app.tree.WindowMenus.FORMATS;
import static app.tree.WindowMenus.NEW_WINDOW;
import static app.tree.WindowMenus.PAGES;
import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

import app.model.Fixture;
import app.model.ResultParser;

/** The document menu: a document's summary, new and closed windows, the open-file list and the comparison. */
public class WindowDocumentTest {

    /** The summary's values (after its eight blank captions). */
    private static List<String> summary(MainWindow w) {
        // subList is a view from index 8 to the end; with fewer than eight texts it throws
        // IndexOutOfBoundsException.
        List<String> texts = WindowMenus.texts(w);
        return texts.subList(8, texts.size());
    }

    @Test(timeout = 60000)
    public void openedDocumentShowsItsSummary() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        assertEquals("left.data", MainWindow.getFrameOf(w).getTitle());
        assertTrue(MainWindow.getDocument(w) instanceof DetailPanel);
        // file name, title, the hidden label, label, duration, first's total length, columns, segments
        assertEquals(Arrays.asList("left.data", "fixture", "", "run 0", "4", "3.63", "8", "3"), summary(w));
    }

    @Test(timeout = 60000)
    public void newWindowShowsTheDocumentAgain() throws Exception {
        ResultParser doc = Fixture.document(0);
        MainWindow w = Gui.open(doc);
        // Counted before the click because the shared list may already hold other windows, such as
        // the title window.
        int open = MainWindow.windows.size();
        WindowMenus.click(w, DOCUMENT, NEW_WINDOW);
        assertEquals(open + 1, MainWindow.windows.size());
        // The new window is taken as the last element of the list.
        MainWindow w2 = (MainWindow) MainWindow.windows.lastElement();
        // assertSame: the new window holds the very parser object, not another one read from the
        // same file.
        assertSame(doc, MainWindow.getCurrentDocument(w2));
        assertTrue(MainWindow.getFrameOf(w2).isShowing());
        assertEquals("left.data", summary(w2).get(0));
    }

    @Test(timeout = 60000)
    public void closeWindowClosesOnlyThatWindow() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        int open = MainWindow.windows.size();
        WindowMenus.click(w, DOCUMENT, CLOSE_WINDOW);
        assertEquals(open - 1, MainWindow.windows.size());
        assertFalse(MainWindow.windows.contains(w));
        assertFalse(MainWindow.getFrameOf(w).isShowing());
        assertTrue(MainWindow.isCancelled(w)); // its worker stops
        // The first window in the list is not w, so it must stay showing.
        assertTrue(MainWindow.getFrameOf((MainWindow) MainWindow.windows.firstElement()).isShowing());
    }

    @Test(timeout = 60000)
    public void openFileListShowsTheChosenDocument() throws Exception {
        ResultParser left = Fixture.document(0), right = Fixture.document(1);
        MainWindow w = Gui.open(left);
        ProviderRegistry.register(left); // as the open path does with each document it reads
        ProviderRegistry.register(right);
        Gui.flush();
        // With left registered first, the item at FILES + 1 names right.
        JMenuItem item = items(w, 0, DOCUMENT).get(FILES + 1);
        assertEquals("right.data", item.getText());
        Gui.click(item);
        assertSame(right, MainWindow.getCurrentDocument(w));
        assertTrue(MainWindow.getDocument(w) instanceof DetailPanel); // shown alone, not compared with left
        assertEquals("right.data", MainWindow.getFrameOf(w).getTitle());
        assertEquals("right.data", summary(w).get(0));
    }

    @Test(timeout = 60000)
    public void compareShowsBothSummariesAndThePairPages() throws Exception {
        ResultParser left = Fixture.document(0), right = Fixture.document(1);
        MainWindow w = Gui.open(left);
        ProviderRegistry.register(left);
        ProviderRegistry.register(right);
        Gui.flush();
        WindowMenus.click(w, DOCUMENT, COMPARE);
        assertTrue(MainWindow.getDocument(w) instanceof ResultPanel);
        // The title joins the compared document's name and the shown one's with nothing between.
        assertEquals("right.dataleft.data", MainWindow.getFrameOf(w).getTitle());
        // row by row, the compared document beside the shown one
        assertEquals(Arrays.asList("right.data", "left.data", "fixture", "fixture", "", "", "run 1", "run 0", "4", "4",
                "3.06", "3.63", "8", "8", "3", "3"), summary(w));

        // In a comparison every format item is disabled.
        for (JMenuItem format : items(w, 0, FORMATS)) {
            assertFalse(format.isEnabled());
        }
        // Collects menu positions of the enabled page items; these are positions in the page menu,
        // mapped to rules by the trailing comment.
        List<Integer> offered = new ArrayList<Integer>();
        List<JMenuItem> pages = items(w, 0, PAGES);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).isEnabled()) {
                offered.add(i);
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 10, 11, 13, 14, 15, 16), offered); // rules 0-3, 5, 13, 14, 17-20
        Gui.click(pages.get(0));
        // The first page puts a list panel into the window's content, which must be showing.
        assertTrue(Gui.find((Container) MainWindow.getContent(w), ScrollablePanel.class).get(0).isShowing());
    }
}
