/*
 * Builds and runs the application window. start measures the screen, installs the menu bar, a
 * placeholder tab and a status bar, and then asks for a workspace if none is set. Each loaded
 * sequence file becomes a tab through addTab, and the tab's outer split pane is named after the
 * file. That name is the key passed to TabCollector and MainFunctions and matched by the lookup
 * methods here. Each tab's tool buttons and target combo find their tab's name through the
 * component tree and request tables through addTableToCollection, which ignores requests until the
 * frame is visible.
 */
package gui.main;

import api.objects.Fasta;

import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.GFXComponent;
import gui.tables.seq.SeqTable;
import gui.tables.seq.SeqTableModel;
import gui.tables.stats.StatsTable;
import gui.tables.stats.StatsTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXRadioGroup;

/**
 * Main frame
 * 
 */
public class MainFrame extends JXFrame implements WindowListener {

    private static Logger log = Logger.getLogger(MainFrame.class);
    /*
     * Main Componentes
     */
    private JTabbedPane mainTab = new JTabbedPane();
    /**
     * Holds the tab pane above the status bar; "insets 10" leaves a 10-pixel margin around both.
     */
    private JXPanel mainPanel = new JXPanel(new MigLayout("insets 10"));
    private MenuBar mBar;

    /**
     * Shared screen dimensions: they stay zero, and SCREEN_SIZE stays null, until start runs;
     * createEmptyTab and addTab size their components from them.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static Dimension SCREEN_SIZE;
    /**
     * Set to this frame at the end of start, so getRootFrame returns null before then.
     */
    static JXFrame rootFrame;

