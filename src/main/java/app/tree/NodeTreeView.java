/*
 * Shows a tree built from a ModelSource's node descriptions inside a Swing panel, and lets a user
 * mark the nodes that match a filter. The view is driven by a controlling BasePanel: onAttach
 * registers the menu and side legend and copies the display options, and onDetach undoes this.
 * Most public methods first check that a controller is attached. markMatches clears the tree
 * links, marks the matching descriptions, expands and scrolls the tree to show them, and then
 * updateMenus tracks whether exactly one node is marked and tells the controller when that
 * changes. Package-level static accessors give the renderer, UI, actions and tree nodes access to
 * the view's private state.
 */
package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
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
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.cache.view.ResourceFilter;
import app.model.Element;
import app.table.ModelSource;
import app.table.NodeInfo;
import app.util.Checks;

/**
 * Tree panel that is plugged into a controlling BasePanel and must be attached before most of its
 * methods are used.
 */
public class NodeTreeView extends BasePanel2
{
    private static ImageIcon logoIcon;                 // logo image
    private JPanel panel;              // the displayed panel
    private JLabel label;              // unused here
    private JPanel emptyPanel;         // unused here
    private JSlider slider;            // unused here
    private JScrollPane scrollPane;    // the scroll pane containing the tree
    private JViewport viewport;        // viewport of the scroll pane
    private JTree tree;                // the tree
    private DefaultTreeModel treeModel; // model of the tree
    private CacheTreeNode rootNode;    // root node of the tree
    private JMenu menu;                // menu for selection-related operations
    private JMenuItem expandItem;      // menu item
    private JMenuItem showAllItem;     // menu item
    private JButton button;            // no extra button in this instance
    private BasePanel controller;         // view controlling this view
    private SecondaryLegendPanel legend;      // legend shown beside the tree
    private boolean showNodes;         // display option taken from the controller
    private boolean showValues;        // display option taken from the controller
    /**
     * Set only by updateMenus; getFlags and useSelection rely on it being -1 unless exactly one
     * node is checked.
     */
    private int selectedRow;           // index of the only marked node, else -1
    /**
     * Each description carries the checked mark, the dirty flag and a payload that links it to its
     * tree node; the payload is null when the node is not in the tree.
     */
    private NodeInfo nodes[];           // array of node descriptions
    /**
     * Starts as the same array reference as rootNodes and is replaced only through setAltNodes.
     */
    private NodeInfo altNodes[];        // alternate array of node descriptions
    private NodeInfo rootNodes[];       // array of root node descriptions
    protected static Font labelFont;     // font for the title label
    protected static ImageIcon collapsedIcon; // icon for collapsed tree node
    protected static ImageIcon expandedIcon;  // icon for expanded tree node
    /**
     * Colors are kept as 24-bit RGB values boxed in Integer objects.
     */
    protected static Integer blueColor;
    protected static Integer grayColor;
    protected static Integer purpleColor;
    protected static Integer blackColor;
    protected static Integer lightColor;

    /**
     * Resource failures are tolerated here: a missing resource gives a null URL, ImageIcon then
     * throws NullPointerException, and logoIcon stays null.
     */
    static
	{
	try // trying to load image from the class path
	    { logoIcon = new ImageIcon(ClassLoader.getSystemResource(decodeString3(""))); }
	catch (NullPointerException e)
	    { logoIcon = null; }
	blueColor = new Integer(0x0000ff);
	grayColor = new Integer(0x777777);
	purpleColor = new Integer(0x551a8a);
	blackColor = new Integer(0);
	lightColor = new Integer(0xc0ffff);
	// If the font cannot be made, labelFont stays null.
	try
	    {
	    labelFont = new Font(decodeString3(""), Font.PLAIN, 12);
	    }
	catch (Exception e)
	    {}     // ignore
	// init icons
	try
	    {
	    collapsedIcon = new ImageIcon(
	        ClassLoader.getSystemResource(decodeString3("")));
	    expandedIcon = new ImageIcon(
		ClassLoader.getSystemResource(decodeString3("")));
	    }
	catch (Exception e)
	    {
	    System.out.println(decodeString3("") + e);
	    }
	}

