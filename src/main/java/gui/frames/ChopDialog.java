/*
 * Small window that asks for a maximum fragment length and whether to open the result as a new
 * tab, then runs the chop on a background thread. createFrame builds and shows the form. The Chop
 * button reads the inputs, disposes the window, and starts a worker. The worker calls Chop.doChop
 * on the tab currently shown, imports the file written under the workspace group path, and then
 * updates the tables on the event dispatch thread. A static flag keeps more than one of these
 * windows from being shown at a time.
 */
package gui.frames;

import api.Imports;
import api.calculation.chop.Chop;
import api.objects.Fasta;

import gui.main.MainFrame;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.seq.SeqTableModel;
import gui.tables.stats.StatsTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

/**
 * This class creates a popup-frame containing all stuff for chopping a sequence into pieces.
 */
public class ChopDialog extends JXFrame implements WindowListener {

	private static Logger log = Logger.getLogger(ChopDialog.class);

	private MainFrame mFrame;

	private JXFrame mainFrame = new JXFrame("Chop Sequence Dialog");
	/**
	 * Shared by all instances. Cancel, Chop and the window-close callbacks clear it. Only
	 * createFrame sets it, and only when it actually shows the window.
	 */
	static boolean online = false;

	private JXPanel mainPanel = new JXPanel(new MigLayout("", "[center]"));
	private JXPanel buttonPanel = new JXPanel(new EqualsLayout(2));

	private JButton chop = new JButton("Chop");
	private JButton cancel = new JButton("Cancel");

	private JSpinner chopLength = new JSpinner();
	private JCheckBox check = new JCheckBox();


	/**
	 * Builds the whole form each time it is called. If another dialog is already showing, the
	 * window is still built and packed but never made visible.
	 */
	public void createFrame(MainFrame mFrame){
		this.mFrame = mFrame;

		mainPanel.add(new JLabel("Options"), "split, span, gaptop 10");
		mainPanel.add(new JSeparator(), "growx, wrap, gaptop 10");
		mainPanel.add(new JLabel("Max Sequence Length:"));
		mainPanel.add(chopLength, "wrap");

		PreferenceDialog pd = new PreferenceDialog();
		
		// The spinner starts at the stored preference and allows 0 to 5000 in steps of 10.
		// SpinnerNumberModel throws an IllegalArgumentException if the preference falls outside
		// that range.
		SpinnerModel model = new SpinnerNumberModel(pd.getChopLength(), 0, 5000, 10);
		chopLength.setModel(model);

		mainPanel.add(new JLabel("Show as new Tab:"));
		mainPanel.add(check, "wrap");

		mainPanel.add(new JSeparator(), "growx,span 2, wrap, gaptop 20");
		mainPanel.add(new JLabel(""));
		configButtons();
		mainPanel.add(buttonPanel);


		// Replaces the frame created in the field initialiser with this window, so the dispose
		// calls in Cancel and requestChop close this dialog.
		mainFrame = this;

		this.addWindowListener(this);

		setTitle("Chop Sequence Dialog");
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		setPreferredSize(new Dimension(310, 150));
		setResizable(false);

		pack();
		this.setLocationRelativeTo(MainFrame.getRootFrame());

		// make sure it is only called ONCE!
		if (!ChopDialog.online){
			setVisible(true);
			ChopDialog.online = true;
		}
	}


	private void configButtons(){
		chop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				requestChop();
			}
		});

		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ChopDialog.online = false;
				mainFrame.dispose();
			}
		});


		buttonPanel.add(chop);
		buttonPanel.add(cancel);

	}

	/**
	 * Reads both inputs before disposing the window, because the worker thread must not touch the
	 * form afterwards.
	 */
	private void requestChop(){
		final int length = Integer.parseInt(chopLength.getValue().toString());
		final boolean checked = check.isSelected();

		ChopDialog.online = false;
		mainFrame.dispose();

		Thread worker = new Thread() {

			public void run(){
				try {


					StatusBar.setBusyLabelVisible(true, "Chopping ....");

					// The file and tab names are derived from this name and the length. For
					// example, a tab "genome" chopped at 1000 is read back from the workspace
					// group path followed by "genome_1000", and the tab is renamed or created as
					// "genome_1000".
					String origName = mFrame.getShowingTabName();

					StatusBar.addProcess("Chopping " + origName + " into " + length + " large Framgements");
					Chop ch = new Chop();
					ch.doChop(origName, length);


					log.debug("Finished chop, putting results into table.");

					Imports im = new Imports();
					ArrayList<Fasta> fastaFile=im.importFasta(PreferenceDialog.getWorkspaceGroup() + origName + "_" + length);


					// The tables are changed on the event dispatch thread, which also paints them.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (!checked){

								log.debug("Reuse tab " + origName);

								// Looks up the existing tab's tables by the original name. The
								// sequence table is cleared before the import, so the chopped
								// records replace the old ones rather than being appended. The
								// statistics table is only cleared, not refilled.
								JXTable seq = (JXTable) TabCollector.getSpecificTabComponent(origName, StaticMessages.SEQ_COMPONENT);
								JXTable stat = (JXTable) TabCollector.getSpecificTabComponent(origName, StaticMessages.STATS_COMPONENT);

								((SeqTableModel) seq.getModel()).clean();
								((SeqTableModel) seq.getModel()).importFasta(fastaFile);
								((StatsTableModel) stat.getModel()).clean();
								mFrame.setNewTabName(origName, origName + "_" + length);
							}
							else {

								log.debug("Create new tab " + origName + "_" + length);
								mFrame.addTab(origName + "_" + length, fastaFile);
							}
						}
					});

					StatusBar.setBusyLabelVisible(false, "Ready");
				}
				catch (final Exception ex){
					log.error(ex, ex);
					StatusBar.setBusyLabelVisible(false, "Ready");
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(MainFrame.getRootFrame(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		};

		worker.start();
	}



	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {
		ChopDialog.online = false;
	}

	/**
	 * Clearing the flag on both closing and closed lets a later createFrame show the dialog again
	 * after the user closes the window.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		ChopDialog.online = false;
	}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {

	}
}
