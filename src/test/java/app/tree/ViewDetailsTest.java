package app.tree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.model.Fixture;

/** A double-click on a row or node shows its details: the rows of its ChartItem, or on the heap tree its users. */
public class ViewDetailsTest {

    @Test(timeout = 60000)
    public void doubleClickOnAListRowShowsItsDetails() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        // second rows: load on the value list (its caller), Main on the counts (its method); bars: RulePagesTest
        int[] pages = { 0, 19 };
        String[] details = { "com.acme.Main main (String[]) 800", "com.acme.Main main (String[]) 2" };
        for (int i = 0; i < pages.length; i++) {
            Views.page(w, pages[i]);
            Views.click(Views.get(w, ScrollablePanel.class), 5, 3 + 16 + 8, 2);
            JDialog d = Gui.dialog();
            assertEquals(asList(details[i]), Views.cells(d));
            Gui.press(d, 0);
        }
    }

    @Test(timeout = 60000)
    public void doubleClickOnACallTreeNodeShowsItsCallers() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 9);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        Views.click(tree, 2, 2);  // save, under load
        JDialog d = Gui.dialog();
        assertEquals(asList("com.acme.Store load 450", "org.demo.Worker run 150"), Views.cells(d));
        Gui.press(d, 0);
    }

    @Test(timeout = 60000)
    public void doubleClickOnAHeapTreeNodeShowsItsUsersWithTwoButtons() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 16);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        Views.click(tree, 1, 2);  // c, referred to by a
        final JDialog d = Gui.dialog();
        assertEquals(asList("com.acme.Main a 1"), Views.cells(d));
        // buttons: close, take the user into the find dialog, mark the user in the tree
        List<JButton> buttons = Gui.find(d, JButton.class);
        assertFalse(buttons.get(1).isEnabled() || buttons.get(2).isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Gui.find(d, JTable.class).get(0).setRowSelectionInterval(0, 0);
            }
        });
        assertTrue(buttons.get(1).isEnabled() && buttons.get(2).isEnabled());
        Gui.click(buttons.get(2));
        assertEquals("#com.acme.Maina64", Views.rows(tree).get(0));
        assertTrue(d.isShowing());
        Gui.click(buttons.get(1));
        assertFalse(d.isShowing());
        // the find dialog now holds the user
        Gui.click(Views.item(w, CopyAction.class, 0));
        JDialog find = Gui.dialog();
        List<JTextField> f = Gui.find(find, JTextField.class);
        assertEquals("com.acme Main a", f.get(0).getText() + " " + f.get(1).getText() + " " + f.get(2).getText());
        Gui.press(find, 3);
    }
}