    public NodeTreeView(String desc, ModelSource input)
        {
        // A non-null flags text is shown in red beside the description, separated by an 8-pixel
        // strut.
        String extra = input.describeFlags() ;
        // create base JTree panel and add label at top
        selectedRow = -1;
        Container box = new Box(BoxLayout.X_AXIS);
        JComponent lpanel = new JLabel(desc);
        lpanel.setForeground(ColorPalette.colorFor(ACCENT_COLOR));
        box.add( lpanel);
        if( extra != null)
            {
            box.add( Box.createHorizontalStrut( 8));
            JComponent xpanel = new JLabel( extra);
            xpanel.setForeground(Color.red);
            box.add( xpanel);
            }
        panel = new JPanel(); panel.setLayout( new BorderLayout());
        panel.add(box, BorderLayout.NORTH);
        // create base scroll pane that panel sits in
        scrollPane = new JScrollPane();
        viewport = scrollPane.getViewport();
        // take the node descriptions and make the tree
        nodes = input.getNodes();
        rootNodes = input.getRootNodes();
        // Both fields point to the same array until a helper calls setAltNodes.
        altNodes = rootNodes;
        tree = new JTree();
        // The model must exist before the renderer and UI are installed, because both receive this
        // view and read its state.
        initModel();
        tree.setCellRenderer(new ItemTreeRenderer (this));
        tree.setRootVisible( false);
        tree.setShowsRootHandles( true);
        // Only the collapsed icon is set on the UI here.
        BasicTreeUI ui = new ClassicTreeUI( this);
        ui .setCollapsedIcon( collapsedIcon);
        tree.setUI( ui);
        tree .addMouseListener( new TreeClickListener( this));
        viewport.add(tree);
        panel.add(scrollPane, BorderLayout.CENTER);
        // make a different menu for selection ops
        menu = new JMenu(decodeString3(""));
        JMenuItem opt11 = new JMenuItem(decodeString3(""));
        opt11.addActionListener(new FilterSelectionAction(this));
        // Stays disabled until updateMenus finds at least one checked node.
        opt11.setEnabled( false);
        menu.add(opt11);
        expandItem = opt11;
        JMenuItem item12 = new JMenuItem(decodeString3(""));
        item12.addActionListener(new ResetAction( this));
        // Helpers enable this item through getShowAllItem.
        item12.setEnabled( false);
        menu.add(item12);
        showAllItem = item12;
        JMenuItem item13 = new JMenuItem( decodeString3(""));
        AbstractAction updateAction = new RefreshAction( this);
        item13.addActionListener(updateAction);
        // Copies the action's enabled state once, at construction; later changes to the action are
        // not mirrored here.
        item13.setEnabled( updateAction.isEnabled());
        menu.add(item13);
        // With no button, onAttach and onDetach skip the button registration.
        button = null;
	}

    // initialize tree model
    private void initModel()
        {
        // Each call creates a fresh root and model, so rebuildTreeFor discards the whole previous
        // tree structure.
        rootNode = new CacheTreeNode(this);
        treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
        }

    public int getFlags()
        {
        // USE_SELECTION is offered only while exactly one node is marked.
        return SIDE_COMPONENT | FIND_CHOICE | FIRST_OPTION | ( ( selectedRow >= 0)? USE_SELECTION: 0) | CLEAR_MARKS;
        }

    public void onAttach( BasePanel controller)
        {
        // Precondition: the view must not already be attached to a controller.
        Checks.check( this.controller == null, decodeString3(""));
        controller.addMenu( menu);
        // only add extra top button if there is one
        if( button != null)
            { controller.addButton( button); }
        this.controller = controller;
        // The options are copied here and afterwards changed only through setFirstOption and
        // setSecondOption.
        showNodes = controller.isFirstOption();
        showValues = controller.isSecondOption();
        // A new legend is made on every attach, and onDetach drops it.
        legend = new SecondaryLegendPanel( this);
        this.controller.showSideComponent( legend);
        // Done last so that the redraw sees the controller and the options just copied.
        CacheTreeNode.notifyChangedFor( rootNode);
        }

