package app.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import app.codegen.strategy.Rule;
import app.codegen.strategy.RuleRegistry;
import app.model.ResultParser;
import app.text.LineSink;
import app.util.Checks;

/**
 * Top-level application window.
 *
 * Hosts a frame with a menu bar, a tool bar, a status bar and the
 * component of the document shown in the window.
 */
public class MainWindow extends JPanel implements SelectionHandler, LineSink {

    // Icon loaded from the class path

    static ImageIcon windowIcon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));

    // All open main windows

    public static Vector windows = new Vector();

    //------------------------------------------------------------------------
    // Data
    //------------------------------------------------------------------------

    private JFrame frame;

    private JComponent helpPane;

    private BasePanel document;

    private Component content;

    private JComponent sideComponent;

    private JPanel bottomPanel;

    // Menu bar

    private JMenu fileMenu;

    private JPanel menuPanel;

    private JMenuBar menuBar;

    private JMenuItem openItem;
    private JMenuItem saveAsItem;
    private JMenuItem quitItem;

    private JMenuItem findAgainItem;
    private JMenuItem findItem;
    private JMenuItem useSelectionItem;
    private JMenuItem clearMarksItem;

    // Tool bar

    private JToolBar toolBar;

    private JButton openButton;
    private JButton saveButton;
    private JButton findButton;
    private JButton findAgainButton;
    private JButton useSelectionButton;

    // Check box menu items

    private JCheckBoxMenuItem firstOptionItem;
    private JCheckBoxMenuItem secondOptionItem;
    private JCheckBoxMenuItem sideBarItem;

    // Menu items for page types

    private JMenuItem[] pageTypeItems;

    // Menu items for formats

    private JRadioButtonMenuItem[] formatItems;

    // Menu items for commands

    private JMenuItem[] commandItems;
    private JButton[] commandButtons;

    // Status bar

    private StatusBarPanel statusPane;

    // Action handling thread

    private QueueWorker eventThread;

    // Model: actions

    private AbstractAction pendingAction;
    private ActionEvent pendingEvent;

    // Model: state

    private boolean modified;
    private boolean cancelled;

    // Model: page types

    private Rule[] pageTypes;

    // Model: formats

    private ChartKind[] formats;

    // Model: commands

    private ReportNode[] commands;

    // Model: current format and documents

    private ChartKind currentFormat;
    private ResultParser currentDocument;
    private ResultParser comparedDocument;
    private String baseTitle;
    private String documentTitle;

    // UI settings

    private boolean firstOption;
    private boolean secondOption;
    private boolean sideBarVisible;

    // initialization expires on Oct. 31, 2001, at noon

    private static GregorianCalendar expiryDate =
        new GregorianCalendar(2001, 9, 31, 12, 0, 0);

    //------------------------------------------------------------------------
    // Private methods
    //------------------------------------------------------------------------

    /**
     * Initialization methods used by multiple constructors.
     */
    private void initialize() {
        frame = new JFrame();
        frame.getContentPane().setLayout(new BorderLayout());

        firstOption = true;
        secondOption = false;
        sideBarVisible = true;

        pageTypes = RuleRegistry.getRules();

        formats = RuleRegistry.getFormats();
        currentFormat = formats[0];

        commands = RuleRegistry.getCommands();

        helpPane = createHelpPane();

        menuPanel = createMenuPanel();
        toolBar = createToolBar();

        Container topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(menuPanel, BorderLayout.NORTH);
        topPanel.add(toolBar, BorderLayout.SOUTH);

        frame.getContentPane().add(BorderLayout.NORTH, topPanel);
        frame.getContentPane().add(BorderLayout.CENTER, this);

        statusPane = createStatusPane();

        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        bottomPanel.add(statusPane, BorderLayout.SOUTH);
        frame.getContentPane().add(BorderLayout.SOUTH, bottomPanel);

        frame.addWindowListener(new WindowCloseListener(this));
        frame.pack();
        frame.setSize(796, 597);

        this.setBorder(BorderFactory.createEtchedBorder());

        document = null;
        selectDefaultFormat();
        pendingAction = null;
        modified = false;
        cancelled = false;

        eventThread = new QueueWorker(this);
        eventThread.start();
    }

    /**
     * Builds a main window showing the title page.
     */
    private MainWindow() {
        super(new BorderLayout());

        initialize();
        this.setTitle(decryptString(""));

        content = helpPane;
        this.add(content);
        updateEnabledState();

        frame.setVisible(true);
    }

    /**
     * Builds a main window showing a given open file.
     *
     * @param f  An open file.
     */
    private MainWindow(ResultParser f) {
        super(new BorderLayout());

        initialize();
        content = new JLabel("");
        this.add(content);

        showDocument(f);
        rebuildMenus();
        frame.setVisible(true);
    }

    /**
     * Builds a main window showing an HTML page.
     *
     * @param s  A resource name.
     */
    private MainWindow(String s) {
        super(new BorderLayout());

        initialize();
        this.setTitle(decryptString(""));

        content = AboutDialog.loadPagePanel(s);
        this.add(content);
        rebuildMenus();
        frame.setVisible(true);
    }

    /**
     * Assigns an action to this window for event processing.
     * Precondition: there is no action scheduled.
     *
     * @param action  An action.
     * @param event   An action event.
     */
    private synchronized void postAction(AbstractAction action, ActionEvent event) {
        Checks.check(this.pendingAction == null, decryptString(""));
        this.pendingAction = action;
        this.pendingEvent = event;
        notify();
    }

    /**
     * Waits until an action is scheduled for this window. Alternatively,
     * unblocks if the window has been cancelled.
     *
     * @return An action. Will be null if the window has been canceled.
     */
    private synchronized AbstractAction waitForAction() {
        while (pendingAction == null && !cancelled) {
            try {
                wait();

            } catch (InterruptedException e) {
                // check the state again
            }
        }

        return pendingAction;
    }

    /**
     * Clears the action associated with this window.
     */
    private synchronized void clearAction() {
        this.pendingAction = null;
    }

    /**
     * Marks the window as cancelled and wakes up all waiting threads.
     */
    private synchronized void markClosed() {
        this.cancelled = true;
        notifyAll();
    }

    /**
     * Detaches the data file associated with this window, if any.
     */
    private final void detachDocument() {
        if (document != null) {
            document.detach(this);
            document = null;
            Checks.check(sideComponent == null, decryptString(""));
            updateEnabledState();

            menuBar.validate();
            menuBar.repaint();

            toolBar.validate();
            toolBar.repaint();
        }

        remove(content);
        content = null;
    }

    /**
     * Attaches a data file to this window.
     *
     * @param newDocument  A data file.
     */
    private final void attachDocument(BasePanel newDocument) {
        if (this.document != null) {
            this.document.detach(this);
            Checks.check(sideComponent == null, decryptString(""));
        }

        remove(content);
        this.document = newDocument;
        content = this.document.getPanel();
        add(content);
        validate();

        selectDefaultFormat();

        this.document.attach(this);
        updateEnabledState();

        menuBar.validate();
        toolBar.validate();
        toolBar.repaint();
    }

    // (SelectionHandler)

    /**
     * Add a menu to this window. Precondition: a document is
     * associated with the window.
     *
     * @param menu  A menu.
     */
    public void addMenu(JMenu menu) {
        Checks.check(document != null, decryptString(""));
        menuBar.add(menu);
    }

    /**
     * Remove a menu from this window. Precondition: a document is
     * associated with the window.
     *
     * @param menu  A menu.
     */
    public void removeMenu(JMenu menu) {
        Checks.check(document != null, decryptString(""));
        menuBar.remove(menu);
    }

    /**
     * Add a button to this window's toolbar. Precondition: a document
     * is associated with the window.
     *
     * @param b  A button to add.
     */
    public void addButton(JButton b) {
        Checks.check(document != null, decryptString(""));

        toolBar.add(b);
        toolBar.addSeparator(new Dimension(3, 3));
    }

    /**
     * Removes a button from this window's toolbar. Precondition: a
     * document is associated with the window.
     *
     * 1. Check if there is a button to remove.
     * 2. There is, so remove it. Also remove the separator after it.
     *
     * @param b  A button to remove.
     */
    public void removeButton(JButton b) {
        Checks.check(document != null, decryptString(""));

        int i = toolBar.getComponentIndex(b); // 1

        if (i >= 0) { // 2
            toolBar.remove(toolBar.getComponentAtIndex(i + 1));
            toolBar.remove(b);
        }
    }

    /**
     * Makes the side component of this window visible. Precondition:
     * a document is associated with the window. Precondition: the
     * side component is not null.
     *
     * @param sideComponent  A side component.
     */
    public void showSideComponent(JComponent sideComponent) {
        Checks.check(document != null, decryptString(""));
        Checks.check(sideComponent != null, decryptString(""));

        setSideComponent(sideComponent);
    }

    /**
     * Hides the side component of this window. Precondition: a
     * document is associated with the window.
     */
    public void hideSideComponent() {
        Checks.check(document != null, decryptString(""));

        setSideComponent(null);
    }

    /**
     * Reads a data file and shows it in this window. Opening a file
     * removes the current document.
     *
     * 1. If the file could not be found, an error is shown.
     * 2. If reading was cancelled, nothing more is done.
     * 3. If the file did not open, the title page is shown.
     * 4. Otherwise the file is shown.
     *
     * @param name  The name of a file.
     */
    private void openFile(String name) {
        // 1. Read the file

        FileReader is = null;
        try {
            is = new FileReader(name);

        } catch (FileNotFoundException e) {
            onError(decryptString("") + name + decryptString(""));
            clearStatus();
            return;
        }

        // 2. Show a place holder

        this.detachDocument();
        currentDocument = null;

        content = new JLabel(decryptString(""), JLabel.CENTER);
        add(content);
        validate();

        // 3. Load the chart

        showWaitCursor();

        ResultParser chart = ResultParser.open(is, name, this);

        // 4. Exit if the read was cancelled

        if (cancelled) {
            return;
        }

        // 5. Show the chart

        if (chart != null) {

            ProviderRegistry.register(chart);
            showDocument(chart);
            setStatusText(decryptString(""));
            rebuildMenus();

            showDefaultCursor();
            return;
        }

        // 6. Or show the title page

        remove(content);
        setTitle(decryptString(""));
        content = helpPane;
        add(content);
        clearStatus();

        validate();
        repaint();

        showDefaultCursor();
    }

    /**
     * Displays a data file in this window.
     *
     * @param d  A data file.
     */
    private void showDocument(ResultParser d) {
        baseTitle = d.getFileName();
        currentDocument = d;
        documentTitle = null;
        comparedDocument = null;
        setTitle(baseTitle);

        attachDocument(new DetailPanel(currentDocument));
    }

    /**
     * Compares two data files in this window.
     *
     * @param d  A data file.
     */
    private void showComparison(ResultParser d) {
        documentTitle = d.getFileName();
        comparedDocument = d;
        setTitle("" + documentTitle + decryptString("") + baseTitle);

        attachDocument(new ResultPanel(currentDocument, comparedDocument));
    }

    /**
     * Creates the menu panel of this window.
     *
     * @return The menu panel.
     */
    private JPanel createMenuPanel() {
        // 1. Build menus
        JPanel p = new JPanel();

        menuBar = new JMenuBar();
        JMenuBar helpMenuBar = new JMenuBar();

        // Document menu, filled by buildFileMenu()

        fileMenu = new JMenu(decryptString(""));

        buildFileMenu();
        menuBar.add(fileMenu);

        // Find, find again, use selection and clear marks items

        JMenu m = new JMenu(decryptString(""));

        findItem = new JMenuItem(decryptString(""));
        findItem.addActionListener(new CopyAction(this));
        m.add(findItem);

        findAgainItem = new JMenuItem(decryptString(""));
        findAgainItem.addActionListener(new ExportAction(this));
        m.add(findAgainItem);

        useSelectionItem = new JMenuItem(decryptString(""));
        useSelectionItem.addActionListener(new ApplyAction(this));
        m.add(useSelectionItem);

        clearMarksItem = new JMenuItem(decryptString(""));
        clearMarksItem.addActionListener(new ReloadAction2(this));
        m.add(clearMarksItem);

        menuBar.add(m);

        // View options

        m = new JMenu(decryptString(""));

        firstOptionItem = new JCheckBoxMenuItem(decryptString(""));
        firstOptionItem.setSelected(firstOption);
        firstOptionItem.addActionListener(new ToggleOptionAction(this));
        m.add(firstOptionItem);

        secondOptionItem = new JCheckBoxMenuItem(decryptString(""));
        secondOptionItem.setSelected(secondOption);
        secondOptionItem.addActionListener(new ToggleStateAction(this));
        m.add(secondOptionItem);

        m.addSeparator();

        sideBarItem = new JCheckBoxMenuItem(decryptString(""));
        sideBarItem.setSelected(sideBarVisible);
        sideBarItem.addActionListener(new ViewToggleAction(this));
        m.add(sideBarItem);

        menuBar.add(m);

        // Formats

        m = new JMenu(decryptString(""));

        ButtonGroup g = new ButtonGroup();

        formatItems = new JRadioButtonMenuItem[formats.length];

        for (int i = 0; i < formats.length; ++i) {
            formatItems[i] = new JRadioButtonMenuItem(formats[i].getName());
            g.add(formatItems[i]);
            formatItems[i].addActionListener(new RemoveItemAction(this, formats[i]));
            m.add(formatItems[i]);
        }

        menuBar.add(m);

        // Page types; a null entry stands for a separator

        m = new JMenu(decryptString(""));

        pageTypeItems = new JMenuItem[pageTypes.length];

        for (int i = 0; i < pageTypes.length; ++i) {
            if (pageTypes[i] == null) {
                pageTypeItems[i] = null;
                m.addSeparator();
                continue;
            }

            pageTypeItems[i] = new JMenuItem(pageTypes[i].getName());
            pageTypeItems[i].addActionListener(new RunCommandAction(this, pageTypes[i]));
            m.add(pageTypeItems[i]);
        }

        menuBar.add(m);

        // Commands, followed by a disabled entry

        m = new JMenu(decryptString(""));

        commandItems = new JMenuItem[commands.length];

        for (int i = 0; i < commands.length; ++i) {
            commandItems[i] = new JMenuItem(commands[i].getName());
            commandItems[i].addActionListener(new ReplaceItemAction(this, commands[i]));
            m.add(commandItems[i]);
        }

        m.addSeparator();

        JMenuItem entry = new JMenuItem(decryptString(""));
        entry.setEnabled(false);
        m.add(entry);

        menuBar.add(m);

        // Menu on the second menu bar

        m = new JMenu(decryptString(""));

        entry = new JMenuItem(decryptString(""));
        entry.addActionListener(new PrintAction(this));
        m.add(entry);

        m.addSeparator();

        entry = new JMenuItem(decryptString(""));
        entry.addActionListener(new ReplacePanelAction(this, decryptString("")));
        m.add(entry);

        entry = new JMenuItem(decryptString(""));
        entry.addActionListener(new ReplacePanelAction(this, decryptString("")));
        m.add(entry);

        m.addSeparator();

        entry = new JMenuItem(decryptString(""));
        entry.addActionListener(new ReplacePanelAction(this, decryptString("")));

        m.add(entry);

        helpMenuBar.add(m);

        // 2. Add menus

        p.setLayout(new BorderLayout());
        p.add(menuBar, BorderLayout.CENTER);
        p.add(helpMenuBar, BorderLayout.EAST);

        return p;
    }

    /**
     * Fills the document menu of this window.
     */
    private void buildFileMenu() {
        // Building the menu:
        // 1. Add item for file open.
        // 2. Collect the open files that can be compared with the current one.
        // 3. If there are none, show a disabled item.
        // 4. If there is just one, show a single item.
        // 5. Otherwise, show a submenu.
        // 6. Add item to save the document.
        // 7. Add two more action items.
        // 8. Append a list of open files.
        // 9. Add quit item.

        openItem = new JMenuItem(decryptString(""));
        openItem.addActionListener(new DispatchAction(this, new OpenFileAction(this)));

        fileMenu.add(openItem);

        Vector v = new Vector();
        ResultParser[] list = ProviderRegistry.snapshot;

        if (currentFormat.isSingle() && currentDocument != null
           && list != null) {

            for (int i = 0; i < list.length; ++i) {
                if (list[i] == currentDocument || list[i] == comparedDocument) {
                    continue;
                }

                // files with compare keys must share the same key
                if (currentDocument.getCompareKey() != null
                   && list[i].getCompareKey() != null
                   && !currentDocument.getCompareKey().equals(list[i].getCompareKey())) {
                    continue;
                }

                if (currentDocument.hasSpeedFlag() == list[i].hasSpeedFlag()) {
                    v.addElement(list[i]);
                }
            }

            fileMenu.addSeparator();
        }

        if (v.size() == 0) {
            JMenuItem entry = new JMenuItem(decryptString(""));
            entry.addActionListener(new AddItemAction(this, null));
            entry.setEnabled(false);
            fileMenu.add(entry);

        } else if (v.size() == 1) {
            JMenuItem entry = new JMenuItem(decryptString(""));
            entry.addActionListener(new AddItemAction(this, (ResultParser) v.elementAt(0)));
            entry.setEnabled(!modified);
            fileMenu.add(entry);

        } else {
            Enumeration e = v.elements();
            JMenu m = new JMenu(decryptString(""));

            while (e.hasMoreElements()) {
                ResultParser d = (ResultParser) e.nextElement();

                JMenuItem entry = new JMenuItem(d.getFileName());
                entry.addActionListener(new AddItemAction(this, d));
                entry.setEnabled(!modified);
                m.add(entry);
            }

            fileMenu.add(m);
        }

        saveAsItem = new JMenuItem(decryptString(""));
        saveAsItem.addActionListener(new SaveAsAction(this));
        fileMenu.add(saveAsItem);
        fileMenu.addSeparator();

        JMenuItem windowItem = new JMenuItem(decryptString(""));
        windowItem.addActionListener(new CloseAction(this));
        fileMenu.add(windowItem);

        windowItem = new JMenuItem(decryptString(""));
        windowItem.addActionListener(new HideWindowAction(this));
        fileMenu.add(windowItem);

        fileMenu.addSeparator();

        list = ProviderRegistry.snapshot;

        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; ++i) {
                JMenuItem entry = new JMenuItem(list[i].getFileName());
                entry.addActionListener(new OpenDocumentAction(this, list[i]));
                entry.setEnabled(!modified);
                fileMenu.add(entry);
            }

            fileMenu.addSeparator();
        }

        quitItem = new JMenuItem(decryptString(""));
        quitItem.addActionListener(new ExitAction(this));

        fileMenu.add(quitItem);
    }

    /**
     * Creates the tool bar of this window: fixed action buttons,
     * followed by a button for each command that has an icon.
     *
     * @return The tool bar.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();

        toolBar.setFloatable(false);

        toolBar.addSeparator(new Dimension(3, 3));

        ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        openButton = new JButton(icon);
        openButton.addActionListener(new DispatchAction(this, new OpenFileAction(this)));
        openButton.setToolTipText(decryptString(""));
        toolBar.add(openButton);

        toolBar.addSeparator(new Dimension(3, 3));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        JButton newWindowButton = new JButton(icon);
        newWindowButton.addActionListener(new CloseAction(this));
        newWindowButton.setToolTipText(decryptString(""));
        toolBar.add(newWindowButton);

        toolBar.addSeparator(new Dimension(3, 3));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        JButton closeWindowButton = new JButton(icon);
        closeWindowButton.addActionListener(new HideWindowAction(this));
        closeWindowButton.setToolTipText(decryptString(""));
        toolBar.add(closeWindowButton);

        toolBar.addSeparator(new Dimension(15, 15));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        saveButton = new JButton(icon);
        saveButton.addActionListener(new SaveAsAction(this));
        saveButton.setToolTipText(decryptString(""));
        toolBar.add(saveButton);

        toolBar.addSeparator(new Dimension(3, 3));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        useSelectionButton = new JButton(icon);
        useSelectionButton.addActionListener(new ApplyAction(this));
        useSelectionButton.setToolTipText(decryptString(""));
        toolBar.add(useSelectionButton);

        toolBar.addSeparator(new Dimension(3, 3));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        findButton = new JButton(icon);
        findButton.addActionListener(new CopyAction(this));
        findButton.setToolTipText(decryptString(""));
        toolBar.add(findButton);

        toolBar.addSeparator(new Dimension(3, 3));

        icon = new ImageIcon(ClassLoader.getSystemResource(decryptString("")));
        findAgainButton = new JButton(icon);
        findAgainButton.addActionListener(new ExportAction(this));
        findAgainButton.setToolTipText(decryptString(""));
        toolBar.add(findAgainButton);

        commandButtons = new JButton[commands.length];

        // a wide separator before the first command button, narrow ones after
        boolean first = true;

        for (int i = 0; i < commands.length; ++i) {
            icon = commands[i].getIcon();

            if (icon == null) {
                continue;
            }

            if (first) {
                toolBar.addSeparator(new Dimension(15, 15));
                first = false;
            } else {
                toolBar.addSeparator(new Dimension(3, 3));
            }

            commandButtons[i] = new JButton(icon);
            commandButtons[i].addActionListener(new ReplaceItemAction(this, commands[i]));
            commandButtons[i].setToolTipText(commands[i].getLabel());
            toolBar.add(commandButtons[i]);
        }

        toolBar.addSeparator(new Dimension(15, 15));

        return toolBar;
    }

    /**
     * Select the default output file format.
     */
    private void selectDefaultFormat() {
        if (document == null
           || document.acceptsFormat(currentFormat) == false) {
            currentFormat = formats[0];
            formatItems[0].setSelected(true);
        }
    }

    /**
     * Updates menus and tool bar associated with this window.
     */
    private void updateEnabledState() {
        boolean b;

        // 1. Set states of the open and document actions

        openItem.setEnabled(!modified);
        openButton.setEnabled(!modified);

        b = document != null && document.anyFlag(Flags.SAVE);
        saveAsItem.setEnabled(b);
        saveButton.setEnabled(b);

        b = document != null && document.anyFlag(Flags.FIND_ANY);
        findItem.setEnabled(b);
        findAgainItem.setEnabled(b);
        findButton.setEnabled(b);
        findAgainButton.setEnabled(b);

        b = document != null && document.anyFlag(Flags.USE_SELECTION);
        useSelectionItem.setEnabled(b);
        useSelectionButton.setEnabled(b);

        b = document != null && document.anyFlag(Flags.CLEAR_MARKS);
        clearMarksItem.setEnabled(b);

        // 2. Set state of output format radio buttons

        for (int i = 0; i < formats.length; ++i) {
            formatItems[i].setEnabled(
               document != null && document.acceptsFormat(formats[i]));
        }

        // 3. Set states of check boxes

        if (document != null && document.anyFlag(Flags.FIRST_OPTION)) {
            firstOptionItem.setSelected(firstOption);
            firstOptionItem.setEnabled(true);
        } else {
            firstOptionItem.setSelected(false);
            firstOptionItem.setEnabled(false);
        }

        if (document != null && document.anyFlag(Flags.SECOND_OPTION)) {
            secondOptionItem.setSelected(secondOption);
            secondOptionItem.setEnabled(true);
        } else {
            secondOptionItem.setSelected(false);
            secondOptionItem.setEnabled(false);
        }

        if (document != null && sideComponent != null && document.anyFlag(Flags.SIDE_COMPONENT)) {
            sideBarItem.setSelected(sideBarVisible);
            sideBarItem.setEnabled(true);
        } else {
            sideBarItem.setSelected(false);
            sideBarItem.setEnabled(false);
        }

        // 4. Set states of page types and commands

        for (int i = 0; i < pageTypeItems.length; ++i) {
            if (pageTypeItems[i] != null) {
                pageTypeItems[i].setEnabled(
                   document != null && document.matches(pageTypes[i]));
            }
        }

        for (int i = 0; i < commandItems.length; ++i) {
            b = document != null && document.acceptsCommand(commands[i]);
            commandItems[i].setEnabled(b);

            if (commandButtons[i] != null) {
                commandButtons[i].setEnabled(b);
            }
        }
    }

    /**
     * Updates the side component of this window.
     *
     * @param sideComponent  A side component or null.
     */
    private void setSideComponent(JComponent sideComponent) {
        boolean b = false;

        if (this.sideComponent == null
          || sideBarVisible == false) {
        } else {
            bottomPanel.remove(this.sideComponent);
            b = true;
        }

        this.sideComponent = sideComponent;

        if (this.sideComponent == null
          || sideBarVisible == false) {
        } else {
            bottomPanel.add(this.sideComponent, BorderLayout.EAST);
            b = true;
        }

        if (b) {

            bottomPanel.revalidate();
        }
    }

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Completely rebuilds the menu bar of this window.
     */
    public void refresh() {
        rebuildMenus();
    }

    /**
     * Refreshes state of menu bar items associated with this window.
     */
    public void refreshState() {
        Checks.check(document != null, decryptString(""));
        updateEnabledState();
        menuBar.validate();
        menuBar.repaint();
    }

    /**
     * Rebuilds the menu bar of this window.
     */
    private void rebuildMenus() {
        fileMenu.removeAll();

        buildFileMenu();

        updateEnabledState();
    }

    /**
     * Creates the status bar part of the main window.
     *
     * @return The status bar.
     */
    protected StatusBarPanel createStatusPane() {
        return new StatusBarPanel(this, 2);
    }

    /**
     * Shows a message in the application status bar.
     *
     * @param left   A left status message. If null, no message is shown.
     * @param right  A right status message. If null, no message is shown.
     */
    public void setStatus(String left, String right) {
        statusPane.setMessage(left, right);
    }

    /**
     * Shows a message in the application status bar.
     *
     * @param s  A left status message. If blank or null, no message is shown.
     */
    public void setStatusText(String s) {
        statusPane.setMessage(s, null);
    }

    // (LineSink)

    /**
     * Posts an informational message in the status bar.
     *
     * @param msg  An informational message.
     */
    public void onInfo(String msg) {
        statusPane.setMessage(msg, null);
        statusPane.repaint();
    }

    /**
     * Show a warning message to the user.
     *
     * @param msg  A warning message.
     */
    public void onWarning(String msg) {
        statusPane.setCellText(0, msg, null);
        statusPane.repaint();
    }

    /**
     * Asks user for "yes" or "no" response.
     *
     * @param question  A question to present to the user.
     * @return          True if user accepts the option, false if not.
     */
    public boolean acceptsLine(String question) {
        int i = JOptionPane.showConfirmDialog(frame,
           new Object[] { question, decryptString("") },
           decryptString(""),
           JOptionPane.YES_NO_OPTION,
           JOptionPane.WARNING_MESSAGE);

        return i == JOptionPane.YES_OPTION;
    }

    /**
     * Shows an error message to the user.
     *
     * @param msg  An error message.
     */
    public void onError(String msg) {
        if (msg == null || msg.length() <= 0) {
            return;
        }

        JOptionPane.showMessageDialog(frame, msg, decryptString(""), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Clears status messages from all cells of the status bar.
     */
    public void clearStatus() {
        statusPane.setMessage("", null);
    }

    /**
     * Removes all pop-up messages and restores the default settings to
     * the status bar.
     */
    public void resetStatus() {
        statusPane.clearMessages();
    }

    /**
     * Sets title text for this window.
     *
     * @param str  Title text.
     */
    private void setTitle(String str) {
        frame.setTitle(str);
    }

    /**
     * Adds a new entry to the main window list.
     *
     * @return A new main window.
     */
    public static synchronized MainWindow newWindow() {
        if (windows.size() == 0 && isExpired()) {
            JOptionPane.showMessageDialog(null,
               decryptString(""),
               decryptString(""),
               JOptionPane.INFORMATION_MESSAGE);
        }

        MainWindow window = new MainWindow();
        windows.addElement(window);

        return window;
    }

    /**
     * Determines if this initialization of the program expired.
     *
     * @return True if the initialization expired.
     */
    private static boolean isExpired() {
        return Calendar.getInstance().after(expiryDate);
    }

    /**
     * Opens a new main window showing a given data file.
     * Precondition: file must not be null.
     *
     * @param f  A data file.
     */
    protected static synchronized void openDocumentWindow(ResultParser f) {
        MainWindow window = new MainWindow(f);
        windows.addElement(window);
    }

    /**
     * Opens a new main window showing a given HTML page.
     *
     * @param s  A resource name.
     */
    protected static synchronized void openPageWindow(String s) {
        MainWindow window = new MainWindow(s);
        windows.addElement(window);
    }

    /**
     * Removes one main window from the list. Exits the virtual machine
     * if the window was the last one. Precondition: the window must be
     * in the list.
     *
     * @param window  A main window.
     */
    protected static synchronized void removeWindow(MainWindow window) {
        Checks.check(windows.removeElement(window), decryptString(""));

        if (windows.size() == 0) {
            System.exit(0);
        }
    }

    /**
     * Returns object for the frame.
     *
     * @return The frame.
     */
    public JFrame getFrame() {
        return frame;
    }

    private static JComponent createHelpPane() {
        JScrollPane scrollPane = new JScrollPane();
        Container p = scrollPane.getViewport();
        JEditorPane html = new JEditorPane();
        p.add(html);
        html.setEditable(false);
        html.setBackground(new Color(224, 224, 224));

        URL helpURL;
        {
            helpURL = ClassLoader.getSystemResource(decryptString(""));
        }

        try {
            html.setPage(helpURL);
            return scrollPane;
        } catch (IOException e) {
            return new JLabel(decryptString(""),
                       JLabel.CENTER);
        }
    }

    /**
     * Returns whether the first view option is on.
     *
     * @return True if the first view option is on.
     */
    public boolean isFirstOption() {
        return this.firstOption;
    }

    /**
     * Returns whether the second view option is on.
     *
     * @return True if the second view option is on.
     */
    public boolean isSecondOption() {
        return this.secondOption;
    }

    /**
     * Returns the current output format.
     *
     * @return The current output format.
     */
    public ChartKind getCurrentFormat() {
        return this.currentFormat;
    }

    /**
     * Set the cursor to the wait cursor image.
     */
    public void showWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Restores the default cursor image.
     */
    public void showDefaultCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    static BasePanel getDocument(MainWindow w) { return w.document; }

    static ResultParser getCurrentDocument(MainWindow w) { return w.currentDocument; }

    static AbstractAction takeAction(MainWindow w) { return w.waitForAction(); }

    static boolean isCancelled(MainWindow w) { return w.cancelled; }

    static void setModified(MainWindow w, boolean b) { w.modified = b; }

    static boolean isModified(MainWindow w) { return w.modified; }

    static void rebuildMenusOf(MainWindow w) { w.rebuildMenus(); }

    static void clearActionOf(MainWindow w) { w.clearAction(); }

    static void postActionOf(MainWindow w, AbstractAction a, ActionEvent e) { w.postAction(a, e); }

    static void showComparisonOf(MainWindow w, ResultParser d) { w.showComparison(d); }

    static void showDocumentOf(MainWindow w, ResultParser d) { w.showDocument(d); }

    static void openFileOf(MainWindow w, String name) { w.openFile(name); }

    static JFrame getFrameOf(MainWindow w) { return w.frame; }

    static void markClosedOf(MainWindow w) { w.markClosed(); }

    static void setCurrentFormat(MainWindow w, ChartKind f) { w.currentFormat = f; }

    static Component getContent(MainWindow w) { return w.content; }

    static void setContent(MainWindow w, JComponent c) { w.content = c; }

    static JCheckBoxMenuItem getFirstOptionItem(MainWindow w) { return w.firstOptionItem; }

    static void setFirstOption(MainWindow w, boolean b) { w.firstOption = b; }

    static boolean isFirstOptionOf(MainWindow w) { return w.firstOption; }

    static JCheckBoxMenuItem getSecondOptionItem(MainWindow w) { return w.secondOptionItem; }

    static void setSecondOption(MainWindow w, boolean b) { w.secondOption = b; }

    static boolean isSecondOptionOf(MainWindow w) { return w.secondOption; }

    static JCheckBoxMenuItem getSideBarItem(MainWindow w) { return w.sideBarItem; }

    static void setSideBarVisible(MainWindow w, boolean b) { w.sideBarVisible = b; }

    static boolean isSideBarVisible(MainWindow w) { return w.sideBarVisible; }

    static JComponent getSideComponent(MainWindow w) { return w.sideComponent; }

    static JPanel getBottomPanel(MainWindow w) { return w.bottomPanel; }

    /* Decrypts a string. This method is called at runtime.
     *
     * @param encrypted An encrypted string.
     *
     * @return The string, in plaintext form.
     */
    private static String decryptString(String encrypted) {
        char[] cs = encrypted.toCharArray();
        for (int i = 0; i < cs.length; ++i) {

            char c = cs[i];

            int xor = 0;
            switch (i % 5) {
            case 0:
                xor = 54;
                break;

            case 1:
                xor = 32;
                break;

            case 2:
                xor = 29;
                break;

            case 3:
                xor = 122;
                break;

            default:
                xor = 122;
                break;
            }

            cs[i] = (char) (c ^ xor);
        }

        return new String(cs);
    }
}
