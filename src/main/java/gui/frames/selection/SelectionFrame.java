package gui.frames.selection;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.wrapper.ANIbWrapper;
import gui.wrapper.ANImWrapper;
import gui.wrapper.TetraWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

/**
 * Lets the user pick tools and pairwise tab combinations, then hands the chosen pairs to each
 * selected tool's wrapper. The static online flag is shared by all instances, so only one
 * selection frame is shown at a time.
 */
public class SelectionFrame extends JXFrame implements
WindowListener, ChangeListener {
	// logger
	private static Logger log = Logger.getLogger(SelectionFrame.class);
	// main frame
	private MainFrame mFrame;

	private JScrollPane checkPanelScrollPane;

	private SelectionTable checkPanel;
	
	// panel for the tool check boxes
	private JXPanel radioPanel = new JXPanel(new MigLayout("", "[center]"));
	// generate just one instance of this
	static boolean online = false;
	// main panel
	private JXPanel mainPanel = new JXPanel(new MigLayout("", "[left]"));
	// panel for buttons
	private JXPanel buttonPanel = new JXPanel(
			new EqualsLayout(3));
	// start button
	private JButton start = new JButton("Start");
	// cancel button
	private JButton cancel = new JButton("Cancel");

	private JCheckBox allTetra = new JCheckBox(StaticMessages.TOOL_TETRA);

	private JCheckBox allANIb = new JCheckBox(StaticMessages.TOOL_ANIb);

	private JCheckBox allANIm = new JCheckBox(StaticMessages.TOOL_ANIm);


	/** This method will be called to create the main panel */
	public void createFrame(MainFrame mFrame, String type) {
		log.debug("SelectionFrame");
		this.mFrame = mFrame;
		this.setTitle("Calculation Selection");
		// check for existing tools and
		// choose the calculation check box
		if (type.equals(StaticMessages.TOOL_ANIm)) {
			if (checkToolExisting(StaticMessages.TOOL_ANIm)) {
				allANIm.setSelected(true);
			} else {
				allANIm.setSelected(false);
				allANIm.setEnabled(false);
				allANIm.setToolTipText("Tool not found!");
			}
		} else if (type.equals(StaticMessages.TOOL_TETRA)) {
			allTetra.setSelected(true);
		} else if (type.equals(StaticMessages.TOOL_ANIb)) {
			if (checkToolExisting(StaticMessages.TOOL_ANIb)) {
				allANIb.setSelected(true);
			} else {
				allANIb.setSelected(false);
				allANIb.setEnabled(false);
				allANIb.setToolTipText("Tool not found!");
			}
		}

		// MigLayout builds rows from the wrap constraints, so the order of these add calls is the
		// order of the rows.
		mainPanel.add(createRadioButtons(), "align center, wrap");
		mainPanel.add(new JLabel("Possible Calculations"),
		"split, span, gaptop 10");
		mainPanel.add(new JSeparator(),
		"growx, wrap, gaptop 10");

		mainPanel.add(createCheckBoxes(), "growx, wrap");
		mainPanel.add(new JSeparator(),
		"growx, wrap, gaptop 20");
		// add buttons to panel
		configButtons();
		mainPanel.add(buttonPanel, "align right");

		// Closing through the window frame only resets online here. The Start and Cancel paths
		// call dispose(), which does not fire windowClosing, so they reset it themselves.
		this.addWindowListener(this);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(1000, 480));
		this.pack();
		this.setLocationRelativeTo(MainFrame.getRootFrame());
		// While another frame is open, this one is packed but never made visible; it only requests
		// focus.
		if (online) {
			this.requestFocusInWindow();
		} else {
			this.setVisible(true);
			online = true;
		}
	}


	/**
	 * This method will check if the wished tool exists or not and return the
	 * answer as boolean
	 * 
	 * @param toolname
	 *            - Name of the tool
	 * @return boolean
	 */
	private boolean checkToolExisting(String toolname) {
		log.debug("Checking for tool: " + toolname);
		boolean exist = false;
		// Paths are read from a new PreferenceDialog on each call, so changes to the preferences
		// take effect the next time the frame is built.
		PreferenceDialog pd = new PreferenceDialog();
		if (toolname.equals(StaticMessages.TOOL_ANIb)) {
			// Only existence of the path is tested, not whether it can be run.
			File tool = new File(pd.getBlastPath());
			exist = tool.exists();
		} else if (toolname.equals(StaticMessages.TOOL_TETRA)) {
			// Tetra needs no external program. An unknown name falls through and returns false.
			exist = true;
		}  else if (toolname.equals(StaticMessages.TOOL_ANIm)) {
			log.debug("NUCMER: " + pd.getNucmerPath());
			File tool = new File(pd.getNucmerPath());
			exist = tool.exists();
		}

		return exist;
	}

	/**
	 * This method will create a panel with one check box per calculation tool
	 */
	private JXPanel createRadioButtons() {
		// tool check boxes
		this.radioPanel.add(new JLabel("Calculate Results for:"),
		"split, span, gaptop 10");
		this.radioPanel.add(new JSeparator(),
		"growx, wrap, gaptop 10");
		this.radioPanel.add(this.allTetra);
		this.radioPanel.add(this.allANIb);
		this.radioPanel.add(this.allANIm);


		return this.radioPanel;
	}

	private JScrollPane createCheckBoxes() {
		// The table is bound to the model before rows are added, so each addRow event reaches the
		// table.
		SelectionModel model = new SelectionModel();
		this.checkPanel = new SelectionTable(model);
		model.init();
		// Every ordered pair of distinct tab names becomes a row, in both directions. For example,
		// 3 tabs give 3*2 = 6 rows, with both A vs B and B vs A. Fragment counts are the row
		// counts of each tab's sequence table.
		Vector tmpNames = TabCollector.getAllTabsNames();
		for (int i = 0; i < tmpNames.size(); i++) {
			String tmpName = tmpNames.get(i).toString();
			JXTable subjectSeq = (JXTable) TabCollector
			.getSpecificTabComponent(tmpName, StaticMessages.SEQ_COMPONENT);
			int tmpFrags = subjectSeq.getModel().getRowCount();
			for (int k = 0; k < tmpNames.size(); k++) {
				if (!tmpNames.get(k).toString().equals(tmpName)) {
					JXTable qSeq = (JXTable) TabCollector.getSpecificTabComponent(
							tmpNames.get(k).toString(), StaticMessages.SEQ_COMPONENT);
					int qFrags = qSeq.getModel().getRowCount();
					model.addRow(tmpName, tmpFrags, tmpNames.get(k).toString(),
							qFrags);
				}
			}
		}
		this.checkPanelScrollPane = new JScrollPane(this.checkPanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Both scrollbars are always shown and the preferred size exceeds the frame, so the table
		// scrolls rather than stretching the frame.
		this.checkPanelScrollPane.setPreferredSize(new Dimension(1000, 1000));
		return this.checkPanelScrollPane;
	}

	private void configButtons() {
		// configure start button
		this.start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The checks and their warnings run here on the event dispatch thread, with this
				// frame and its selection still open.
				// no tool and no combination selected, abort, ...
				if (!allANIb.isSelected() && !allANIm.isSelected()
						&& !allTetra.isSelected()
						&& !((SelectionModel)(checkPanel.getModel()))
						.isCheckBoxSelected()) {
					// The checks run in this order, so exactly one warning is shown:
					// the combined one takes precedence over the single ones.
					createNoToolNoOrgaError();
					return;
				}
				// ... but also if no tool has been selected
				else if (!allANIb.isSelected()
						&& !allANIm.isSelected()
						&& !allTetra.isSelected()) {
					createNoToolError();
					return;
				}
				// ... but (!) also if no combination is selected
				else if (!((SelectionModel)(checkPanel.getModel()))
						.isCheckBoxSelected()) {
					createNoOrgaError();
					return;
				}
				// The calculations run on their own thread so the event dispatch thread stays
				// free. The frame is disposed first and online cleared so a new selection frame
				// can open meanwhile. Checkbox state survives dispose and is read afterwards.
				online = false;
				dispose();
				Thread worker = new Thread() {

					public void run() {
						try {
							StatusBar.setBusyLabelVisible(true,
									"Going to Calculate Results");
							// This runs off the event dispatch thread, so the repaint is
							// queued onto it.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									mFrame.repaint();
								}
							});
							// Tools are requested in the order Tetra, ANIm, ANIb on this one
							// worker thread.
							if (allTetra.isSelected()) {
								requestTetra();
							}
							if (allANIm.isSelected())
								requestANIm();
							if (allANIb.isSelected()) {
								requestANI();
							}
							StatusBar.setBusyLabelVisible(false, "Ready");
						} catch (Exception ex) {
							log.error("Failure of Thread.");
							final String message = ex.getMessage();
							log.error(message);
							StatusBar.setBusyLabelVisible(false, "Ready");
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									JOptionPane.showMessageDialog(mFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
								}
							});
						}
					}
				};
				worker.start();
			}
		});

		// configure cancel button
		this.cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing online lets the next createFrame call show its frame.
				online = false;
				dispose();
			}
		});
		this.buttonPanel.add(this.start);
		this.buttonPanel.add(this.cancel);
	}

	/**
	 * This method creates a message dialog to inform the user, that no tool and
	 * no combination has been chosen as calculation criterion
	 */
	private void createNoToolNoOrgaError() {
		JOptionPane.showMessageDialog(this,
				"Please select a tool and a combination to calculate.",
				"No Tool & No Combination Selected",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * This method creates a message dialog to inform the user, that no tool has
	 * been chosen as calculation criterion
	 */
	private void createNoToolError() {
		JOptionPane.showMessageDialog(this, "Please select a tool to calculate.",
				"No Tool Selected", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * This method creates a message dialog to inform the user, that no
	 * combination has been chosen as calculation criterion
	 */
	private void createNoOrgaError() {
		JOptionPane.showMessageDialog(this,
				"Please select a combination  to calculate.",
				"No Combination Selected", JOptionPane.WARNING_MESSAGE);
	}


	/**
	 * This method creates a new instance of the ANImWrapper and delivers a
	 * Vector of tuple pairs of sequences
	 */
	private void requestANIm() {
		// A row counts only when its Use cell prints as "true". Each run is "query vs subject",
		// e.g. "A vs B" from columns 1 and 3.
		Vector<String> runs = new Vector<String>();
		// get the chosen combinations
		for (int i = 0; i < this.checkPanel.getModel().getRowCount(); i++) {
			if (this.checkPanel.getModel().getValueAt(i, 0).toString().equals(
					"true")) {
				runs.add(this.checkPanel.getModel().getValueAt(i, 1).toString()
				+ " vs "
				+ this.checkPanel.getModel().getValueAt(i, 3).toString());
			}
		}
		// start new wrapper an hand over parameter Vector
		new ANImWrapper(runs, this.mFrame);
		online = false;
		dispose();
	}

	/**
	 * This method creates a new instance of the ANIbWrapper and delivers a
	 * Vector of tuple pairs of sequences
	 */
	private void requestANI() {
		// Builds the same "query vs subject" list as requestANIm, from rows whose Use cell prints
		// as "true".
		Vector<String> runs = new Vector<String>();
		// get the chosen combinations
		for (int i = 0; i < this.checkPanel.getModel().getRowCount(); i++) {
			if (this.checkPanel.getModel().getValueAt(i, 0).toString().equals(
					"true")) {
				runs.add(this.checkPanel.getModel().getValueAt(i, 1).toString()
				+ " vs "
				+ this.checkPanel.getModel().getValueAt(i, 3).toString());
			}
		}
		// start new wrapper an hand pairs over
		new ANIbWrapper(runs, this.mFrame);
		online = false;
		dispose();
	}


	/**
	 * This method creates a new instance of the TetraWrapper and delivers a
	 * Vector of tuple pairs of sequences
	 */
	private void requestTetra() {
		// Builds the same "query vs subject" list as requestANIm, from rows whose Use cell prints
		// as "true".
		Vector<String> runs = new Vector<String>();
		// get the chosen combinations
		for (int i = 0; i < this.checkPanel.getModel().getRowCount(); i++) {
			if (this.checkPanel.getModel().getValueAt(i, 0).toString().equals(
					"true")) {
				runs.add(this.checkPanel.getModel().getValueAt(i, 1).toString()
				+ " vs "
				+ this.checkPanel.getModel().getValueAt(i, 3).toString());
			}
		}
		// start new wrapper an hand pairs over
		new TetraWrapper(runs, this.mFrame);
		online = false;
		dispose();
	}

	// ****************************************************
	// Methods for State Change
	// ****************************************************

	public void stateChanged(ChangeEvent e) {
	}

	// ****************************************************
	// Methods for WINDOWLISTENER
	// ****************************************************

	public void windowClosing(WindowEvent arg0) {
		online = false;
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}

	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}
}
