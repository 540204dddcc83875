package app.tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.model.ResultParser;

/**
 * Test support: drives the program's windows as a user does, under Xvfb.
 */
public class Gui {

    /** Waits up to ten seconds for a showing dialog, and returns it. */
    public static JDialog dialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog appeared");
    }

    /** Presses the button at index i of a dialog, as a click does. */
    public static void press(JDialog d, int i) throws Exception {
        click(find(d, JButton.class).get(i));
        for (int n = 0; n < 200 && d.isShowing(); n++) {
            Thread.sleep(50);
        }
    }

    /** A thread that presses a button of the next dialog; finish() fails if none came. */
    public static class Presser extends Thread {
        private final int index;
        private Throwable error;

        Presser(int index) {
            this.index = index;
        }

        public void run() {
            try {
                press(dialog(), index);
            } catch (Throwable e) {
                error = e;
            }
        }

        public void finish() throws Exception {
            join();
            if (error != null) {
                throw new AssertionError(error);
            }
        }
    }

    /** Presses the button at index i of the next dialog, from another thread. */
    public static Presser pressLater(int i) {
        Presser t = new Presser(i);
        t.start();
        return t;
    }

    /** Starts the first window behind the expiry notice, answering the notice. */
    public static MainWindow start() throws Exception {
        Presser t = pressLater(0);
        MainWindow w = MainWindow.newWindow();
        t.finish();
        flush();
        return w;
    }

    /** Starts behind the notice (if no window is open yet), then opens a window showing the document. */
    public static MainWindow open(ResultParser doc) throws Exception {
        if (MainWindow.windows.isEmpty()) {
            start();
        }
        MainWindow.openDocumentWindow(doc);
        flush();
        return (MainWindow) MainWindow.windows.lastElement();
    }

    /** Clicks a button or menu item on the event thread and waits for its effect. */
    public static void click(final AbstractButton b) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick(0);
            }
        });
        flush();
    }

    /** Waits until the event queue is empty and the window's worker is idle. */
    public static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        Thread.sleep(100);
    }

    /** Waits until the window's worker has run the posted action. */
    public static void idle(MainWindow w) throws Exception {
        Field f = MainWindow.class.getDeclaredField("pendingAction");
        f.setAccessible(true);
        for (int i = 0; i < 200 && (f.get(w) != null || MainWindow.isModified(w)); i++) {
            Thread.sleep(50);
        }
        flush();
    }

    /** Every component of a type inside a container, in depth-first order. */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
