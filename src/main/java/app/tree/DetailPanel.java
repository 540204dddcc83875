package app.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import app.util.Checks;
import app.cache.view.ResourceFilter;
import app.cache.view.Source;
import app.cache.view.StoreSource;
import app.model.ResultParser;

public class DetailPanel
extends BasePanel
{
	private ResultParser info;
	private int flags;

	private Source selection2;
	private BasePanel2 pending;
	private BasePanel2 current;
	private int mode;

	private Source nextSelection;

	private JComponent content;

	private JComponent emptyPanel;
	private JLabel emptyLabel;

	public DetailPanel(ResultParser info)
	{
		super();

		this.info = info;
		flags = -1;
		if (!this.info.hasLabelsFlag()) {
			flags &= ~2;
		}

		nextSelection = new StoreSource(this.info);

		emptyLabel = new JLabel(decode(""), JLabel.CENTER);

		emptyPanel = new ResizeBorderPanel(buildInfoPanel(this.info));
	}

	public int getFlags()
	{
		if (current == null) return 0;
		return flags & current.getItemCount();
	}

	public boolean anyFlag(int mask)
	{
		if (current == null) return false;
		return (flags & current.getItemCount() & mask) != 0;
	}

	public boolean allFlags(int mask)
	{
		if (current == null) return mask == 0 ? true : false;
		return (flags & current.getItemCount() & mask) == mask;
	}

	public boolean acceptsReport(ChartKind report)
	{
		return report.matches(info);
	}

	public boolean acceptsEvent(ReportNode event)
	{
		return event.matches(selection2);
	}

	public void attach(MainWindow host)
	{
		Checks.check(this.host == null, decode(""));
		this.host = host;
		selected = host.isToolBarVisible();
		readOnly = host.isStatusBarVisible();

		report = host.getCurrentFormat();
		selection2 = report.createItem(info);

		rebuildSplit();
		refresh(false);
	}

	public void detach(MainWindow host)
	{
		Checks.check(this.host != null, decode(""));
		if (current != null) current.onDetach(this);
		if (pending != null) pending.onDetach(this);
		this.host = null;
	}

	public void onRunChanged(BasePanel2 cause)
	{
		Checks.check(this.host != null, decode(""));
		if (cause == current) {
			host.refreshState();
		}
	}

	public void rejectEvent(ReportNode event)
	{
		event.display(this, selection2);
	}

	public boolean matches(app.codegen.strategy.Rule rule)
	{
		Checks.check(this.host != null, decode(""));
		return selection2 != null
			? rule.matchesClass(selection2) : false;
	}

	public void setReport(ChartKind report)
	{
		Checks.check(this.host != null, decode(""));

		this.report = report;
		rebuildSplit();

		selection2 = this.report.createItem(this.info);
		selection = null;
		refresh(true);
	}

	private void rebuildSplit()
	{
		if (pending != null) {
			pending.setActive(false);
			panel.remove(content);
			content = null;
			pending.onDetach(this);
		}

		JLabel placeholder = new JLabel(decode(""),
			JLabel.CENTER);
		pending = report.createView(nextSelection);

		if (pending != null) {
			JSplitPane rv = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, placeholder,
				pending.getComponent());
			rv.setDividerSize(3);
			rv.setOneTouchExpandable(false);

			setContent(rv);

			rv.setDividerLocation(.80);

			pending.onAttach(this);
			rv.validate();
			pending.setActive(true);
		} else {
			setContent(placeholder);
		}

		mode = -1;
	}

	public void handleEvent(int mode)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(pending != null, decode(""));

		if (this.mode != mode) {
			this.selection2 = report.createItemAt(info, mode);
			Checks.check(selection2 != null, decode(""));

			this.mode = mode;
			refresh(true);
		}

		host.onInfo(selection2.getKey());
	}

	public void setFilter(app.codegen.strategy.Rule rule)
	{
		Checks.check(this.host != null, decode(""));
		if (this.selection != rule) {
			this.selection = rule;
			refresh(true);
		}
	}

	private void refresh(boolean pending)
	{
		if (current != null) {
			current.onDetach(this);
			current = null;
			pending = true;
		}

		if (selection2 == null) {
			Checks.check(this.pending != null && mode < 0, decode(""));
			setLeftComponent(new JLabel(decode(""), JLabel.CENTER));
		} else if (selection == null) {
			if (mode < 0) {
				setLeftComponent(emptyPanel);
				emptyPanel.validate();
				emptyPanel.repaint();
			} else {
				setLeftComponent(new JLabel(decode(""), JLabel.CENTER));
			}
		} else {
			current = selection.createEntry(selection2);

			if (current != null) {
				current.onAttach(this);

				setLeftComponent(current.getComponent());
				pending = true;
			} else {
				setLeftComponent(emptyLabel);
			}
		}

		if (pending) host.refreshState();
	}

	public String lookup(String key)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.localize(key);
	}

	public String getLabel()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.getLabel();
	}

	public String getName()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.getDescription();
	}

	public String getDescription()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.getHint();
	}

	public String formatKey
	(
		ResourceFilter info, boolean full
	)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.describe(info, full);
	}

	public void execute()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		current.clearSelection();
	}

	public void setSelected(boolean state)
	{
		Checks.check(this.host != null, decode(""));
		this.selected = state;
		if (current != null) current.onSelectionChanged(state);
	}

	public void setReadOnly(boolean state)
	{
		Checks.check(this.host != null, decode(""));
		this.readOnly = state;
		if (current != null) current.onFocusChanged(state);
	}

	private void setContent(JComponent content)
	{
		if (this.content != null) {
			panel.remove(this.content);
		}

		panel.add(content, BorderLayout.CENTER);
		this.content = content;

		panel.validate();
		panel.repaint();
	}

	private void setLeftComponent(JComponent component)
	{
		if (pending != null) {
			// swap the split's left side, keeping the divider where it was
			JSplitPane split = (JSplitPane) content;
			int location = split.getDividerLocation();
			split.setLeftComponent(component);
			if (location == 0) {
				split.setDividerLocation(500);
			} else {
				split.setDividerLocation(location);
			}
			split.validate();
			return;
		}

		setContent(component);
	}

	private static Component buildInfoPanel
	(
		ResultParser info
	)
	{
		Container cols1 = new JPanel();
		Container cols2 = new JPanel();

		final int ROWS = 8;

		cols1.setLayout(new GridLayout(ROWS, 1, 20, 15));
		cols2.setLayout(new GridLayout(ROWS, 1, 20, 15));

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		JLabel temp = new JLabel(info.getFileName(), SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		temp = new JLabel(info.getTitle(), SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		String lbl = info.findLabel();
		temp = new JLabel(lbl, SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		temp = new JLabel(info.getLabel(), SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		temp = new JLabel(info.getDurationText(), SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		lbl = info.getFirst() != null
			? BasePanel.formatPercent(info.getFirst().totalLength()) + decode("")
			: decode("");
		temp = new JLabel(lbl, SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		lbl = Integer.toString(info.getColumnCount());
		temp = new JLabel(lbl, SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		cols1.add(new JLabel(decode(""), SwingConstants.RIGHT));
		lbl = info.getNotes() != null
			? Integer.toString(info.getNotes().length)
			: decode("");
		temp = new JLabel(lbl, SwingConstants.LEFT);
		temp.setForeground(java.awt.Color.black);
		cols2.add(temp);

		Container rv = new Box(BoxLayout.X_AXIS);
		rv.add(cols1);
		rv.add(Box.createHorizontalStrut(20));
		rv.add(cols2);

		return rv;
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x22;
					break;
				case 1:
					keyValue = 0x4A;
					break;
				case 2:
					keyValue = 0x5E;
					break;
				case 3:
					keyValue = 0x0C;
					break;
				default:
					keyValue = 0x20;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
