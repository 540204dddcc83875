/*
 * Opens fixture document 0 and drives the call tree (page 9) and heap tree (page 16) through the
 * menu items those trees add. The tests check the displayed rows and which items are enabled after
 * each step. A leading '#' in a row's text marks the node as marked.
 */
package app.tree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.model.Fixture;

/** The menus the trees add to the window. */
public class TreeMenuTest {

    /**
     * The call tree's threshold comes from a settings dialog's slider, which starts at 50.
     * Restricting needs a marked row. The stop action undoes the restriction and then disables
     * itself.
     */
    @Test(timeout = 60000)
    public void callTreeMenuSetsTheThresholdRestrictsToMarkedShowsAllAndReloads() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 9);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        // threshold 400: calls below it go (init 100, get 380, save 150 under run), as the slider moves
        Gui.click(Views.item(w, SettingsDialogAction.class, 0));
        JDialog d = Gui.dialog();
        final JSlider slider = Gui.find(d, JSlider.class).get(0);
        assertEquals(50, slider.getValue());
        // The slider is set on the event thread and waited for, so the rows read on the next line
        // already reflect the threshold of 400.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                slider.setValue(400);
            }
        });
        assertEquals(asList("1600100com.acme.Main.main", "800100com.acme.Store.load", "45075com.acme.Store.save",
            "700100org.demo.Worker.run"), Views.rows(tree));
        // After the dialog closes there are still four rows, so the threshold outlives the dialog.
        Gui.press(d, 0);
        assertEquals(4, Views.rows(tree).size());
        // mark load, restrict to it, then show all again
        assertFalse(Views.item(w, FilterActiveAction.class, 0).isEnabled());
        Views.click(tree, 1, 1);
        Gui.click(Views.item(w, FilterActiveAction.class, 0));
        assertEquals(asList("800100com.acme.Store.load"), Views.rows(tree));
        Gui.click(Views.item(w, StopAction.class, 0));
        assertEquals(asList("1600100com.acme.Main.main"), Views.rows(tree));
        assertFalse(Views.item(w, StopAction.class, 0).isEnabled());
        // reload drops the marks
        Views.click(tree, 0, 1);
        // Only a click on a row marks it, which the '#' prefix shows; reload then clears the mark.
        assertEquals("#1600100com.acme.Main.main", Views.rows(tree).get(0));
        Gui.click(Views.item(w, ReloadAction.class, 0));
        assertEquals(asList("1600100com.acme.Main.main"), Views.rows(tree));
    }

    /**
     * The heap tree works the same way. It is restricted to the marked class, c, and refresh
     * clears the mark but keeps the restriction. Reset brings back the two other classes and
     * disables itself.
     */
    @Test(timeout = 60000)
    public void heapTreeMenuRestrictsToMarkedResetsAndRefreshes() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.page(w, 16);
        JTree tree = Views.get(w, JTree.class);
        Views.expand(tree);
        assertFalse(Views.item(w, FilterSelectionAction.class, 0).isEnabled());
        Views.click(tree, 1, 1);  // c
        Gui.click(Views.item(w, FilterSelectionAction.class, 0));
        assertEquals(asList("org.demo.Workerc48"), Views.rows(tree));
        // Reset is enabled only while a restriction is active.
        assertTrue(Views.item(w, ResetAction.class, 0).isEnabled());
        Views.click(tree, 0, 1);
        assertEquals(asList("#org.demo.Workerc48"), Views.rows(tree));
        Gui.click(Views.item(w, RefreshAction.class, 0));
        assertEquals(asList("org.demo.Workerc48"), Views.rows(tree));
        Gui.click(Views.item(w, ResetAction.class, 0));
        assertEquals(asList("com.acme.Maina64", "com.acme.Storeb32"), Views.rows(tree));
        assertFalse(Views.item(w, ResetAction.class, 0).isEnabled());
    }
}
