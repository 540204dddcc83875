package app.tree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DebugGraphics;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import app.codegen.strategy.RuleRegistry;

/**
 * Test support for the views: picks a page as the page menu does, drives a view and reads what it shows.
 */
class Views {

    /** The n-th item of the window's menus whose action is of the given class. */
    static JMenuItem item(MainWindow w, Class<?> action, int n) {
        for (JMenuBar bar : Gui.find(MainWindow.getFrameOf(w).getContentPane(), JMenuBar.class)) {
            for (int m = 0; m < bar.getMenuCount(); m++) {
                for (Component c : bar.getMenu(m).getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getActionListeners().length > 0
                            && action.isInstance(((JMenuItem) c).getActionListeners()[0]) && n-- == 0) {
                        return (JMenuItem) c;
                    }
                }
            }
        }
        throw new AssertionError("no such menu item: " + action);
    }

    /** Clicks the page menu item of rule r (its index in RuleRegistry.getRules()). */
    static void page(MainWindow w, int r) throws Exception {
        int n = 0;
        for (int i = 0; i < r; i++) {
            n += RuleRegistry.getRules()[i] == null ? 0 : 1;
        }
        Gui.click(item(w, RunCommandAction.class, n));
    }

    /** The first component of a type in the window. */
    static <T> T get(MainWindow w, Class<T> type) {
        return Gui.find(MainWindow.getFrameOf(w).getContentPane(), type).get(0);
    }

    /** What a list paints, one string per row; a row filled in the mark colour starts with "#". */
    static List<String> rows(final ScrollablePanel list) throws Exception {
        final TreeMap<Integer, String> rows = new TreeMap<Integer, String>();
        final Graphics g = new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()) {
            public void drawString(String s, int x, int y) {
                add((y - 14) / 16, s);
            }

            public void fillRect(int x, int y, int width, int height) {
                if (AbstractListPanel.HIGHLIGHT_COLOR.equals(getColor())) {
                    add((y - 2) / 16, "#");
                }
            }

            void add(int row, String s) {
                rows.put(row, rows.containsKey(row) ? rows.get(row) + s : s);
            }
        };
        g.setClip(0, 0, list.getWidth(), list.getHeight());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list.paint(g);
            }
        });
        return new ArrayList<String>(rows.values());
    }

    /** The rows a tree shows, as its renderer draws them on the event thread; a marked node's row starts with "#". */
    static List<String> rows(final JTree tree) throws Exception {
        final List<String> rows = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++) {
                    Object node = tree.getPathForRow(r).getLastPathComponent();
                    Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
                            tree.isExpanded(r), tree.getModel().isLeaf(node), r, false);
                    Integer fill = c instanceof StatusTreeRenderer ? ((StatusTreeRenderer) c).fillColor
                            : ((ItemTreeRenderer) c).fillColor;
                    rows.add((fill.intValue() == 0xc0ffff ? "#" : "") + ((JLabel) c).getText());
                }
            }
        });
        return rows;
    }

    /** The marks of rows as one string: '#' for a marked row, '-' for another. */
    static String marks(List<String> rows) {
        StringBuilder s = new StringBuilder();
        for (String row : rows) {
            s.append(row.startsWith("#") ? '#' : '-');
        }
        return s.toString();
    }

    /** Expands every row of a tree, as clicks on the handles do. */
    static void expand(final JTree tree) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++) {
                    tree.expandRow(r);
                }
            }
        });
    }

    /** Makes the window small, to the given height. */
    static void shrink(final MainWindow w, final int height) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainWindow.getFrameOf(w).setSize(600, height);
                MainWindow.getFrameOf(w).validate();
            }
        });
        Gui.flush();
    }

    /** Presses, releases and clicks the mouse count times at (x, y) of a component, as the event thread does. */
    static void click(final Component c, final int x, final int y, final int count) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
                        MouseEvent.MOUSE_CLICKED }) {
                    c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, count, false));
                }
            }
        });
        Gui.flush();
    }

    /** Clicks the middle of a tree's row count times. */
    static void click(JTree tree, int row, int count) throws Exception {
        Rectangle r = tree.getRowBounds(row);
        click(tree, r.x + r.width / 2, r.y + r.height / 2, count);
    }

    /** The cells of the first table of a dialog, each row joined by spaces. */
    static List<String> cells(JDialog d) {
        JTable t = Gui.find(d, JTable.class).get(0);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < t.getColumnCount(); c++) {
                row.append(c == 0 ? "" : " ").append(t.getValueAt(r, c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Finds through the find item: types the fields of its dialog, then presses its first option. */
    static void find(MainWindow w, String... fields) throws Exception {
        Gui.click(item(w, CopyAction.class, 0));
        JDialog d = Gui.dialog();
        List<JTextField> f = Gui.find(d, JTextField.class);
        for (int i = 0; i < fields.length; i++) {
            f.get(i).setText(fields[i]);
        }
        Gui.press(d, fields.length);  // after the fields' clear buttons
        Gui.flush();
    }
}