    public JComponent getComponent()
        {
        Checks.check( controller != null, decodeString3(""));
        return panel;
        }

    public void setFirstOption( boolean showNodes)
        {
        Checks.check( controller != null, decodeString3(""));
        // The new value is stored first, so the notification redraws with it.
        this.showNodes = showNodes;
        CacheTreeNode.notifyChangedFor( rootNode);
        }

    public void setSecondOption( boolean showValues)
        {
        Checks.check( controller != null, decodeString3(""));
	this.showValues = showValues;
        CacheTreeNode.notifyChangedFor( rootNode);
        }

    // clear all marks and redraw the tree
    public void clearSelection()
        {
        Checks.check( controller != null, decodeString3(""));
        // clearMarks calls updateMenus, which may notify the controller if a single selection
        // disappears.
        clearMarks();
        tree.repaint();
        }

    // pass the source of the only marked node on to the option dialog
    public String useSelection()
        {
        // Precondition: exactly one node is marked, as getFlags advertised.
        Checks.check( selectedRow >= 0, decodeString3(""));
	Element element = nodes[ selectedRow] .getSource();
	OptionDialog .setPackagePrimaryExtra(
                element .getOwner() .getOwnerName(),
		element .getOwner() .qualify( false), element .getLabel());
        // The data is handed over through OptionDialog, so there is no string to return.
        return null;
        }

    public String find()
        {
        Checks.check( controller != null, decodeString3(""));
        return OptionDialog .resolveChoice( controller);
        }

    public String findAgain()
        {
        Checks.check( controller != null, decodeString3(""));
        return OptionDialog .resolveChoiceSilent( controller);
        }

    // mark the nodes matching the filter, expand the tree to show them
    // and return a summary, or null when cancelled
    public String markMatches( ResourceFilter filter, boolean all)
        {
        Checks.check( controller != null, decodeString3(""));
        clearSelection();
        // Resetting walks the whole tree; if a very deep tree overflows the stack, the error goes
        // to the host and null is returned with all marks already cleared.
        try	{ resetNodes(); }
        catch (StackOverflowError overflow)
            {
            controller.getHost() .onError( decodeString3(""));
            return null;
            }
        int selections = 0;
        int includedSelections = 0;
        for( int iNode = 0; iNode < nodes.length; iNode++)
            {
            // Every match is checked, but only a match with a payload, that is one present in the
            // tree, counts as included.
            if( filter. matchesQuery( nodes[iNode].getSource()))
                {
                nodes[ iNode].checked = true;
                selections++;
                if( nodes[iNode].payload != null)
                    {
                    includedSelections++;
                    // otherwise stop at the first match shown in the tree
                    if( !all)
                        { break; }
                    }
                }
            }
        // The confirmation is only asked for when both limits are exceeded, for example 201
        // included matches among 10001 nodes.
        if (includedSelections > 200 && nodes.length > 10000)
            {
            if (!confirmCount(selections, includedSelections))
                {
                // Declining the dialog removes every mark just set and returns null, as a cancel
                // would.
                clearSelection();
                return null;
                }
            }
        // expand the parent of each marked node
        for( int iNode = 0; iNode < nodes.length; iNode++)
            {
            if( nodes[iNode].checked)
                {
                CacheTreeNode option = (CacheTreeNode) nodes[iNode].payload;
                if (option != null) {
                    // The parent path is expanded so that the marked node becomes a visible row;
                    // the node itself is not expanded.
                    TreePath path = new TreePath(
                        treeModel.getPathToRoot( option.getParent()));
                    tree. expandPath( path);
                    }
                }
            }
        if( includedSelections > 0)
            { // scroll to the topmost row holding a marked node
            // Takes the smallest row over all marked tree nodes so that the first match in display
            // order scrolls into view.
            int minExpandedRow = Integer.MAX_VALUE;
            for( int iNode = 0; iNode < nodes.length; iNode++)
                {
                if( !nodes[iNode].checked)
                    { continue; }
                CacheTreeNode option = (CacheTreeNode) nodes[iNode].payload;
                if (option != null)
                    {
                    TreePath path = new TreePath(treeModel.getPathToRoot(option));
                    int row = tree.getRowForPath( path);
                    if (row < minExpandedRow)
                        {
                        minExpandedRow = row;
                        }
                    }
                }
            tree. scrollRowToVisible( minExpandedRow);
            // update menu options based on number of selected matches
            updateMenus();
            }
        // compute proper answer to return
        if (selections == 0)
            {
            return decodeString3("");
            }
        String answer;
        if (selections == 1)
            answer = decodeString3("");
        else
            answer = Integer.toString(selections) + decodeString3("");
        // Matches that are not in the tree are reported by appending the included count, for
        // example 3 matches with 1 shown.
        if( includedSelections < selections)
            {
            return answer + decodeString3("") + includedSelections + decodeString3("");
            }
        return answer;
        }

