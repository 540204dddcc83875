package app.tree;

import static app.tree.WindowMenus.COMMANDS;
import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Test;

import app.model.Fixture;

/** The two commands, each showing its candidate list. */
public class WindowCommandTest {

    @Test(timeout = 60000)
    public void commandsShowTheirCandidateLists() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        List<JMenuItem> commands = items(w, 0, COMMANDS);
        for (int i = 0; i < 2; i++) {
            assertTrue(commands.get(i).isEnabled());
            Gui.click(commands.get(i));
            JDialog d = Gui.dialog();
            // no candidate: the run's inflow is far below the first command's threshold, and the second one's
            // name test skips every leaf; so the empty-list label, and the pick buttons stay off
            assertEquals(0, Gui.find(d, JTable.class).size());
            List<JButton> buttons = Gui.find(d, JButton.class);
            assertTrue(buttons.get(1).getActionListeners()[0] instanceof RunAction);
            assertFalse(buttons.get(1).isEnabled());
            assertFalse(buttons.get(2).isEnabled());
            Gui.press(d, 0);
            assertFalse(d.isShowing());
        }
    }

    @Test(timeout = 60000)
    public void theFirstCommandListsTheCandidatesOfALargeRun() throws Exception {
        MainWindow w = Gui.open(Fixture.document(5));
        Gui.click(items(w, 0, COMMANDS).get(0));
        JDialog d = Gui.dialog();
        JTable t = Gui.find(d, JTable.class).get(0);
        // every vertex but main (no inflow, three calls out); none evictable, so no size
        String rows = "";
        for (int r = 0; r < t.getRowCount(); r++)
            rows += t.getValueAt(r, 0) + " " + t.getValueAt(r, 1) + " " + t.getValueAt(r, 2) + ";";
        assertEquals("org.demo.Cache get ;com.acme.Store save ;com.acme.Store load ;com.acme.Main init ;org.demo.Worker run ;", rows);
        Gui.press(d, 0);
    }
}
