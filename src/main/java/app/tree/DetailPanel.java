/*
 * Shows one parsed result as a panel whose content is either a single component or a horizontal
 * split, with a chart view from the current format on the right and an entry for the current item
 * on the left. attach stores the host window, takes its options and format, creates the item and
 * builds the split. setFormat, selectItem and setRule then change the format, item or rule and
 * call refresh, which replaces the left side. The commands and flag queries go to the current
 * entry, with flag bits masked by this panel's own flags. Most public methods check that a host is
 * attached, so attach must come before them and detach ends that period.
 */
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
	/**
	 * Parsed result shown here, fixed at construction; the item, the file source and the info
	 * panel are all built from it.
	 */
	private ResultParser info;
	/**
	 * Mask of Flags bits ANDed with the entry's own flags. It starts with every bit set.
	 */
	private int flags;

	/**
	 * Item the format built from info, either for the whole result or for the entry at
	 * selectedIndex. The rule's entry is created for it.
	 */
	private Source item;
	/**
	 * Right-hand view from the format, or null when the format gives none. When it is null,
	 * content is a single component rather than a split.
	 */
	private BasePanel2 chartView;
	/**
	 * Entry the rule created for item, shown on the left. It is null when there is no rule or the
	 * rule made none, and then the flag queries report nothing set.
	 */
	private BasePanel2 current;
	/**
	 * Index last chosen in selectItem. It is reset to -1, meaning no index is chosen, whenever the
	 * split is rebuilt.
	 */
	private int selectedIndex;

	private Source fileSource;

	/**
	 * Component now in the CENTER of panel: the JSplitPane when chartView exists, otherwise the
	 * left component itself. setLeftComponent relies on this when it casts.
	 */
	private JComponent content;

	/**
	 * Info panel shown on the left when neither a rule nor an index is selected. It is built once
	 * and reused.
	 */
	private JComponent emptyPanel;
	/**
	 * Shown when the rule creates no entry for the item.
	 */
	private JLabel emptyLabel;

	public DetailPanel(ResultParser info)
	{
		super();

		this.info = info;
		flags = -1;
		// The second option bit is cleared when the result lacks the labels flag, so no entry can
		// report it.
		if (!this.info.hasLabelsFlag()) {
			flags &= ~Flags.SECOND_OPTION;
		}

		fileSource = new StoreSource(this.info);

		emptyLabel = new JLabel(decode(""), JLabel.CENTER);

		emptyPanel = new ResizeBorderPanel(buildInfoPanel(this.info));
	}

	/**
	 * Returns 0 without an entry, otherwise only the bits set both here and in the entry. For
	 * example, flags with SECOND_OPTION cleared and entry flags 3 give 1.
	 */
	public int getFlags()
	{
		if (current == null) return 0;
		return flags & current.getFlags();
	}

	public boolean anyFlag(int mask)
	{
		if (current == null) return false;
		return (flags & current.getFlags() & mask) != 0;
	}

	/**
	 * With no entry, only an empty mask counts as all set. Otherwise every mask bit must pass both
	 * masks, so for FIND_ANY all four find bits must be set.
	 */
	public boolean allFlags(int mask)
	{
		if (current == null) return mask == 0;
		return (flags & current.getFlags() & mask) == mask;
	}

	public boolean acceptsFormat(ChartKind format)
	{
		return format.matches(info);
	}

	public boolean acceptsCommand(ReportNode command)
	{
		return command.matches(item);
	}

	/**
	 * Fails if a host is already attached. The format must be read before rebuildSplit, which asks
	 * it for the chart view, and refresh(false) then fills the left side.
	 */
	public void attach(MainWindow host)
	{
		Checks.check(this.host == null, decode(""));
		this.host = host;
		firstOption = host.isFirstOption();
		secondOption = host.isSecondOption();

		format = host.getCurrentFormat();
		item = format.createItem(info);

		rebuildSplit();
		refresh(false);
	}

	/**
	 * Lets the entry and the chart view release this panel before the host is cleared.
	 */
	public void detach(MainWindow host)
	{
		Checks.check(this.host != null, decode(""));
		if (current != null) current.onDetach(this);
		if (chartView != null) chartView.onDetach(this);
		this.host = null;
	}

	/**
	 * Only a change reported by the current entry makes the host refresh its state. Changes from
	 * any other source are ignored.
	 */
	public void selectionChanged(BasePanel2 cause)
	{
		Checks.check(this.host != null, decode(""));
		if (cause == current) {
			host.refreshState();
		}
	}

	public void runCommand(ReportNode command)
	{
		command.display(this, item);
	}

	/**
	 * Returns false when there is no item, which happens when the format made none.
	 */
	public boolean matches(app.codegen.strategy.Rule rule)
	{
		Checks.check(this.host != null, decode(""));
		return item != null
			? rule.matchesClass(item) : false;
	}

	/**
	 * Rebuilds the split for the new format before creating the item. Clearing the rule makes
	 * refresh show the info panel or a label, and passing true makes the host update its state.
	 */
	public void setFormat(ChartKind format)
	{
		Checks.check(this.host != null, decode(""));

		this.format = format;
		rebuildSplit();

		item = this.format.createItem(this.info);
		rule = null;
		refresh(true);
	}

	/**
	 * Tears down the old chart view first: it is made inactive, removed and detached before the
	 * format is asked for a new one.
	 */
	private void rebuildSplit()
	{
		if (chartView != null) {
			chartView.setActive(false);
			panel.remove(content);
			content = null;
			chartView.onDetach(this);
		}

		JLabel placeholder = new JLabel(decode(""),
			JLabel.CENTER);
		// chartView is replaced before the split is built, so setLeftComponent sees the new view
		// from here on.
		chartView = format.createView(fileSource);

		if (chartView != null) {
			JSplitPane rv = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, placeholder,
				chartView.getComponent());
			rv.setDividerSize(3);
			rv.setOneTouchExpandable(false);

			setContent(rv);

			// A ratio of 0.80 puts the divider at 80% of the split's width, leaving most of the
			// room to the left side.
			rv.setDividerLocation(.80);

			chartView.onAttach(this);
			rv.validate();
			chartView.setActive(true);
		} else {
			setContent(placeholder);
		}

		// Any earlier index referred to the old view, so it is dropped.
		selectedIndex = -1;
	}

	/**
	 * Requires a chart view, and the format must return an item for the index. Choosing the same
	 * index again skips rebuilding the item but still reports its key to the host.
	 */
	public void selectItem(int index)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(chartView != null, decode(""));

		if (this.selectedIndex != index) {
			this.item = format.createItemAt(info, index);
			Checks.check(item != null, decode(""));

			this.selectedIndex = index;
			refresh(true);
		}

		host.onInfo(item.getKey());
	}

	public void setRule(app.codegen.strategy.Rule rule)
	{
		Checks.check(this.host != null, decode(""));
		if (this.rule != rule) {
			this.rule = rule;
			refresh(true);
		}
	}

	/**
	 * Detaches any old entry, then picks the left side: a label when there is no item, the info
	 * panel with no rule and no index, a label with an index but no rule, the rule's entry, or
	 * emptyLabel when the rule makes none. changed becomes true when an entry is dropped or
	 * attached.
	 */
	private void refresh(boolean changed)
	{
		if (current != null) {
			current.onDetach(this);
			current = null;
			changed = true;
		}

		if (item == null) {
			// A missing item is accepted only with a chart view and before any index is chosen.
			Checks.check(this.chartView != null && selectedIndex < 0, decode(""));
			setLeftComponent(new JLabel(decode(""), JLabel.CENTER));
		} else if (rule == null) {
			if (selectedIndex < 0) {
				setLeftComponent(emptyPanel);
				emptyPanel.validate();
				emptyPanel.repaint();
			} else {
				setLeftComponent(new JLabel(decode(""), JLabel.CENTER));
			}
		} else {
			current = rule.createEntry(item);

			if (current != null) {
				current.onAttach(this);

				setLeftComponent(current.getComponent());
				changed = true;
			} else {
				setLeftComponent(emptyLabel);
			}
		}

		if (changed) host.refreshState();
	}

	/**
	 * Like the commands below, save needs an attached host and an entry. The entry does the work,
	 * and its text result goes back to the caller.
	 */
	public String save(String path)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.save(path);
	}

	public String useSelection()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.useSelection();
	}

	public String find()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.find();
	}

	public String findAgain()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.findAgain();
	}

	public String markMatches
	(
		ResourceFilter filter, boolean all
	)
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		return current.markMatches(filter, all);
	}

	public void clearSelection()
	{
		Checks.check(this.host != null, decode(""));
		Checks.check(current != null, decode(""));
		current.clearSelection();
	}

	/**
	 * The option is stored here even when there is no entry to pass it to.
	 */
	public void setFirstOption(boolean state)
	{
		Checks.check(this.host != null, decode(""));
		this.firstOption = state;
		if (current != null) current.setFirstOption(state);
	}

	public void setSecondOption(boolean state)
	{
		Checks.check(this.host != null, decode(""));
		this.secondOption = state;
		if (current != null) current.setSecondOption(state);
	}

	/**
	 * Swaps the CENTER component of panel, then validates and repaints so the new layout shows at
	 * once.
	 */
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

	/**
	 * With a chart view, content is the split and only its left side changes. Otherwise the
	 * component becomes the whole content.
	 */
	private void setLeftComponent(JComponent component)
	{
		if (chartView != null) {
			// swap the split's left side, keeping the divider where it was
			JSplitPane split = (JSplitPane) content;
			int location = split.getDividerLocation();
			split.setLeftComponent(component);
			// A divider at 0 would leave the new left side with no room, so it is placed at 500
			// pixels instead.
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

	/**
	 * Builds two 8-row grids side by side, with right-aligned captions on the left and the
	 * result's values on the right, separated by a 20-pixel strut. Captions and values are added
	 * in pairs so row n of both grids lines up, and adding a row needs a larger ROWS.
	 */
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
		// Shows the first element's total length through formatPercent with a suffix, or fallback
		// text when there is no first element.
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
	/**
	 * Replaces each char with its XOR against one of five fixed values picked by position modulo
	 * 5. The result has the same length, and applying it twice gives back the input.
	 */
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
