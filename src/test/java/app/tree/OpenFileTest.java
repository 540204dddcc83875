package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.model.Fixture;
import app.model.ResultParser;

/** Opening a data file through the document menu and the tool bar's open dialog. */
public class OpenFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A file with a header, sections and data lines; line 5 is the first section heading. */
    private String file(String heading) throws Exception {
        File f = dir.newFile();
        FileWriter w = new FileWriter(f);
        w.write("# data\n  run 1\n date today\n\n" + heading + " x\n count 2\n\nData y\n1 2 3\n2 3 4\n\n");
        w.close();
        return f.getPath();
    }

    /** Clicks an open control, picks the path in the open dialog and waits until the dialog is gone. */
    private static void open(AbstractButton control, final String path) throws Exception {
        Gui.click(control);
        JDialog d = Gui.dialog();
        final JFileChooser fc = Gui.find(d, JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                fc.setSelectedFile(new File(path));
                fc.approveSelection();
            }
        });
        for (int i = 0; i < 200 && d.isShowing(); i++) {
            Thread.sleep(50);
        }
    }

    /** Answers the error dialog the open shows, and returns its message. */
    private static Object error() throws Exception {
        JDialog d = Gui.dialog();
        Object message = Gui.find(d, JOptionPane.class).get(0).getMessage();
        Gui.press(d, 0);
        return message;
    }

    private static boolean dialogShowing() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test(timeout = 60000)
    public void openEndsOnTitlePageAndErrorsShowDialogs() throws Exception {
        ResultParser doc = Fixture.document(0);
        MainWindow w = Gui.open(doc);
        JFrame frame = MainWindow.getFrameOf(w);
        AbstractButton menuItem = Gui.find(frame.getContentPane(), JMenuBar.class).get(0).getMenu(0).getItem(0);
        AbstractButton toolButton = Gui.find(Gui.find(frame.getContentPane(), JToolBar.class).get(0), JButton.class).get(0);

        // a missing file: a dialog holding just its name (the hidden texts around it are ""); the document stays
        String missing = new File(dir.getRoot(), "missing").getPath();
        open(toolButton, missing);
        assertEquals(missing, error());
        Gui.idle(w);
        assertSame(doc, MainWindow.getCurrentDocument(w));
        assertEquals("left.data", frame.getTitle());

        // the data file: with the format keywords hidden no section is recognised; the reader reads to the end and
        // reports "", so no dialog; the document is gone and the title page is back
        open(menuItem, file("Header"));
        Gui.idle(w);
        assertEquals(false, dialogShowing());
        assertNull(MainWindow.getDocument(w));
        assertNull(MainWindow.getCurrentDocument(w));
        assertEquals("", frame.getTitle());
        assertEquals(1, w.getComponentCount());
        JScrollPane title = (JScrollPane) MainWindow.getContent(w);
        assertSame(title, w.getComponent(0));
        assertEquals(ClassLoader.getSystemResource(""), Gui.find(title, JEditorPane.class).get(0).getPage());
        List<JLabel> status = Gui.find(Gui.find(frame.getContentPane(), StatusBarPanel.class).get(0), JLabel.class);
        assertEquals("", status.get(1).getText());

        // a heading the reader refuses (not a capital letter) at line 5: a dialog holding just the line number
        open(toolButton, file("header"));
        assertEquals("5", error());
        Gui.idle(w);
        assertSame(title, MainWindow.getContent(w));
    }
}
