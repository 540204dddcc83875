package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.cache.view.ResourceFilter;
import app.cache.view.Source;
import app.codegen.strategy.Rule;
import app.model.ResultParser;
import app.model.Segment;
import app.util.Checks;

public class ResultPanel extends BasePanel
{
  public ResultPanel(ResultParser s1, ResultParser s2)
  {
    this.leftStats = s1;
    this.rightStats = s2;
    this.defaultView = new ResizeBorderPanel(buildSummary(this.rightStats, this.leftStats));
    this.messageLabel = new JLabel(xorDecode2(""), 0);
  }

  public int getFlags()
  {
    return this.runner == null ? 0 : this.runner.getItemCount();
  }

  public boolean anyFlag(int count)
  {
    if (this.runner == null) return false;
    return (this.runner.getItemCount() & count) != 0;
  }

  public boolean allFlags(int count)
  {
    if (this.runner == null) return count == 0;
    return (this.runner.getItemCount() & count) == count;
  }

  public boolean acceptsReport(ChartKind report)
  {
    return false;
  }

  public boolean acceptsEvent(ReportNode event)
  {
    return false;
  }

  public void attach(MainWindow host)
  {
    this.host = host;
    this.selected = host.isToolBarVisible();
    this.readOnly = host.isStatusBarVisible();
    this.report = host.getCurrentFormat();

    this.leftKey = this.report.createItem(this.leftStats);
    this.rightKey = this.report.createItem(this.rightStats);
    refreshView();
  }

  public void detach(MainWindow host)
  {
    if (this.runner != null)
      this.runner.onDetach(this);
    this.host = null;
  }

  public void onRunChanged(BasePanel2 run)
  {
    Checks.check(this.host != null, xorDecode2(""));
    if (run == this.runner)
      this.host.refreshState();
  }

  public void rejectEvent(ReportNode event)
  {
    Checks.check(false, xorDecode2(""));
  }

  public void setReport(ChartKind report)
  {
    this.report = report;
    this.leftKey = this.report.createItem(this.leftStats);
    this.rightKey = this.report.createItem(this.rightStats);
    refreshView();
  }

  public String lookup(String name)
  {
    return this.runner.localize(name);
  }

  public boolean matches(Rule filter)
  {
    return filter.matchesPair(this.leftStats, this.rightStats);
  }

  public void setFilter(Rule filter)
  {
    this.selection = filter;
    refreshView();
  }

  private void refreshView()
  {
    boolean modeChanged = false;
    if (this.runner != null) {
      this.runner.onDetach(this);
      this.runner = null;
      modeChanged = true;
    }
    if (this.selection == null) {
      showView(this.defaultView);
    }
    else if ((this.leftKey != null) && (this.rightKey != null) &&
      ((this.runner = this.selection.createPairEntry(this.leftKey, this.rightKey)) != null))
    {
      showView(this.runner.getComponent());
      this.runner.onAttach(this);
      modeChanged = true;
    }
    else
      showView(this.messageLabel);
    if (modeChanged)
      this.host.refreshState();
  }

  public String getDescription()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.runner != null, xorDecode2(""));
    return this.runner.getHint();
  }

  public String getName()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.runner != null, xorDecode2(""));
    return this.runner.getDescription();
  }

  public String formatKey(ResourceFilter key, boolean includeTime)
  {
    return this.runner.describe(key, includeTime);
  }

  public String getLabel()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.runner != null, xorDecode2(""));
    return this.runner.getLabel();
  }

  public void execute()
  {
    this.runner.clearSelection();
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
    if (this.runner != null)
      this.runner.onSelectionChanged(selected);
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    if (this.runner != null)
      this.runner.onFocusChanged(readOnly);
  }

  private JComponent currentView;
  private JComponent defaultView;
  private JLabel messageLabel;

  private void showView(JComponent view)
  {
    if (this.currentView != null) {
      this.panel.remove(this.currentView);
    }
    this.panel.add(view, BorderLayout.CENTER);
    this.currentView = view;
    this.panel.validate();
    this.panel.repaint();
  }

  private static Component buildSummary(ResultParser rightStats, ResultParser leftStats)
  {
    JPanel keyPane = new JPanel();
    JPanel valuePane = new JPanel();
    keyPane.setLayout(new GridLayout(8, 1, 15, 15));
    valuePane.setLayout(new GridLayout(8, 2, 15, 15));

    keyPane.add(new JLabel(xorDecode2(""), 4));
    JLabel label = new JLabel(rightStats.getFileName(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getFileName(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    label = new JLabel(rightStats.getTitle(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getTitle(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    String label2 = rightStats.findLabel();
    label = new JLabel(label2, 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label2 = leftStats.findLabel();
    label = new JLabel(label2, 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    label = new JLabel(rightStats.getLabel(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getLabel(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    label = new JLabel(rightStats.getDurationText(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getDurationText(), 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    if (rightStats.getFirst() != null) {
      label2 = BasePanel.formatPercent(rightStats.getFirst().totalLength()) + xorDecode2("");
    }
    else
      label2 = xorDecode2("");
    label = new JLabel(label2, 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    if (leftStats.getFirst() != null) {
      label2 = BasePanel.formatPercent(leftStats.getFirst().totalLength()) + xorDecode2("");
    }
    else
      label2 = xorDecode2("");
    label = new JLabel(label2, 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    String label3 = Integer.toString(rightStats.getColumnCount());
    label = new JLabel(label3, 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    label3 = Integer.toString(leftStats.getColumnCount());
    label = new JLabel(label3, 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), 4));
    if (rightStats.getNotes() != null) {
      label3 = Integer.toString(rightStats.getNotes().length);
    }
    else
      label3 = xorDecode2("");
    label = new JLabel(label3, 2);
    label.setForeground(Color.black);
    valuePane.add(label);
    Segment[] numbers = leftStats.getNotes();
    if (numbers == null) {
      label3 = xorDecode2("");
    }
    else
      label3 = Integer.toString(leftStats.getNotes().length);
    label = new JLabel(label3, 2);
    label.setForeground(Color.black);
    valuePane.add(label);

    JComponent result = new Box(0);
    result.add(keyPane);
    result.add(Box.createHorizontalStrut(15));
    result.add(valuePane);
    return result;
  }

  private ResultParser leftStats;
  private ResultParser rightStats;
  private BasePanel2 runner;
  private Source leftKey;
  private Source rightKey;

  // Decodes an obfuscated string literal.
  private static String xorDecode2(String str) { char[] data = str.toCharArray();
    int i, len = data.length;
    for (i = 0; i < len; i++) {
      switch (i % 5) {

        case 0:
          data[i] ^= '\025';
          break;
        case 1:
          data[i] ^= 'A';
          break;
        case 2:
          data[i] ^= '[';
          break;
        case 3:
          data[i] ^= 'q';
          break;
        default:
          data[i] ^= 'D';
          break;
      }
    }
    return new String(data);
  }
}
