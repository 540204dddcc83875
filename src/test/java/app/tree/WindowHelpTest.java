/*
 * Tests the help menu (menu 1, item 0 the about box, items 1 to 3 the help pages). From a document
 * window, each help item opens one more window showing the class-path root with no document, and
 * leaves the document window's content as it was. From the title window, the first list entry, a
 * help item shows the page in place without opening a window.
 */
package app.tree;

import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

import app.model.Fixture;

/** The help menu: the about box and the three help pages (each the class-path root listing). */
public class WindowHelpTest {

    /** The page a window shows. */
    private static Object page(MainWindow w) {
        // The cast fails with ClassCastException if the content is not a page view.
        return Gui.find((HtmlPageView) MainWindow.getContent(w), JEditorPane.class).get(0).getPage();
    }

    @Test(timeout = 60000)
    public void helpPagesOpenBesideADocumentAndInPlaceOfTheTitlePage() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Component document = MainWindow.getContent(w);
        List<JMenuItem> help = items(w, 1, 0);
        for (int i = 1; i <= 3; i++) {
            int open = MainWindow.windows.size();
            Gui.click(help.get(i));
            assertEquals(open + 1, MainWindow.windows.size());
            MainWindow shown = (MainWindow) MainWindow.windows.lastElement();
            // ClassLoader.getSystemResource("") is the URL of the class-path root; URLs are
            // compared with equals.
            assertEquals(ClassLoader.getSystemResource(""), page(shown));
            assertNull(MainWindow.getDocument(shown));
        }
        assertSame(document, MainWindow.getContent(w));

        // the window of the title page shows a help page itself
        MainWindow title = (MainWindow) MainWindow.windows.firstElement();
        int open = MainWindow.windows.size();
        Gui.click(items(title, 1, 0).get(1));
        assertEquals(open, MainWindow.windows.size());
        // The title window's content is its first child component, so the page took its place
        // there.
        assertSame(MainWindow.getContent(title), title.getComponent(0));
        assertEquals(ClassLoader.getSystemResource(""), page(title));
    }

    @Test(timeout = 60000)
    public void aboutShowsTheReleaseId() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Gui.click(items(w, 1, 0).get(0));
        JDialog d = Gui.dialog();
        List<JLabel> lines = Gui.find(d, JLabel.class);
        // Only the first label has text; the second is asserted empty.
        assertFalse(lines.get(0).getText().isEmpty()); // the release id; the other lines are hidden
        assertEquals("", lines.get(1).getText());
        Gui.press(d, 0);
        assertFalse(d.isShowing());
    }
}
