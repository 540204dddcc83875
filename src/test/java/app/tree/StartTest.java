/*
 * Starts the program through its start class's main, looked up by reflection because that class
 * lies in the default package. A Presser thread answers the notice that appears before the first
 * window. The test then checks that exactly one window is open, that it shows the title page
 * loaded from the class path root, and that it has two menu bars and one tool bar.
 */
package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.junit.Test;

public class StartTest {

    @Test(timeout = 60000)
    public void startShowsNoticeThenTitlePageMenusAndToolBar() throws Exception {
        // The presser starts first so the notice can be answered while main is still running;
        // finish() rethrows if no dialog showed within ten seconds.
        Gui.Presser notice = Gui.pressLater(0);
        // the start class lies in the default package, as the README's start command runs it
        Class.forName("HPjmeter").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        notice.finish();
        Gui.flush();

        assertEquals(1, MainWindow.windows.size());
        MainWindow w = (MainWindow) MainWindow.windows.firstElement();
        JFrame frame = MainWindow.getFrameOf(w);
        assertTrue(frame.isShowing());
        JScrollPane title = (JScrollPane) MainWindow.getContent(w);
        assertTrue(title.isShowing());
        assertEquals(ClassLoader.getSystemResource(""), Gui.find(title, JEditorPane.class).get(0).getPage());
        assertEquals(2, Gui.find(frame.getContentPane(), JMenuBar.class).size());
        assertEquals(1, Gui.find(frame.getContentPane(), JToolBar.class).size());
    }
}
