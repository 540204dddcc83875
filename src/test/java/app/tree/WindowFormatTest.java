package app.tree;

import static app.tree.WindowMenus.FORMATS;
import static app.tree.WindowMenus.PAGES;
import static app.tree.WindowMenus.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import org.junit.Test;

import app.model.Fixture;

/** The three formats (whole file, per group, per segment) and the range chart beside the page. */
public class WindowFormatTest {

    /** The chart of ranges on the right of the window's split. */
    private static ScrollablePanel chart(JSplitPane split) {
        return Gui.find((Container) split.getRightComponent(), ScrollablePanel.class).get(0);
    }

    @Test(timeout = 60000)
    public void formatsShowTheRangeChartBesideThePage() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        List<JMenuItem> formats = items(w, 0, FORMATS);
        List<JMenuItem> pages = items(w, 0, PAGES);
        for (JMenuItem format : formats) {
            assertTrue(format.isEnabled());
        }
        assertTrue(formats.get(0).isSelected());

        // per group: the chart of the groups (alpha, beta) beside an empty page; pages wait for a range
        Gui.click(formats.get(1));
        JSplitPane split = Gui.find((Container) MainWindow.getContent(w), JSplitPane.class).get(0);
        assertFalse(pages.get(0).isEnabled());
        WindowMenus.press(chart(split), 0);
        assertEquals("alpha", WindowMenus.status(w)); // the pressed range, not the first of the document's groups
        Gui.click(pages.get(0));
        assertTrue(Gui.find((Container) split.getLeftComponent(), ScrollablePanel.class).get(0).isShowing());

        // per segment: the chart of the segments (one, two, three)
        Gui.click(formats.get(2));
        split = Gui.find((Container) MainWindow.getContent(w), JSplitPane.class).get(0);
        WindowMenus.press(chart(split), 2);
        assertEquals("three", WindowMenus.status(w));

        // whole file: no chart, the summary again
        Gui.click(formats.get(0));
        assertEquals(0, Gui.find((Container) MainWindow.getContent(w), JSplitPane.class).size());
        assertTrue(WindowMenus.texts(w).contains("left.data"));
    }
}
