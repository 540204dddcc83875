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
    protected MainWindow host;
    protected JPanel panel;
    protected ChartKind report;
    protected Rule selection;
    protected boolean selected;
    protected boolean readOnly;

    public abstract boolean anyFlag(int mask);

    public abstract boolean allFlags(int mask);

    public abstract int getFlags();

    public abstract boolean matches(Rule filter);

    public abstract boolean acceptsReport(ChartKind report);

    public abstract boolean acceptsEvent(ReportNode event);

    public abstract void attach(MainWindow host);

    public abstract void detach(MainWindow host);

    public abstract String lookup(String name);

    public abstract void setFilter(Rule filter);

    public abstract String getLabel();

    public abstract void onRunChanged(BasePanel2 run);

    public abstract String getName();

    public abstract String getDescription();

    public abstract String formatKey(ResourceFilter key, boolean includeTime);

    public abstract void execute();

    public abstract void setSelected(boolean selected);

    public abstract void setReadOnly(boolean readOnly);

    public abstract void setReport(ChartKind report);

    public abstract void rejectEvent(ReportNode event);

    protected BasePanel() {
        this.panel = new JPanel();
        this.panel.setLayout(new BorderLayout());
    }

    public JFrame getFrame() {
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

    public void addComponent(JComponent jComponent) {
        this.host.showSideComponent(jComponent);
    }

    public void clearView(JComponent jComponent) {
        this.host.hideSideComponent();
    }

    public void reload() {
        this.host.resetStatus();
    }

    public void setTitle(String string) {
        this.host.setStatusText(string);
    }

    public void setMessage(String string) {
        this.host.onWarning(string);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public void handleEvent(int aID) {
    }

    protected static String formatPercent(float f) {
        long l = (long)(100.0f * f + 0.5f);
        String string = Long.toString(l);
        int n = string.length();
        switch (n) {
            case 1: {
                return xorDecode("") + string;
            }
            case 2: {
                return xorDecode("") + string;
            }
        }
        String string2 = string.substring(0, n - 2);
        string = string.substring(n - 2);
        return string2 + "." + string;
    }

    // Decodes an obfuscated string literal.
    private static String xorDecode(String str) { char[] data = str.toCharArray();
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
