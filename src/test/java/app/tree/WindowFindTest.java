package app.tree;

import static app.tree.WindowMenus.CLEAR_MARKS;
import static app.tree.WindowMenus.FIND;
import static app.tree.WindowMenus.FIND_AGAIN;
import static app.tree.WindowMenus.FIND_PROMPTED;
import static app.tree.WindowMenus.PAGES;
import static app.tree.WindowMenus.USE_SELECTION;
import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.model.Fixture;

/**
 * Find (prompted), find again, use selection and clear marks, on the first page (a value list of the methods:
 * main, load, run, save, get, init). Use selection is offered while exactly one row is marked.
 */
public class WindowFindTest {

    /** A window showing the first page of the fixture. */
    private static MainWindow page() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        WindowMenus.click(w, PAGES, 0);
        return w;
    }

    /** Clicks find, and returns its prompt (package, class and method fields). */
    private static List<JTextField> prompt(MainWindow w) throws Exception {
        WindowMenus.click(w, FIND, FIND_PROMPTED);
        return Gui.find(Gui.dialog(), JTextField.class);
    }

    /** Types the fields of the prompt and presses its first option (after the fields' three clear buttons). */
    private static void answer(final List<JTextField> fields, final String... texts) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < texts.length; i++) {
                    fields.get(i).setText(texts[i]);
                }
            }
        });
        Gui.press((JDialog) SwingUtilities.getWindowAncestor(fields.get(0)), 3);
        Gui.flush();
    }

    @Test(timeout = 60000)
    public void findMarksTheMatchingRowsAndClearMarksUnmarksThem() throws Exception {
        MainWindow w = page();
        JMenuItem useSelection = items(w, 0, FIND).get(USE_SELECTION);
        assertFalse(useSelection.isEnabled());
        answer(prompt(w), "", "", "save");
        assertTrue(useSelection.isEnabled());
        WindowMenus.click(w, FIND, CLEAR_MARKS);
        assertFalse(useSelection.isEnabled());
        answer(prompt(w), "", "Store", "");
        assertEquals("2", WindowMenus.status(w)); // load and save (the count's unit is hidden)
    }

    @Test(timeout = 60000)
    public void findAgainRepeatsTheLastFindWithoutPrompt() throws Exception {
        MainWindow w = page();
        answer(prompt(w), "", "Store", "");
        WindowMenus.click(w, FIND, CLEAR_MARKS);
        assertEquals("", WindowMenus.status(w));
        WindowMenus.click(w, FIND, FIND_AGAIN);
        assertEquals("2", WindowMenus.status(w));
    }

    @Test(timeout = 60000)
    public void useSelectionPutsTheMarkedRowIntoTheFindPrompt() throws Exception {
        MainWindow w = page();
        answer(prompt(w), "", "", "init");
        WindowMenus.click(w, FIND, USE_SELECTION);
        List<JTextField> fields = prompt(w);
        assertEquals(Arrays.asList("com.acme", "Main", "init"),
                Arrays.asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText()));
        answer(fields);
    }
}
