/*
 * Builds a window with three tabs (Tetra, ANIb, ANIm), each holding a scrolling table over its own
 * model, plus Save and Close buttons. createFrame assembles everything, and each create*Tab method
 * builds its table and then calls init on the model to fill the rows from the shared statistics.
 * The static online flag lets only one frame be visible at a time: a second createFrame while one
 * is showing builds the frame and then disposes it. Close, window closing and window closed all
 * clear the flag. Save writes the text of all three models, one after another, into a single file.
 */
package gui.frames.results;

import gui.frames.results.ANIb.ANIbResultsTable;
import gui.frames.results.ANIb.ANIbResultsTableModel;
import gui.frames.results.ANIm.ANImResultsTable;
import gui.frames.results.ANIm.ANImResultsTableModel;
import gui.frames.results.tetra.TetraResultsTable;
import gui.frames.results.tetra.TetraResultsTableModel;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.EqualsLayout;
import gui.main.utils.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

public class ResultsFrame extends JXFrame implements WindowListener {

    private static Logger log = Logger.getLogger(ResultsFrame.class);

    private JXPanel mainPanel = new JXPanel(new MigLayout(
            "", "[center]"
    ));

    private JTabbedPane tabbedPane = new JTabbedPane();

    private JXPanel tabTetra = new JXPanel(new MigLayout(
            "", "[left]"
    ));

    private JXPanel tabANIb = new JXPanel(new MigLayout(
            "", "[left]"
    ));

    private JXPanel tabANIm = new JXPanel(new MigLayout(
            "", "[left]"
    ));

    private JXPanel buttonPanel = new JXPanel(new EqualsLayout(
            3));

    private JButton close = new JButton("Close");
    private JButton save = new JButton("Save");

    private TetraResultsTableModel tModel = new TetraResultsTableModel();
    private ANIbResultsTableModel anibModel = new ANIbResultsTableModel();
    private ANImResultsTableModel animModel = new ANImResultsTableModel();

    /**
     * The flag is static, so it is shared by every ResultsFrame. It is true while one frame is
     * showing.
     */
    static boolean online = false;

    public void createFrame() {

        createTetraTab();
        tabTetra.setName("Tetra");
        tabbedPane.add("Tetra", tabTetra);

        createANIbTab();
        tabANIb.setName("ANIb");
        tabbedPane.add("ANIb", tabANIb);

        createANImTab();
        tabANIm.setName("ANIm");
        tabbedPane.add("ANIm", tabANIm);

        mainPanel.add(tabbedPane, "span, wrap");

        configButtons();
        mainPanel.add(buttonPanel, "align right");

        setTitle("Results View");
        addWindowListener(this);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // pack sizes the window from this preferred size, 1000 by 480.
        this.setPreferredSize(new Dimension(1000, 480));
        this.pack();
        this.setLocationRelativeTo(MainFrame.getRootFrame());

        // The first call shows the window and sets the flag, and any later call finds it already
        // set.
        if (!online) {
            this.setVisible(true);
            online = true;
        } else {
            // The listener is removed before dispose, because dispose would otherwise fire
            // windowClosed on this duplicate and clear the flag while the first window is still
            // visible.
            removeWindowListener(this);
            dispose();
        }
    }

    /**
     * Configure the buttons in the lower buttonPanel
     */
    private void configButtons() {

        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                requestSave();
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is cleared before dispose so that a later createFrame can show a new
                // window.
                online = false;
                dispose();
            }
        });

        buttonPanel.add(save);
        buttonPanel.add(close);
    }

    /**
     * Retrieve an save file chooser and save depending in result of
     * this chooser
     */
    private void requestSave() {

        // Each section is a title line followed by that model's text. In the ANIb model that text
        // is a header row, then one row per subject, with every cell followed by a tab and every
        // row ending in a newline. For example, with tabs A and B the ANIb section is
        // "\tA\tB\t\n", then "A\t---\t<value>\t\n", and so on.
        String toFile = "Tetra\n";
        toFile = toFile.concat(tModel.contentToFormatedString());

        toFile = toFile.concat("\n ANIb \n");
        toFile = toFile.concat(anibModel.contentToFormatedString());

        toFile = toFile.concat("\n ANIm \n");
        toFile = toFile.concat(animModel.contentToFormatedString());

        // The file chosen in the save dialog is passed to the writer, and its returned string is
        // shown in the status bar.
        String tmp = MainFunctions.writeStringToFile(toFile,
                MainFunctions.createSave2FileChooser());

        dispose();
        StatusBar.addProcess("Saved to file  " + tmp);
    }

    /**
     * Create the Tetra tab
     */
    public void createTetraTab() {
        // Registering the table with the model before init means init's structure-change event
        // makes the table rebuild its columns from the filled model.
        TetraResultsTable table = new TetraResultsTable(tModel);
        tModel.init();
        JScrollPane scroll = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroll.setPreferredSize(new Dimension(10000, 10000));
        tabTetra.add(scroll);
    }

    /**
     * Create the ANIb tab
     */
    public void createANIbTab() {
        ANIbResultsTable table = new ANIbResultsTable(anibModel);
        anibModel.init();
        JScrollPane scroll = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroll.setPreferredSize(new Dimension(10000, 10000));
        tabANIb.add(scroll);
    }

    /**
     * Create the ANIm tab
     */
    public void createANImTab() {
        ANImResultsTable table = new ANImResultsTable(animModel);
        animModel.init();
        JScrollPane scroll = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scroll.setPreferredSize(new Dimension(10000, 10000));
        tabANIm.add(scroll);
    }

    public void windowActivated(WindowEvent e) {
    }

    /**
     * Both closing events clear the flag, so the frame can be opened again however it was shut.
     */
    public void windowClosed(WindowEvent e) {
        online = false;
    }

    public void windowClosing(WindowEvent e) {
        online = false;
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }
}
