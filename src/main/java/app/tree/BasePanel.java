/*
 * Abstract base for panels that live inside a MainWindow. Each panel owns a JPanel with a
 * BorderLayout and keeps the current host, chart format, rule and two boolean options. Menus,
 * buttons, side components, status text and warnings are all forwarded to the host. That field
 * stays null until a subclass's attach sets it, so those forwarding calls need an attached panel.
 * Subclasses supply flag queries, find, save, selection handling and command dispatch.
 */
package app.tree;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;

import app.cache.view.ResourceFilter;
import app.codegen.strategy.Rule;

public abstract class BasePanel
implements SelectionHandler {
    /**
     * Set by subclass attach implementations; every forwarding method below dereferences it
     * without a null check.
     */
    protected MainWindow host;
    protected JPanel panel;
    protected ChartKind format;
    protected Rule rule;
    protected boolean firstOption;
    protected boolean secondOption;

    public abstract boolean anyFlag(int mask);

    public abstract boolean allFlags(int mask);

    public abstract int getFlags();

    public abstract boolean matches(Rule filter);

    public abstract boolean acceptsFormat(ChartKind format);

    public abstract boolean acceptsCommand(ReportNode command);

    public abstract void attach(MainWindow host);

    public abstract void detach(MainWindow host);

    public abstract String save(String path);

    public abstract void setRule(Rule rule);

    public abstract String useSelection();

    public abstract void selectionChanged(BasePanel2 view);

    public abstract String find();

    public abstract String findAgain();

    public abstract String markMatches(ResourceFilter filter, boolean all);

    public abstract void clearSelection();

    public abstract void setFirstOption(boolean firstOption);

    public abstract void setSecondOption(boolean secondOption);

    public abstract void setFormat(ChartKind format);

    public abstract void runCommand(ReportNode command);

    protected BasePanel() {
        // A BorderLayout lets a subclass swap a single view in and out of the CENTER region.
        this.panel = new JPanel();
        this.panel.setLayout(new BorderLayout());
    }

    public JFrame getFrame() {
        // Only works while attached, because the frame comes from the host.
        return this.host.getFrame();
    }

    public MainWindow getHost() {
        return this.host;
    }

    public JComponent getPanel() {
        return this.panel;
    }

    public void addMenu(JMenu jMenu) {
        this.host.addMenu(jMenu);
    }

    public void addButton(JButton jButton) {
        this.host.addButton(jButton);
    }

    public void removeMenu(JMenu jMenu) {
        this.host.removeMenu(jMenu);
    }

    public void removeButton(JButton jButton) {
        this.host.removeButton(jButton);
    }

    public void showSideComponent(JComponent jComponent) {
        this.host.showSideComponent(jComponent);
    }

    /**
     * The component argument is not passed on, because the host's hideSideComponent takes no
     * argument.
     */
    public void hideSideComponent(JComponent jComponent) {
        this.host.hideSideComponent();
    }

    public void resetStatus() {
        this.host.resetStatus();
    }

    public void setStatusText(String string) {
        this.host.setStatusText(string);
    }

    public void setMessage(String string) {
        // Messages reach the host through its warning channel rather than the status line.
        this.host.onWarning(string);
    }

    public boolean isFirstOption() {
        return this.firstOption;
    }

    public boolean isSecondOption() {
        return this.secondOption;
    }

    /**
     * Does nothing here; a subclass that supports indexed selection overrides it.
     */
    public void selectItem(int index) {
    }

    /**
     * Scales by 100 and rounds half up, then puts a decimal point before the last two digits. So f
     * is shown with two decimals: for 12.345, 1234.5 + 0.5 truncates to 1235, which gives "12.35".
     */
    protected static String formatPercent(float f) {
        long l = (long)(100.0f * f + 0.5f);
        String string = Long.toString(l);
        int n = string.length();
        // One- and two-digit results have no integer part to split off. For these, a decoded
        // prefix is put in front of the digits instead, as with 0.5, which gives 50.
        switch (n) {
            case 1: {
                return xorDecode("") + string;
            }
            case 2: {
                return xorDecode("") + string;
            }
        }
        // For three or more digits, everything but the last two digits is the integer part.
        String string2 = string.substring(0, n - 2);
        string = string.substring(n - 2);
        return string2 + "." + string;
    }

    // Decodes an obfuscated string literal.
    private static String xorDecode(String str) { char[] data = str.toCharArray();
      // Uses the same five-step cycling XOR as the other decoders, with its own five values.
      int i, len = data.length;
      for (i = 0; i < len; i++) {
        switch (i % 5) {

          case 0:
            data[i] ^= '\f';
            break;
          case 1:
            data[i] ^= 'q';
            break;
          case 2:
            data[i] ^= 'R';
            break;
          case 3:
            data[i] ^= '%';
            break;
          default:
            data[i] ^= 'E';
            break;
        }
      }
      return new String(data);
    }
}
