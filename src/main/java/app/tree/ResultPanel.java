/*
 * Compares two parsed results side by side. On construction it builds a default view: a two-column
 * summary grid of file name, title, labels, duration, a formatted length, column count and note
 * count for each result. attach copies the options and format from the host and turns each result
 * into a Source key through that format. refreshView then puts one of three views in the panel's
 * center: the summary when there is no rule, a rule-built pair entry (a BasePanel2) when both keys
 * exist and the rule yields one, or else the message label. Flag queries, find, save, marking and
 * selection are passed on to that active entry. A host must be attached whenever an entry is
 * created or dropped, because refreshView then calls host.refreshState.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.cache.view.ResourceFilter;
import app.cache.view.Source;
import app.codegen.strategy.Rule;
import app.model.ResultParser;
import app.util.Checks;

public class ResultPanel extends BasePanel
{
  public ResultPanel(ResultParser s1, ResultParser s2)
  {
    this.leftStats = s1;
    this.rightStats = s2;
    // s2 fills the first value column of the summary and s1 the second, since buildSummary adds
    // its first argument first in each row.
    this.defaultView = new ResizeBorderPanel(buildSummary(this.rightStats, this.leftStats));
    this.messageLabel = new JLabel(xorDecode2(""), JLabel.CENTER);
  }

  public int getFlags()
  {
    // No active entry means no flags, so the summary and message views report 0.
    return this.current == null ? 0 : this.current.getFlags();
  }

  public boolean anyFlag(int mask)
  {
    if (this.current == null) return false;
    return (this.current.getFlags() & mask) != 0;
  }

  public boolean allFlags(int mask)
  {
    // With no entry the flags are taken as 0, so only an empty mask counts as fully set. This
    // matches the result of (0 & 0) == 0.
    if (this.current == null) return mask == 0;
    return (this.current.getFlags() & mask) == mask;
  }

  public boolean acceptsFormat(ChartKind format)
  {
    // This panel declares no formats or commands of its own.
    return false;
  }

  public boolean acceptsCommand(ReportNode command)
  {
    return false;
  }

  public void attach(MainWindow host)
  {
    this.host = host;
    this.firstOption = host.isFirstOption();
    this.secondOption = host.isSecondOption();
    this.format = host.getCurrentFormat();

    // The format may yield null keys, and refreshView then shows the message label instead of an
    // entry.
    this.leftKey = this.format.createItem(this.leftStats);
    this.rightKey = this.format.createItem(this.rightStats);
    refreshView();
  }

  public void detach(MainWindow host)
  {
    // The entry is told to detach but is kept in the field. Only the host reference is cleared.
    if (this.current != null)
      this.current.onDetach(this);
    this.host = null;
  }

  public void selectionChanged(BasePanel2 view)
  {
    Checks.check(this.host != null, xorDecode2(""));
    // Selection events from an entry that is no longer active are ignored.
    if (view == this.current)
      this.host.refreshState();
  }

  public void runCommand(ReportNode command)
  {
    // Since acceptsCommand always returns false, reaching this method is reported as a failed
    // check.
    Checks.check(false, xorDecode2(""));
  }

  public void setFormat(ChartKind format)
  {
    this.format = format;
    // Changing the format rebuilds both keys and the view, because an entry is tied to the keys it
    // was built from.
    this.leftKey = this.format.createItem(this.leftStats);
    this.rightKey = this.format.createItem(this.rightStats);
    refreshView();
  }

  public String save(String name)
  {
    // There is no guard here, so an active entry must exist.
    return this.current.save(name);
  }

  public boolean matches(Rule filter)
  {
    // The pair is passed to the rule in left-then-right order.
    return filter.matchesPair(this.leftStats, this.rightStats);
  }

  public void setRule(Rule rule)
  {
    this.rule = rule;
    refreshView();
  }

  /**
   * The host state is refreshed only when an entry was removed or added. Switching between the
   * summary and the message label alone does not refresh it.
   */
  private void refreshView()
  {
    boolean changed = false;
    if (this.current != null) {
      // The old entry is detached before being dropped, so it stops calling back into this panel.
      this.current.onDetach(this);
      this.current = null;
      changed = true;
    }
    if (this.rule == null) {
      showView(this.defaultView);
    }
    else if ((this.leftKey != null) && (this.rightKey != null) &&
      ((this.current = this.rule.createPairEntry(this.leftKey, this.rightKey)) != null))
    {
      showView(this.current.getComponent());
      // The entry is attached only after its component is shown in the panel.
      this.current.onAttach(this);
      changed = true;
    }
    else
      showView(this.messageLabel);
    if (changed)
      this.host.refreshState();
  }

  public String findAgain()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.current != null, xorDecode2(""));
    return this.current.findAgain();
  }

  public String find()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.current != null, xorDecode2(""));
    return this.current.find();
  }

  public String markMatches(ResourceFilter filter, boolean all)
  {
    // Like save and clearSelection, this has no guard and needs an active entry.
    return this.current.markMatches(filter, all);
  }

  public String useSelection()
  {
    Checks.check(this.host != null, xorDecode2(""));
    Checks.check(this.current != null, xorDecode2(""));
    return this.current.useSelection();
  }

  public void clearSelection()
  {
    this.current.clearSelection();
  }

  public void setFirstOption(boolean firstOption)
  {
    // The value is stored here and also pushed to the live entry, if there is one.
    this.firstOption = firstOption;
    if (this.current != null)
      this.current.setFirstOption(firstOption);
  }

  public void setSecondOption(boolean secondOption)
  {
    this.secondOption = secondOption;
    if (this.current != null)
      this.current.setSecondOption(secondOption);
  }

  private JComponent currentView;
  private JComponent defaultView;
  private JLabel messageLabel;

  /**
   * Only one view occupies CENTER at a time: the previous one is removed before the new one is
   * added.
   */
  private void showView(JComponent view)
  {
    if (this.currentView != null) {
      this.panel.remove(this.currentView);
    }
    this.panel.add(view, BorderLayout.CENTER);
    this.currentView = view;
    // Swing needs validate after adding or removing a component at runtime to lay out again, and
    // repaint to show the change.
    this.panel.validate();
    this.panel.repaint();
  }

  /**
   * The caption column is an 8x1 grid and the value area an 8x2 grid. GridLayout fills row-major,
   * so each pair of adds into valuePane forms one row, and captions and values must be added in
   * the same order.
   */
  private static Component buildSummary(ResultParser rightStats, ResultParser leftStats)
  {
    JPanel keyPane = new JPanel();
    JPanel valuePane = new JPanel();
    keyPane.setLayout(new GridLayout(8, 1, 15, 15));
    valuePane.setLayout(new GridLayout(8, 2, 15, 15));

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    JLabel label = new JLabel(rightStats.getFileName(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getFileName(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    label = new JLabel(rightStats.getTitle(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getTitle(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    String label2 = rightStats.findLabel();
    label = new JLabel(label2, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label2 = leftStats.findLabel();
    label = new JLabel(label2, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    label = new JLabel(rightStats.getLabel(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getLabel(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    label = new JLabel(rightStats.getDurationText(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label = new JLabel(leftStats.getDurationText(), JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    // A result with no first element shows a fixed decoded text in place of a formatted length.
    if (rightStats.getFirst() != null) {
      label2 = BasePanel.formatPercent(rightStats.getFirst().totalLength()) + xorDecode2("");
    }
    else
      label2 = xorDecode2("");
    label = new JLabel(label2, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    if (leftStats.getFirst() != null) {
      label2 = BasePanel.formatPercent(leftStats.getFirst().totalLength()) + xorDecode2("");
    }
    else
      label2 = xorDecode2("");
    label = new JLabel(label2, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    String label3 = Integer.toString(rightStats.getColumnCount());
    label = new JLabel(label3, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    label3 = Integer.toString(leftStats.getColumnCount());
    label = new JLabel(label3, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    keyPane.add(new JLabel(xorDecode2(""), JLabel.RIGHT));
    if (rightStats.getNotes() != null) {
      label3 = Integer.toString(rightStats.getNotes().length);
    }
    else
      label3 = xorDecode2("");
    label = new JLabel(label3, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);
    // The test is inverted compared with the right side above, but the outcome is the same: a
    // fixed text when notes are null, otherwise their count.
    if (leftStats.getNotes() == null) {
      label3 = xorDecode2("");
    }
    else
      label3 = Integer.toString(leftStats.getNotes().length);
    label = new JLabel(label3, JLabel.LEFT);
    label.setForeground(Color.black);
    valuePane.add(label);

    // The keys and values sit side by side, with a 15-pixel strut that matches the grid gaps.
    JComponent result = new Box(BoxLayout.X_AXIS);
    result.add(keyPane);
    result.add(Box.createHorizontalStrut(15));
    result.add(valuePane);
    return result;
  }

  private ResultParser leftStats;
  private ResultParser rightStats;
  /**
   * The entry from the rule, or null while the summary or message label is shown.
   */
  private BasePanel2 current;
  /**
   * Null until attach or setFormat builds them from the format.
   */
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
