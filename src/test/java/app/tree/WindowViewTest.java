/*
 * Drives a main window opened on the first fixture document through its menus by position,
 * checking which items are enabled or selected, what Save As writes and whether the side panel
 * shows. Each test opens its own window, then clicks the first item of the pages menu to move from
 * the summary to the first page before acting. saveAs saves through the file dialog into a
 * temporary folder and reads the lines back.
 */
package app.tree;

import static app.tree.WindowMenus.DOCUMENT;
import static app.tree.WindowMenus.NEW_WINDOW;
import static app.tree.WindowMenus.PAGES;
import static app.tree.WindowMenus.SAVE_AS;
import static app.tree.WindowMenus.VIEW;
import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.model.Fixture;

/** Save As of a page's data, the two view options and the side bar, on the first page (a value list). */
public class WindowViewTest {

    /**
     * TemporaryFolder gives each test a fresh folder, so page.txt never carries over between
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Saves the page through Save As, and reads the file back. */
    private List<String> saveAs(MainWindow w) throws Exception {
        File f = new File(dir.getRoot(), "page.txt");
        WindowMenus.click(w, DOCUMENT, SAVE_AS);
        // choose approves the file in the dialog that Save As opened and waits up to about ten
        // seconds (200 polls of 50 ms) for it to close before the file is read.
        WindowMenus.choose(f);
        return Files.readAllLines(f.toPath());
    }

    @Test(timeout = 60000)
    public void saveAsWritesThePageRows() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        List<JMenuItem> document = items(w, 0, DOCUMENT);
        // the summary has nothing to save
        assertFalse(document.get(SAVE_AS).isEnabled());
        assertTrue(document.get(NEW_WINDOW).isEnabled());
        // Pages item 0 leaves the summary for the first page, whose rows Save As then writes.
        WindowMenus.click(w, PAGES, 0);
        // Each row is a value and a qualified method name, in falling order of value.
        assertEquals(Arrays.asList("1600 com.acme.Main.main", "800 com.acme.Store.load", "700 org.demo.Worker.run",
                "600 com.acme.Store.save", "380 org.demo.Cache.get", "100 com.acme.Main.init"), saveAs(w));
    }

    @Test(timeout = 60000)
    public void viewOptionsChangeHowRowsAreNamed() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        WindowMenus.click(w, PAGES, 0);
        List<JMenuItem> view = items(w, 0, VIEW);
        assertTrue(view.get(0).isEnabled() && view.get(0).isSelected()); // qualified class names
        assertTrue(view.get(1).isEnabled() && !view.get(1).isSelected()); // parameters
        // Clearing qualified names and setting parameters turns "com.acme.Main.main" into
        // "Main.main(String[])" in the first saved row.
        Gui.click(view.get(0));
        Gui.click(view.get(1));
        assertEquals("1600 Main.main(String[])", saveAs(w).get(0));
    }

    @Test(timeout = 60000)
    public void sideBarToggleHidesAndShowsThePageSidePanel() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        WindowMenus.click(w, PAGES, 0);
        JMenuItem sideBar = items(w, 0, VIEW).get(2);
        assertTrue(sideBar.isEnabled() && sideBar.isSelected());
        assertTrue(MainWindow.getSideComponent(w).isShowing());
        // Each click flips the selected state, hiding and then showing the side component again.
        Gui.click(sideBar);
        assertFalse(MainWindow.getSideComponent(w).isShowing());
        Gui.click(sideBar);
        assertTrue(MainWindow.getSideComponent(w).isShowing());
    }
}