    /**
     * Asks whether to go on when many matches were found and returns true only if the first option
     * is chosen.
     */
    private boolean confirmCount (int selections, int totalSelected)
        {
        JLabel content[] = new JLabel [3];
        String options[] = {
                decodeString3(""),
                decodeString3("") };
        content [0] = new JLabel (
            decodeString3("")
            + selections
            + decodeString3("")
            + totalSelected
            + decodeString3(""),
            SwingConstants.CENTER);
        content [1] = new JLabel (
            decodeString3(""),
            SwingConstants.CENTER);
        content [2] = new JLabel (
            decodeString3(""),
            SwingConstants.CENTER);
        // With DEFAULT_OPTION and custom options, the dialog returns the chosen index; index 0
        // equals YES_OPTION, and closing the dialog returns -1, which gives false.
        return ( JOptionPane.showOptionDialog( controller.getFrame(),
            content,
            decodeString3(""),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null,
            options, options[1])
                == JOptionPane.YES_OPTION);
        }

    public void onDetach( BasePanel controller)
        {
        // Precondition: only the controller that attached this view may detach it.
        Checks.check( ( this.controller != null)
                && ( controller == this.controller),
                    decodeString3(""));
        if( button != null)
            { this.controller.removeButton( button); }
        this.controller.hideSideComponent( legend);
        legend = null;
        this.controller.removeMenu( menu);
        this.controller = null;
        }

    // clear the tree links and flags of all node descriptions
    private void resetNodes()
        {
        // Both arrays are cleared because the tree may link nodes from either of them.
        for( int iNode = 0; iNode < rootNodes.length; iNode++)
            { rootNodes[iNode].dirty = false;
            rootNodes[iNode].payload = null;
            }
        for( int iNode = 0; iNode < nodes.length; iNode++)
            {
            nodes[iNode].dirty = false;
            nodes[iNode].payload = null;
            }
        // Runs after the payloads are cleared, walking the tree from the root with a zero value.
        CacheTreeNode.propagateAccessFor( rootNode, 0L);
        }

    // clear selection marks from all nodes and menu
    private void clearMarks()
        {
        for( int iNode = 0; iNode < nodes.length; iNode++)
            { nodes[iNode].checked = false;
            }
        // Updating the menus here keeps selectedRow in step with the cleared marks.
        updateMenus();
        }

    // update menu items based on number of selected matches
    private void updateMenus()
        {
        int selections = 0;
        // Kept so that the change can be detected after recounting.
        int lastSelectedRow = selectedRow;
        for( int iNode = 0; iNode < nodes.length; iNode++)
            { if ( nodes[iNode].checked)
                { selections++;
                // Ends as the index of the last checked node, for example 8 when nodes 3 and 8 are
                // checked.
                selectedRow = iNode;
                }
            }
        if( selections == 0)
            {
            selectedRow = -1;
            expandItem .setEnabled( false);
            }
        else if( selections == 1)
            {
            expandItem .setEnabled( true);
            }
        else // selections > 1
            {
            // With several marks there is no single node to use, so the row is -1 again; in the
            // example above, 8 becomes -1.
            selectedRow = -1;
	    expandItem .setEnabled( true);
            }
        // tell the controller when a single selection appears or goes away
        if( ( selectedRow >= 0) ^ ( lastSelectedRow >= 0))
            {
            controller. selectionChanged( this);
            }
        }

