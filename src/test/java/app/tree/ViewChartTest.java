package app.tree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import app.model.Fixture;

/** The range charts: a bar's breakdown pie, and the read-only chart beside a page choosing its group. */
public class ViewChartTest {

    @Test(timeout = 60000)
    public void doubleClickOnABarShowsItsBreakdownPie() throws Exception {
        MainWindow w = Gui.open(Fixture.document(4));
        Views.page(w, 6);
        Views.click(Views.get(w, ScrollablePanel.class), 5, 3 + 16 + 8, 2);
        JDialog d = Gui.dialog();
        // title, then a legend row per part: its percent in tenths (no decimal point), a blank name
        List<String> labels = new ArrayList<String>();
        for (JLabel l : Gui.find(d, JLabel.class)) {
            labels.add(l.getText());
        }
        assertEquals(asList("two", "0", " 180", "0", "0", "0", "0", " 533", " 287"), labels);
        // slices clockwise from the top: 18 % orange, 53.3 % grey, 28.7 % white
        PieChart pie = Gui.find(d, PieChart.class).get(0);
        int width = pie.getWidth(), height = pie.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        pie.paint(image.getGraphics());
        assertEquals(0xffaa33, image.getRGB(width * 5 / 8, height / 4) & 0xffffff);
        assertEquals(0xcccccc, image.getRGB(width / 2, height * 3 / 4) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(width / 4, height * 3 / 8) & 0xffffff);
        Gui.press(d, 0);
    }

    @Test(timeout = 60000)
    public void clickInTheChartBesideAPageShowsThePageForThatGroup() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        // group format: the groups' chart beside the page
        Gui.click(Views.item(w, RemoveItemAction.class, 1));
        ScrollablePanel chart = Views.get(w, ScrollablePanel.class);
        assertEquals(asList("alpha", "beta"), Views.rows(chart));
        Views.click(chart, 5, 3 + 8, 1);
        Views.page(w, 0);
        assertEquals("1100com.acme.Main.main", Views.rows(page(w, chart)).get(0));  // segments one and two
        Views.click(chart, 5, 3 + 16 + 8, 1);
        assertEquals(asList("alpha", "#beta"), Views.rows(chart));
        assertEquals(asList("500com.acme.Main.main", "500com.acme.Store.load", "250com.acme.Store.save"),
            Views.rows(page(w, chart)));
    }

    /** The page's list: the list in the window that is not the chart. */
    private static ScrollablePanel page(MainWindow w, ScrollablePanel chart) {
        List<ScrollablePanel> lists = Gui.find(MainWindow.getFrameOf(w).getContentPane(), ScrollablePanel.class);
        lists.remove(chart);
        return lists.get(0);
    }
}
