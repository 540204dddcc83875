package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import javax.swing.JTree;

import org.junit.Test;

import app.model.Fixture;

/** Find (the find dialog's first option) marks the matching rows and scrolls to the first, in a small window. */
public class ViewFindTest {

    @Test(timeout = 60000)
    public void findInAListMarksTheMatchesAndScrollsToTheFirst() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.shrink(w, 105);  // two rows show
        // value list: package, class, method; bars and counts: package, class. A match low in the list, then the top.
        int[] pages = { 0, 13, 19 };
        String[][][] finds = { { { "org.demo", "", "" }, { "com.acme", "Main", "" } },
            { { "com.acme", "Main" }, { "com.acme", "" } }, { { "org.demo", "" }, { "com.acme", "" } } };
        String[][] marks = { { "--#-#-", "#----#" }, { "---#", "#--#" }, { "--#", "##-" } };
        for (int i = 0; i < pages.length; i++) {
            Views.page(w, pages[i]);
            ScrollablePanel list = Views.get(w, ScrollablePanel.class);
            assertEquals(3 + 16 * marks[i][0].length(), list.getPreferredSize().height);  // as tall as its rows
            for (int j = 0; j < 2; j++) {
                Views.find(w, finds[i][j]);
                String marked = Views.marks(Views.rows(list));
                assertEquals(marks[i][j], marked);
                assertTrue(list.getVisibleRect().contains(new Rectangle(0, 3 + 16 * marked.indexOf('#'), 1, 16)));
            }
        }
    }

    @Test(timeout = 60000)
    public void findInTheTreesMarksTheMatchesOpensAndScrollsToThem() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        Views.shrink(w, 140);  // two rows show above the legend
        // call tree: Store.save, opened where it takes longest (under load); heap tree: Store d (its dialog's first
        // option finds the first match only)
        int[] pages = { 9, 16 };
        String[][] finds = { { "", "Store", "save" }, { "", "Store", "d" } };
        String[] marks = { "--#--", "---#-" };
        for (int i = 0; i < pages.length; i++) {
            Views.page(w, pages[i]);
            JTree tree = Views.get(w, JTree.class);
            Views.find(w, finds[i]);
            String marked = Views.marks(Views.rows(tree));
            assertEquals(marks[i], marked);
            assertTrue(tree.getVisibleRect().contains(tree.getRowBounds(marked.indexOf('#'))));
        }
    }
}