    /**
     * Returns null on success, or a message ending in the file name when the file cannot be
     * opened.
     */
    public String save( String name)
        {
        Checks.check( controller != null, decodeString3(""));
        PrintWriter writer;
        try	{
                // FileWriter creates the file or truncates an existing one.
                FileWriter out = new FileWriter( name);
                writer = new PrintWriter(out);
                }
        catch (Exception problem)
	    { return decodeString3("") + name; }
        controller. setStatusText( decodeString3(""));
        // The writer is flushed and closed on the success path only after the status text is set.
        writer .flush();
        writer .close();
        return null;
        }

    /**
     * Builds two stacked labels in a panel with an empty border of 1 pixel at the top and bottom
     * and 6 at the sides; it is reached through createHeaderView.
     */
    private static Component createHeader()
        {
        JPanel head = new JPanel();
        Container headBox = new Box(BoxLayout.Y_AXIS);
        headBox.add(new JLabel(
            decodeString3("")));
        headBox.add(new JLabel(
            decodeString3("")));
        head.add(headBox);
        head.setBorder( BorderFactory.createEmptyBorder(1, 6, 1, 6));
        return head;
        }

    private static Component createFooter()
        {
        JPanel foot = new JPanel();
        Container footBox = new Box(BoxLayout.Y_AXIS);
        footBox.add(new JLabel(
            decodeString3("")));
        footBox.add(new JLabel(
            decodeString3("")));
        foot.add(footBox);
        foot.setBorder( BorderFactory.createEmptyBorder(1, 6, 1, 6));
        return foot;
        }

    // access for the helper classes of this view
    static NodeInfo[] getNodes( NodeTreeView view)
        { return view.nodes; }

    /**
     * Returns its argument so that a caller can assign and use the new array in one expression.
     */
    static NodeInfo[] setAltNodes( NodeTreeView view, NodeInfo[] altNodes)
        {
        view.altNodes = altNodes;
        return altNodes;
        }

    static NodeInfo[] getAltNodes( NodeTreeView view)
        { return view.altNodes; }

    static void clearMarksFor( NodeTreeView view)
        { view.clearMarks(); }

    static void rebuildTreeFor( NodeTreeView view)
        { view.initModel(); }

    static JMenuItem getShowAllItem( NodeTreeView view)
        { return view.showAllItem; }

    static BasePanel getController( NodeTreeView view)
        { return view.controller; }

    static NodeInfo[] getRootNodes( NodeTreeView view)
        { return view.rootNodes; }

    static DefaultTreeModel getTreeModel( NodeTreeView view)
        { return view.treeModel; }

    static JTree getTree( NodeTreeView view)
        { return view.tree; }

    static void updateMenusFor( NodeTreeView view)
        { view.updateMenus(); }

    static boolean isShowNodes( NodeTreeView view)
        { return view.showNodes; }

    static Component createHeaderView()
        { return createHeader(); }

    static Component createFooterView()
        { return createFooter(); }

    // strings are stored XOR-masked with a five-value key
    private static String decodeString3(String input)
        {
        char ch[] = input.toCharArray();
        int len = ch.length;
        for (int i = 0; i < len; ++i)
            {
            switch (i % 5)
                {
                case 0: ch[i] = (char) (ch[i] ^ 45); break;
                case 1: ch[i] = (char) (ch[i] ^ 91); break;
                case 2: ch[i] = (char) (ch[i] ^ 105); break;
                case 3: ch[i] = (char) (ch[i] ^ 120); break;
                default: ch[i] = (char) (ch[i] ^ 77); break;
                }
            }
        return (new String(ch));
        }
    }