    public void start() {
        log.info("Starting the mFrame.");

        log.info("Getting the screen size.");
        Toolkit kit = Toolkit.getDefaultToolkit();
        SCREEN_SIZE = kit.getScreenSize();

        SCREEN_WIDTH = SCREEN_SIZE.width;
        SCREEN_HEIGHT = SCREEN_SIZE.height;
        log.debug("Size:" + SCREEN_SIZE);
        log.debug("Width: " + SCREEN_WIDTH);
        log.debug("Height: " + SCREEN_HEIGHT);

        log.info("Init a empty tab...");
        // The menu bar receives the tab pane now, but receives the frame itself only after the
        // frame has been made visible.
        mBar = new MenuBar();
        mBar.createMenu(mainTab);

        setJMenuBar(mBar.getJMenuBar());
        createEmptyTab("empty");

        mainPanel.add(mainTab, "wrap");
        mainPanel.add(StatusBar.createStatusBar(), "span 2, growx");

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        setTitle("JSpecies v1.0");
        // Closing is not automatic: the window listener registered next routes close events to
        // closeJSpecies.
        setDefaultCloseOperation(JXFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        setBackground(Color.WHITE);
        // From here isVisible is true, so tool and target changes start loading tables; the frame
        // is then sized to the whole screen.
        setVisible(true);
        setSize(new Dimension(SCREEN_WIDTH, SCREEN_HEIGHT));

        mBar.addMainFrame(this);
        rootFrame = this;
        checkWorkspace();
    }

    private void checkWorkspace() {

        PreferenceDialog pd = new PreferenceDialog();
        // An empty workspace string means no workspace is configured, so the user is told and the
        // preference dialog is opened to pick one.
        if (pd.getWorkspace().equals("")) {
            JOptionPane.showMessageDialog(this, "<html>JSpecies stores all data in a folder called a workspace. This workspace "
                    + "couldn't be detected, please add a location.<br>If you download precalculated data, store them also "
                    + "in the workspace to be visible for JSpecies</html>", "Welcome to JSpecies", JOptionPane.INFORMATION_MESSAGE);
            pd.createFrame();
        }
    }

    private void createEmptyTab(final String name) {
        JXPanel empty = new JXPanel();
        empty.setPreferredSize(SCREEN_SIZE);
        // The component is named "empty" whatever title is passed, because addTab finds the
        // placeholder by that component name to remove it.
        empty.setName("empty");
        mainTab.addTab(name, empty);
    }

    /**
     * Add new tab
     * 
     * @param filename
     */
    public void addTab(String filename, ArrayList<Fasta> fasta) {

        log.debug("Creating a new Tab: " + filename);
        /*
         * Build the first tab with the first report panel
         */
        JXPanel upper = createToolButtons();

        /*
         * The tables
         */
        SeqTableModel model = new SeqTableModel();
        final SeqTable seqTable = new SeqTable(model, this);
        seqTable.setName(StaticMessages.SEQ_COMPONENT);

        model.importFasta(fasta);

        final JScrollPane seqPane = new JScrollPane(seqTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        seqPane.setPreferredSize(new Dimension(SCREEN_SIZE));
        seqPane.setName("Sequence_Pane");
        seqPane.getViewport().setName("viewport");
        upper.add(seqPane, "growx, growy,span 4");

        // packAll runs after the import, so column widths are fitted to the loaded sequences.
        seqTable.packAll();

        /*
         * Stat table
         */
        StatsTableModel rModel = new StatsTableModel();
        final StatsTable statsTable = new StatsTable(rModel);
        statsTable.setName(StaticMessages.STATS_COMPONENT);
        rModel.initialModel();

        statsTable.setBorder(BorderFactory.createLineBorder(Color.gray));
        statsTable.doLayout();
        statsTable.packAll();

        JScrollPane statPane = new JScrollPane(statsTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        statPane.setBorder(BorderFactory.createTitledBorder("Statistics"));

        /*
         * The chart
         */
        JXPanel graphPanel = new GFXComponent().createComponent();
        graphPanel.setName(StaticMessages.GFX_COMPONENT);
        graphPanel.setBorder(BorderFactory.createTitledBorder("Chart"));
        graphPanel.setLayout(new BorderLayout());

        /*
         * The horizontal splitpane
         */
        final JSplitPane horizont = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, statPane, graphPanel);
        // The statistics pane gets a quarter of the screen width, for example 480 pixels on a
        // 1920-pixel-wide screen.
        horizont.setDividerLocation(SCREEN_WIDTH / 4);

        /*
         * A splitpane for the upper part
         */
        final JSplitPane spUpper = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upper, horizont);
        // The tab's outer component carries the file name. getShowingTabName, setActiveTab,
        // setNewTabName and the tool button handlers all identify the tab by this name.
        spUpper.setName(filename);
        // Uses integer division to put the divider at half the screen height minus 70 pixels: on a
        // 1080-high screen, 1080 - (540 + 70) = 470.
        spUpper.setDividerLocation(SCREEN_HEIGHT - (SCREEN_HEIGHT / 2 + 70));
        spUpper.setOneTouchExpandable(true);

        /*
         * Save all components to the collection
         */
        Vector<JComponent> all = new Vector<JComponent>();
        // The components are registered under the file name before calculateStat, which receives
        // only that name, and before the tab is added to the pane.
        all.add(seqTable);
        all.add(statsTable);
        all.add(graphPanel);
        all.add(upper);
        all.add(seqPane);

        TabCollector.addTab(filename, all);
        /*
         * Calculate statistics
         */
        MainFunctions.calculateStat(filename);
        /*
         * Add the complete tab to the maintabbedpane
         */

        mainTab.addTab(filename, spUpper);
        mainTab.setSelectedComponent(spUpper);
        TabCollector.revalidateComboBoxItems();
        mainTab.setPreferredSize(SCREEN_SIZE);

        /* Remove the empty tab. */
        for (int i = 0; i < mainTab.getComponentCount(); i++) {
            // Removes the component named "empty", which is the placeholder from createEmptyTab,
            // once a file tab exists.
            if (mainTab.getComponent(i).getName().equals("empty")) {
                mainTab.remove(mainTab.getComponent(i));
            }
        }
        mBar.setMenuItemVisibility();
    }

    private JXPanel createToolButtons() {
        /*
         * The toolbutton panel
         */
        JXPanel upper = new JXPanel(new MigLayout("", "[left]"));
        upper.setName("toolselector");

        /*
         * Combobox
         */
        final JComboBox targetCombo = new JComboBox();
        targetCombo.setName("Database");
        targetCombo.setPreferredSize(new Dimension(250, 30));

        /*
         * Radiobuttons
         */
        final JXRadioGroup<JToggleButton> radioBGroup = new JXRadioGroup<JToggleButton>();
        radioBGroup.setName("Tool");
        JToggleButton seqb = new JToggleButton(StaticMessages.TOOL_SEQUENCE);
        seqb.setName(StaticMessages.TOOL_SEQUENCE);
        seqb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The sequence tool takes no target, so the combo is disabled; when no item is
                // selected, the literal string "null" is passed as the target.
                targetCombo.setEnabled(false);
                String target;
                if (targetCombo.getSelectedItem() == null) {
                    target = "null";
                } else {
                    target = targetCombo.getSelectedItem().toString();
                }
                // Climbs two parents, from the radio group to the tool panel and from the panel to
                // the split pane built by addTab, to get the file name. It works only after addTab
                // has placed the panel in that split pane.
                addTableToCollection(radioBGroup.getParent().getParent().getName(),
                        ((JComponent) radioBGroup.getSelectedValue()).getName(), target);
            }
        });
        // The sequence tool is preselected. setSelected fires no ActionEvent, so building the
        // panel does not load a table.
        seqb.setSelected(true);

        JToggleButton bANIb = new JToggleButton(StaticMessages.TOOL_ANIb);
        bANIb.setName(StaticMessages.TOOL_ANIb);
        bANIb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // ANIb, Tetra and ANIm each use a target, so their handlers enable the combo;
                // otherwise they request a table just as the sequence button does.
                targetCombo.setEnabled(true);
                String target;
                if (targetCombo.getSelectedItem() == null) {
                    target = "null";
                } else {
                    target = targetCombo.getSelectedItem().toString();
                }
                addTableToCollection(radioBGroup.getParent().getParent().getName(),
                        ((JComponent) radioBGroup.getSelectedValue()).getName(), target);
            }
        });

        JToggleButton bTetra = new JToggleButton(StaticMessages.TOOL_TETRA);
        bTetra.setName(StaticMessages.TOOL_TETRA);
        bTetra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                targetCombo.setEnabled(true);
                String target;
                if (targetCombo.getSelectedItem() == null) {
                    target = "null";
                } else {
                    target = targetCombo.getSelectedItem().toString();
                }
                addTableToCollection(radioBGroup.getParent().getParent().getName(),
                        ((JComponent) radioBGroup.getSelectedValue()).getName(), target);
            }
        });

        JToggleButton bANIm = new JToggleButton(StaticMessages.TOOL_ANIm);
        bANIm.setName(StaticMessages.TOOL_ANIm);
        bANIm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                targetCombo.setEnabled(true);
                String target;
                if (targetCombo.getSelectedItem() == null) {
                    target = "null";
                } else {
                    target = targetCombo.getSelectedItem().toString();
                }
                addTableToCollection(radioBGroup.getParent().getParent().getName(),
                        ((JComponent) radioBGroup.getSelectedValue()).getName(), target);
            }
        });

        // In a JXRadioGroup the buttons are mutually exclusive, and getSelectedValue returns the
        // pressed button, whose component name is the tool name.
        radioBGroup.add(seqb);
        radioBGroup.add(bANIb);
        radioBGroup.add(bTetra);
        radioBGroup.add(bANIm);

        targetCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // JComboBox reports a change of selection as DESELECTED for the old item, then
                // SELECTED for the new one. Reacting only to DESELECTED therefore loads once per
                // change, and by then getSelectedItem already returns the new item. A first
                // selection made from no selection fires only SELECTED, so it loads nothing here,
                // and an empty combo is skipped.
                if (e.getStateChange() == ItemEvent.DESELECTED && targetCombo.getItemCount() > 0) {
                    log.debug("Changed to: " + targetCombo.getSelectedItem().toString());
                    addTableToCollection(radioBGroup.getParent().getParent().getName(),
                            ((JComponent) radioBGroup.getSelectedValue()).getName(),
                            targetCombo.getSelectedItem().toString());
                }
            }
        });

        JLabel db = new JLabel("Tool: ");
        db.setName("toolHeader");
        JLabel target = new JLabel("Target: ");
        target.setName("targetHeader");

        upper.add(db, "gapleft 10");
        upper.add(radioBGroup);
        upper.add(target, "gapleft 40");
        upper.add(targetCombo, "wrap");

        return upper;
    }

    /**
     * Add the table for the specific tool to the tab collection
     * 
     * @param tabName
     * @param tool
     * @param target
     */
    public void addTableToCollection(String tabName, String tool, String target) {
        log.debug("Adding table for tool: + " + tool);
        /*
         * Only load tables while the frame is visible, so that combobox
         * changes during setup do not trigger loading.
         */
        if (this.isVisible()) {
            MainFunctions.addTableToCollection(tabName, tool, target, this);
        }
    }

    /**
     * Return the tabpane
     * 
     * @return
     */
    public JTabbedPane getTabPane() {
        return mainTab;
    }

    /**
     * Returns the name of the tab which is showing
     * 
     * @return
     */
    public String getShowingTabName() {
        // Returns the name of the first tab component currently on screen, which is the selected
        // tab while the frame is displayed; returns null if nothing is showing, for example before
        // the frame is visible.
        for (int i = 0; i < mainTab.getComponentCount(); i++) {
            if (mainTab.getComponent(i).isShowing()) {
                return mainTab.getComponent(i).getName();
            }
        }
        return null;
    }

    public void setActiveTab(String tabname, String toolname) {
        log.debug("Setting active tab *******");
        log.debug("Toolname: " + toolname);
        log.debug("Searching tab to activate ... " + tabname);
        log.debug(mainTab.getComponentCount());
        for (int i = 0; i < mainTab.getComponentCount(); i++) {
            log.debug(mainTab.getComponent(i).getName());
            // Each tab with a matching name is selected, and its tool and target entries in
            // TabCollector are set; both calls receive the tool name.
            if (mainTab.getComponent(i).getName().equals(tabname)) {
                mainTab.setSelectedComponent(mainTab.getComponent(i));

                TabCollector.setToolItem(mainTab.getComponent(i).getName(), toolname);
                TabCollector.setTargetItem(mainTab.getComponent(i).getName(), toolname);
                TabCollector.getToolItem(mainTab.getComponent(i).getName()).equals(StaticMessages.TOOL_SEQUENCE);
            }
        }
    }

    public void setNewTabName(String oldName, String newName) {
        for (int i = 0; i < mainTab.getComponentCount(); i++) {
            // The component name is changed as well as the title because the name is the lookup
            // key; TabCollector receives both the old and the new name.
            if (mainTab.getComponent(i).getName().equals(oldName)) {
                mainTab.getComponent(i).setName(newName);
                mainTab.setTitleAt(i, newName);
                TabCollector.removeTab(oldName, newName);
            }
        }

        // The menu, statistics and combo refreshes run after the loop even when no tab had
        // oldName.
        mBar.setMenuItemVisibility();
        MainFunctions.calculateStat(newName);
        TabCollector.revalidateComboBoxItems();
    }

    public static JXFrame getRootFrame() {
        return rootFrame;
    }

    public void closeJSpecies() {
        // Shutdown is delegated to the menu bar; the window events below also route here.
        mBar.closeJSpecies();
    }

    public void windowActivated(WindowEvent arg0) {}

    public void windowClosed(WindowEvent arg0) {
        closeJSpecies();
    }

    /**
     * Both the closing and the closed events call closeJSpecies; with DO_NOTHING_ON_CLOSE the
     * window stays open unless that routine closes it.
     */
    public void windowClosing(WindowEvent arg0) {
        closeJSpecies();
    }

    public void windowDeactivated(WindowEvent arg0) {}

    public void windowDeiconified(WindowEvent arg0) {}

    public void windowIconified(WindowEvent arg0) {}

    public void windowOpened(WindowEvent arg0) {}
}
