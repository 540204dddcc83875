package app.tree;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.model.Fixture;

/** Save through the window's save item writes the rows a list shows, one a line: value, space, name. */
public class ViewSaveTest {

    @Test(timeout = 60000)
    public void saveWritesTheRowsOfEachList() throws Exception {
        MainWindow w = Gui.open(Fixture.document(0));
        File file = File.createTempFile("view", ".txt");
        // per-class bars, per-class counts (the value list: WindowViewTest)
        for (int page : new int[] { 13, 19 }) {
            Views.page(w, page);
            file.delete();
            Gui.click(Views.item(w, SaveAsAction.class, 0));
            WindowMenus.choose(file);
            List<String> lines = new ArrayList<String>();
            for (String line : Files.readAllLines(file.toPath())) {
                lines.add(line.replaceFirst(" ", ""));
            }
            assertEquals(Views.rows(Views.get(w, ScrollablePanel.class)), lines);
        }
        assertEquals("6 com.acme.Store", Files.readAllLines(file.toPath()).get(0));
        file.delete();
    }
}
