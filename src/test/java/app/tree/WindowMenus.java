package app.tree;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test support for the window tests: menu items by position, as a user picks them (their labels are blank).
 */
class WindowMenus {

    /** Menus of the main menu bar (bar 0); the help menu is menu 0 of bar 1. */
    static final int DOCUMENT = 0, FIND = 1, VIEW = 2, FORMATS = 3, PAGES = 4, COMMANDS = 5;

    /** Items of the document menu (separators left out); the open files follow, then the exit item. */
    static final int COMPARE = 1, SAVE_AS = 2, NEW_WINDOW = 3, CLOSE_WINDOW = 4, FILES = 5;

    /** Items of the find menu. */
    static final int FIND_PROMPTED = 0, FIND_AGAIN = 1, USE_SELECTION = 2, CLEAR_MARKS = 3;

    /** The items of a menu, separators left out. */
    static List<JMenuItem> items(MainWindow w, int bar, int menu) {
        JMenu m = Gui.find(MainWindow.getFrameOf(w).getContentPane(), JMenuBar.class).get(bar).getMenu(menu);
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (int i = 0; i < m.getItemCount(); i++) {
            if (m.getItem(i) != null) {
                items.add(m.getItem(i));
            }
        }
        return items;
    }

    /** Clicks an item of the main menu bar. */
    static void click(MainWindow w, int menu, int item) throws Exception {
        Gui.click(items(w, 0, menu).get(item));
    }

    /** The message of the window's status bar. */
    static String status(MainWindow w) {
        StatusBarPanel bar = Gui.find(MainWindow.getFrameOf(w).getContentPane(), StatusBarPanel.class).get(0);
        return Gui.find(bar, JLabel.class).get(1).getText();
    }

    /** The texts of the labels in the window's content, in depth-first order. */
    static List<String> texts(MainWindow w) {
        List<String> texts = new ArrayList<String>();
        for (JLabel l : Gui.find((Container) MainWindow.getContent(w), JLabel.class)) {
            texts.add(l.getText());
        }
        return texts;
    }

    /** Picks a file in the showing file dialog and waits until the dialog is gone. */
    static void choose(final File f) throws Exception {
        JDialog d = Gui.dialog();
        final JFileChooser fc = Gui.find(d, JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                fc.setSelectedFile(f);
                fc.approveSelection();
            }
        });
        for (int i = 0; i < 200 && d.isShowing(); i++) {
            Thread.sleep(50);
        }
        Gui.flush();
    }

    /** Presses the mouse on row r of a list view, as a click does. */
    static void press(final ScrollablePanel list, final int r) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 3 + 16 * r + 8, 1, false));
            }
        });
        Gui.flush();
    }
}
