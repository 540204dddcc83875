/*
 * Shows a NodeGraph's nodes as a Swing tree inside a panel that a host BasePanel attaches and
 * detaches, contributing a menu, an optional toolbar button and a legend side component. The
 * constructor builds the components, and initTree installs a fresh RangeTreeNode root and model.
 * The flat items array mirrors the tree: each TreeNode's checked flag marks a match, and its
 * payload refers to the RangeTreeNode shown for it. markMatches checks items against a filter and
 * then expands and scrolls to them, and updateSelection turns the checked flags into selectedIndex
 * and host notifications. Most public methods require onAttach to have run first.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.util.Checks;
import app.cache.view.ResourceFilter;
import app.table.FlagSource;
import app.table.NodeGraph;
import app.table.TreeNode;
import app.model.MemberRef;

public class TreePanel extends BasePanel2 {
    private static ImageIcon toolbarIcon;
    private static boolean savedAsDefault = false;
    /**
     * Starting threshold for panels not in collapsed mode; setDefaultThreshold changes it for
     * panels constructed afterwards.
     */
    private static long defaultThreshold = 50L;
    private JPanel mainPanel;
    private JLabel statusLabel;
    private JPanel spacerPanel;
    private JSlider zoomSlider;
    private JScrollPane scrollPane;
    private JViewport viewport;
    private JTree tree;
    private DefaultTreeModel model;
    private RangeTreeNode rootNode;
    private JMenu menu;
    private JMenuItem menuItemDerive;
    private JMenuItem showAllItem;
    private JButton iconButton;
    private BasePanel host;
    private JLabel timeLabel;
    private PrimaryLegendPanel legend;
    /**
     * Offset most recently passed to setOffset, kept so other classes can read it through
     * getLastOffset.
     */
    private long lastOffset;
    private long threshold;
    private boolean qualified;
    private boolean showParams;
    /**
     * Index into items of the only checked node, or -1 when no node or more than one node is
     * checked.
     */
    private int selectedIndex;
    private TreeNode[] items;
    private TreeNode[] filteredItems;
    /**
     * allItems keeps the roots read at construction, while filteredItems starts as the same array
     * and can be replaced through setFilteredItems.
     */
    private TreeNode[] allItems;
    private boolean collapsed;
    protected static Font labelFont;
    protected static ImageIcon collapsedIcon;
    protected static ImageIcon expandedIcon;
    protected static Integer colorPrimary;
    protected static Integer colorGray;
    protected static Integer colorDark;
    protected static Integer colorBlack;
    protected static Integer colorLight;
    private static String[] primaryLabels;
    private static String[] secondaryLabels;

    public TreePanel(String name, NodeGraph loadResult, boolean mode) {
        super();
        boolean eq = BasePanel2.skipChecks;
        String text = loadResult.describeFlags();
        this.collapsed = mode;
        // Collapsed panels start at threshold 0; others take the current static default, 50 unless
        // changed.
        this.threshold = this.collapsed ? 0 : defaultThreshold;
        this.selectedIndex = -1;
        this.timeLabel = new JLabel(xorDecode("") + threshold);
        this.timeLabel.setForeground(Color.black);
        JComponent labelsPanel = new Box(BoxLayout.X_AXIS);
        JComponent primaryLabel = new JLabel(name);
        primaryLabel.setForeground(ColorPalette.colorFor(BasePanel2.ACCENT_COLOR));
        labelsPanel.add(primaryLabel);
        if (!eq) {
            if (text != null) {
                labelsPanel.add(Box.createHorizontalStrut(8));
                JComponent secondaryLabel = new JLabel(text);
                secondaryLabel.setForeground(Color.red);
                labelsPanel.add(secondaryLabel);
            }
            this.mainPanel = new JPanel();
            this.mainPanel.setLayout(new BorderLayout());
            this.mainPanel.add(labelsPanel, BorderLayout.NORTH);
            this.scrollPane = new JScrollPane();
            this.viewport = this.scrollPane.getViewport();
            this.items = loadResult.getNodes();
            this.filteredItems = loadResult.getRoots();
            this.allItems = this.filteredItems;
            this.tree = new JTree();
            initTree();
            this.tree.setCellRenderer(new StatusTreeRenderer(this));
            this.tree.setRootVisible(false);
            this.tree.setShowsRootHandles(true);
        }
        // The UI, listener and viewport wiring run outside the eq check and use tree, viewport and
        // mainPanel, so they depend on the block above having created them.
        BasicTreeUI treeUI = new LineTreeUI(this);
        treeUI.setCollapsedIcon(collapsedIcon);
        this.tree.setUI(treeUI);
        this.tree.addMouseListener(new TreeMouseHandler(this));
        this.viewport.add(this.tree);
        this.mainPanel.add(this.scrollPane, BorderLayout.CENTER);
        this.menu = new JMenu(xorDecode(""));
        JMenuItem jumpSettingsItem = new JMenuItem(xorDecode(""));
        AbstractAction jumpSettingsAction = new SettingsDialogAction(this);
        // The settings action is enabled only when callFlag ends up true; with eq false that means
        // the panel is not collapsed.
        boolean callFlag = this.collapsed;
        if (!eq) {
            callFlag = !callFlag;
        }
        jumpSettingsAction.setEnabled(callFlag);
        jumpSettingsItem.addActionListener(jumpSettingsAction);
        jumpSettingsItem.setEnabled(jumpSettingsAction.isEnabled());
        this.menu.add(jumpSettingsItem);
        JMenuItem menuItemDerive = new JMenuItem(xorDecode(""));
        menuItemDerive.addActionListener(new FilterActiveAction(this));
        menuItemDerive.setEnabled(false);
        this.menu.add(menuItemDerive);
        this.menuItemDerive = menuItemDerive;

        JMenuItem menuItemStop = new JMenuItem(xorDecode(""));
        menuItemStop.addActionListener(new StopAction(this));
        menuItemStop.setEnabled(false);
        this.menu.add(menuItemStop);
        // The stop item is stored as showAllItem so the getShowAllItem accessor can enable it
        // later; both it and the derive item start disabled.
        this.showAllItem = menuItemStop;

        JMenuItem reloadMenuItem = new JMenuItem(xorDecode(""));
        AbstractAction reloadAction = new ReloadAction(this);
        reloadMenuItem.addActionListener(reloadAction);
        reloadMenuItem.setEnabled(reloadAction.isEnabled());
        TreePanel eventSource = this;
        // iconButton is left set only when eq is false, the toolbar icon loaded and the panel is
        // not collapsed; every other path ends by nulling it, which onAttach and onDetach use to
        // skip the button.
        if (!eq) {
            eventSource.menu.add(reloadMenuItem);
            if (toolbarIcon != null) {
                eventSource = this;
                if (!eq) {
                    if (!eventSource.collapsed) {
                        this.iconButton = new JButton(toolbarIcon);
                        this.iconButton.addActionListener(jumpSettingsAction);
                        this.iconButton.setToolTipText(xorDecode(""));
                        if (!eq) {
                            return;
                        }
                        FlagSource.enabled = !FlagSource.enabled;
                    }
                    eventSource = this;
                }
            } else {
                eventSource = this;
            }
        }
        eventSource.iconButton = null;
    }

    /**
     * Each call replaces the root and model, so rebuildTree discards every previous tree node
     * before the root is positioned at the current threshold.
     */
    private void initTree() {
        this.rootNode = new RangeTreeNode(this);
        this.model = new DefaultTreeModel(this.rootNode);
        this.tree.setModel(this.model);
        setOffset(this.threshold);
    }

    public int getFlags() {
        // USE_SELECTION is included only while exactly one node is checked, matching the
        // requirement in useSelection.
        return SIDE_COMPONENT | FIND_THREE_FIELDS | SECOND_OPTION | FIRST_OPTION | (this.selectedIndex >= 0 ? USE_SELECTION : 0) | CLEAR_MARKS;
    }

    public void onAttach(BasePanel host) {
        // A panel can be attached to only one host at a time; onDetach must run before it is
        // attached again.
        Checks.check(this.host == null, xorDecode(""));
        host.addMenu(this.menu);
        if (this.iconButton != null) {
            host.addButton(this.iconButton);
        }
        this.host = host;
        this.qualified = host.isFirstOption();
        this.showParams = host.isSecondOption();
        this.legend = new PrimaryLegendPanel(this);
        this.host.showSideComponent(this.legend);
        // The redraw follows the reads of both host options so rendering uses the values just
        // taken from the host.
        RangeTreeNode.fireChanged(this.rootNode);
    }

    public JComponent getComponent() {
        Checks.check(host != null, xorDecode(""));
        return this.mainPanel;
    }

    public void setFirstOption(boolean flag) {
        Checks.check(host != null, xorDecode(""));
        this.qualified = flag;
        RangeTreeNode.fireChanged(this.rootNode);
    }

    public void setSecondOption(boolean flag) {
        Checks.check(host != null, xorDecode(""));
        this.showParams = flag;
        RangeTreeNode.fireChanged(this.rootNode);
    }

    public void clearSelection() {
        Checks.check(host != null, xorDecode(""));
        // Clearing the flags also runs updateSelection, which may notify the host if a single
        // selection is lost.
        clearFlags();
        this.tree.repaint();
    }

    public String useSelection() {
        // Valid only while exactly one node is checked; the node's owner name, formatted owner and
        // member name are handed to OptionDialog, and null is returned.
        Checks.check(selectedIndex >= 0, xorDecode(""));
        TreeNode node = items[selectedIndex];
        MemberRef panelRef = node.getSource();
        OptionDialog.setPackageSecondaryTertiary(panelRef.getOwnerName(), panelRef.formatOwner(false), panelRef.getName());
        return null;
    }

    public String find() {
        Checks.check(host != null, xorDecode(""));
        return OptionDialog.resolveThreeField(host);
    }

    public String findAgain() {
        Checks.check(host != null, xorDecode(""));
        return OptionDialog.resolveThreeFieldSilent(host);
    }

    public String markMatches(ResourceFilter resourceFilter, boolean all) {
        Checks.check(host != null, xorDecode(""));
        clearSelection();
        // Clearing every payload here means only nodes that the tree placed again after the reset
        // count as present in the tree below.
        resetItems();
        int matchCount = 0;
        int hiddenCount = 0;
        // Example with all false: matches at indexes 0 (no payload) and 3 (with payload) give
        // matchCount 2 and hiddenCount 1, and the loop stops at 3.
        for (int i = 0; i < items.length; ++i) {
            if (resourceFilter.matchesResource(items[i].getSource())) {
                items[i].checked = true;
                ++matchCount;
                if (items[i].payload != null) {
                    ++hiddenCount;
                    // unless all matches are wanted, stop at the first one present in the tree
                    if (!all) {
                        break;
                    }
                }
            }
        }
        // many matches in a large list need the user's confirmation
        if (hiddenCount > 40 && items.length > 1000) {
            // For example, 41 matches in the tree among 1001 items trigger the dialog; declining
            // clears the checks and returns null.
            if (!askConfirm(matchCount, hiddenCount)) {
                clearSelection();
                return null;
            }
        }
        // Expanding each match's parent path makes the matched row itself visible, so its row
        // number can be looked up next.
        for (int x = 0; x < items.length; ++x) {
            if (items[x].checked) {
                DefaultMutableTreeNode rtNode = (RangeTreeNode) items[x].payload;
                if (rtNode != null) {
                    TreePath path = new TreePath(model.getPathToRoot(rtNode.getParent()));
                    tree.expandPath(path);
                }
            }
        }
        if (hiddenCount > 0) {
            // The smallest row among the visible matches is the one nearest the top, and scrolling
            // to it shows the first match.
            int bestRow = Integer.MAX_VALUE;
            for (int j = 0; j < items.length; ++j) {
                if (items[j].checked) {
                    RangeTreeNode rtNode = (RangeTreeNode) items[j].payload;
                    if (rtNode != null) {
                        TreePath path = new TreePath(model.getPathToRoot(rtNode));
                        int row = tree.getRowForPath(path);
                        if (row < bestRow) {
                            bestRow = row;
                        }
                    }
                }
            }
            tree.scrollRowToVisible(bestRow);
            updateSelection();
        }
        // The result text is built from the counts: a fixed message when nothing matched, a
        // singular label for one match, the count plus a suffix otherwise, and the in-tree count
        // appended when some matches are not in the tree.
        if (matchCount == 0) {
            return xorDecode("");
        }
        String countLabel;
        if (matchCount == 1) {
            countLabel = xorDecode("");
        } else {
            countLabel = Integer.toString(matchCount) + xorDecode("");
        }
        if (hiddenCount < matchCount) {
            return countLabel + xorDecode("") + hiddenCount + xorDecode("");
        }
        return countLabel;
    }

    private boolean askConfirm(int matchCount, int totalCount) {
        JLabel[] msgComponents = new JLabel[3];
        String[] options = new String[]{
                xorDecode(""),
                xorDecode("")};
        msgComponents[0] = new JLabel(xorDecode("") + matchCount + xorDecode("") + totalCount + xorDecode(""), JLabel.CENTER);
        msgComponents[1] = new JLabel(xorDecode(""), JLabel.CENTER);
        msgComponents[2] = new JLabel(xorDecode(""), JLabel.CENTER);
        // The second option is the default; only choosing the first returns true, so closing the
        // dialog (result -1) counts as declining. The second parameter receives the in-tree count
        // from markMatches.
        int choice = JOptionPane.showOptionDialog(host.getFrame(), msgComponents, xorDecode(""), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
        return choice == 0;
    }

    public void onDetach(BasePanel host) {
        // The host passed in must be the one this panel was attached to; the steps undo onAttach's
        // button, legend and menu additions before the host reference is dropped.
        Checks.check(this.host != null && host == this.host, xorDecode(""));
        if (this.iconButton != null) {
            this.host.removeButton(this.iconButton);
        }
        this.host.hideSideComponent(this.legend);
        this.legend = null;
        this.host.removeMenu(this.menu);
        this.host = null;
    }

    private void resetItems() {
        // dirty and payload are cleared on every item before the root is repositioned: collapsed
        // panels seek the root to 0, others flag it with Long.MAX_VALUE.
        for (int i = 0; i < items.length; ++i) {
            items[i].dirty = false;
            items[i].payload = null;
        }
        if (collapsed) {
            RangeTreeNode.seekNode(rootNode, 0L);
            return;
        }
        RangeTreeNode.flagNode(rootNode, Long.MAX_VALUE);
    }

    private void setOffset(long offset) {
        this.rootNode.setPosition(offset);
        this.lastOffset = offset;
    }

    private void clearFlags() {
        for (int i = 0; i < items.length; ++i) {
            items[i].checked = false;
        }
        updateSelection();
    }

    private void updateSelection() {
        int selected = selectedIndex;
        int count = 0;
        // After the scan selectedIndex holds the last checked index, which is kept only when
        // exactly one item is checked.
        for (int i = 0; i < items.length; ++i) {
            if (this.items[i].checked) {
                ++count;
                this.selectedIndex = i;
            }
        }
        // The derive item is enabled whenever at least one item is checked, even though
        // selectedIndex stays -1 for several.
        if (count == 0) {
            this.selectedIndex = -1;
            this.menuItemDerive.setEnabled(false);
        } else if (count == 1) {
            this.menuItemDerive.setEnabled(true);
        } else {
            this.selectedIndex = -1;
            this.menuItemDerive.setEnabled(true);
        }
        // the host is told only when a single selection appears or disappears
        if (this.selectedIndex >= 0) {
            if (selected < 0) {
                this.host.selectionChanged(this);
            }
            return;
        }
        // Example: moving from a single check at index 4 to two checks sets selectedIndex to -1
        // and notifies the host; moving from index 3 to index 5 alone sends no notification.
        if (selected >= 0) {
            this.host.selectionChanged(this);
        }
    }

    /**
     * Returns null on success; when the file cannot be opened (FileWriter creates or truncates
     * it), it returns an error text ending with the path and leaves the status text unchanged.
     */
    public String save(String outputPath) {
        Checks.check(host != null, xorDecode(""));
        PrintWriter writer;
        try {
            FileWriter fileWriter = new FileWriter(outputPath);
            writer = new PrintWriter(fileWriter);
        }
        catch (Exception ex) {
            return xorDecode("") + outputPath;
        }
        this.host.setStatusText(xorDecode(""));
        writer.flush();
        writer.close();
        return null;
    }

    /**
     * The static accessors below take the panel as an argument and give other classes in the
     * package read and write access to its private state.
     */
    static JLabel getTimeLabel(TreePanel panel) {
        return panel.timeLabel;
    }

    static void setOffsetOf(TreePanel panel, long offset) {
        panel.setOffset(offset);
    }

    static long getThreshold(TreePanel panel) {
        return panel.threshold;
    }

    static boolean isSavedAsDefault() {
        return savedAsDefault;
    }

    static BasePanel getHost(TreePanel panel) {
        return panel.host;
    }

    /**
     * Setters return the value they stored so a caller can use the assignment as an expression.
     */
    static long setThreshold(TreePanel panel, long threshold) {
        panel.threshold = threshold;
        return threshold;
    }

    static long getLastOffset(TreePanel panel) {
        return panel.lastOffset;
    }

    static boolean setSavedAsDefault(boolean flag) {
        savedAsDefault = flag;
        return flag;
    }

    static long setDefaultThreshold(long threshold) {
        defaultThreshold = threshold;
        return threshold;
    }

    static TreeNode[] getItems(TreePanel panel) {
        return panel.items;
    }

    static TreeNode[] setFilteredItems(TreePanel panel, TreeNode[] nodes) {
        panel.filteredItems = nodes;
        return nodes;
    }

    static TreeNode[] getFilteredItems(TreePanel panel) {
        return panel.filteredItems;
    }

    static void clearFlagsOf(TreePanel panel) {
        panel.clearFlags();
    }

    static void rebuildTree(TreePanel panel) {
        panel.initTree();
    }

    static JMenuItem getShowAllItem(TreePanel panel) {
        return panel.showAllItem;
    }

    static TreeNode[] getAllItems(TreePanel panel) {
        return panel.allItems;
    }

    static DefaultTreeModel getTreeModel(TreePanel panel) {
        return panel.model;
    }

    static JTree getTree(TreePanel panel) {
        return panel.tree;
    }

    static void refreshSelection(TreePanel panel) {
        panel.updateSelection();
    }

    static boolean isShowParams(TreePanel panel) {
        return panel.showParams;
    }

    static boolean isQualified(TreePanel panel) {
        return panel.qualified;
    }

    static String[] getPrimaryLabels() {
        return primaryLabels;
    }

    static String[] getSecondaryLabels() {
        return secondaryLabels;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5 from a cycle of five
     * values; applying it twice restores the input, and an empty input gives an empty string.
     */
    private static String xorDecode(String endTime) {
        char[] encodedChars = endTime.toCharArray();
        int n = encodedChars.length;
        for (int single = 0; single < n; ++single) {
            int key;
            switch (single % 5) {
                case 0: {
                    key = 51;
                    break;
                }
                case 1: {
                    key = 116;
                    break;
                }
                case 2: {
                    key = 13;
                    break;
                }
                case 3: {
                    key = 37;
                    break;
                }
                default: {
                    key = 1;
                }
            }
            encodedChars[single] = (char) (encodedChars[single] ^ key);
        }
        return new String(encodedChars);
    }

    static {
        try {
            // getSystemResource returns null for a missing resource and ImageIcon then throws
            // NullPointerException, which leaves toolbarIcon null so the constructor creates no
            // toolbar button.
            toolbarIcon = new ImageIcon(ClassLoader.getSystemResource(TreePanel.xorDecode("")));
        }
        catch (NullPointerException ex) {
            toolbarIcon = null;
        }
        colorPrimary = new Integer(255);
        colorGray = new Integer(7829367);
        colorDark = new Integer(5577354);
        colorBlack = new Integer(0);
        colorLight = new Integer(12648447);
        try {
            // Style 0 is Font.PLAIN at size 12; if creation fails labelFont stays null.
            labelFont = new Font(TreePanel.xorDecode(""), 0, 12);
        }
        catch (Exception ex) {
            // empty catch block
        }
        try {
            // A failure while loading either tree icon is printed and leaves the remaining icon
            // fields null, including the collapsed icon that the constructor passes to the tree
            // UI.
            collapsedIcon = new ImageIcon(ClassLoader.getSystemResource(TreePanel.xorDecode("")));
            expandedIcon = new ImageIcon(ClassLoader.getSystemResource(TreePanel.xorDecode("")));
        }
        catch (Exception ex) {
            System.out.println(TreePanel.xorDecode("") + ex);
        }
        primaryLabels = new String[]{
                TreePanel.xorDecode(""), TreePanel.xorDecode("")};
        secondaryLabels = new String[]{
                TreePanel.xorDecode(""), TreePanel.xorDecode("")};
    }
}
