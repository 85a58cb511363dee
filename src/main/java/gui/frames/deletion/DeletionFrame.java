/*
 * Builds a small window with one checkbox per tool and Delete and Cancel buttons, and shows it
 * only while no other deletion frame is up. Delete runs requestDelete, which for each ticked tool
 * removes the group folder's files with that tool's ending, collecting the names it could not
 * remove. For ANIm it also drops the ANIm components of every tab and that tool's statistics. The
 * static online flag is set when the frame is shown and cleared on every way out: Delete, Cancel
 * or the window's close box. Any failures are reported only after the frame is gone.
 */
package gui.frames.deletion;

import gui.frames.PreferenceDialog;
import gui.frames.results.StatisticWrapper;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.MenuBar;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * Deletes the stored results of the chosen tools from the group folder, so the next run computes
 * them anew.
 */
public class DeletionFrame extends JXFrame {

	private static Logger log = Logger.getLogger(DeletionFrame.class);

	/**
	 * Shared by all instances, so only one deletion frame is shown at a time.
	 */
	static boolean online = false;

	private JXPanel mainPanel = new JXPanel(new MigLayout("", "[left]"));
	private JXPanel buttonPanel = new JXPanel(new EqualsLayout(2));
	private JButton delete = new JButton("Delete");
	private JButton cancel = new JButton("Cancel");

	private JCheckBox tetra = new JCheckBox(StaticMessages.TOOL_TETRA);
	private JCheckBox anib = new JCheckBox(StaticMessages.TOOL_ANIb);
	private JCheckBox anim = new JCheckBox(StaticMessages.TOOL_ANIm);

	/**
	 * Must run once after construction, since it adds the components and listeners anew on each
	 * call. The label and the first separator share one row, and the three checkboxes share the
	 * next.
	 */
	public void createFrame(MenuBar mBar) {
		mainPanel.add(new JLabel("Delete stored results of"), "split, span, gaptop 10");
		mainPanel.add(new JSeparator(), "growx, wrap, gaptop 10");
		mainPanel.add(tetra);
		mainPanel.add(anib);
		mainPanel.add(anim, "wrap");
		mainPanel.add(new JSeparator(), "growx, span, wrap, gaptop 20");

		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				requestDelete();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeFrame();
			}
		});
		buttonPanel.add(delete);
		buttonPanel.add(cancel);
		mainPanel.add(buttonPanel, "span, align right");

		// Closing by the title bar does not pass through closeFrame, so online is cleared here
		// too, or no deletion frame could be shown again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				online = false;
			}
		});
		setTitle("Delete Results");
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		// While another deletion frame is up, this one is packed but stays hidden, and online
		// keeps its value.
		if (!online) {
			setVisible(true);
			online = true;
		}
	}

	/**
	 * Endings per tool are ".tetra" for Tetra, ".blast" for ANIb and ".delta" for ANIm. For
	 * example, with Tetra and ANIm ticked and one delta file left behind, failed becomes that name
	 * plus "\n" and the dialog lists it.
	 */
	private void requestDelete() {
		String failed = "";
		if (tetra.isSelected())
			failed += deleteFiles(".tetra");
		if (anib.isSelected())
			failed += deleteFiles(".blast");
		if (anim.isSelected()) {
			failed += deleteFiles(".delta");
			TabCollector.removeAllANIm();
			new StatisticWrapper().deleteStatsByTool(StaticMessages.TOOL_ANIm);
		}
		// The frame is disposed first, so the error dialog opens over the main frame.
		closeFrame();
		if (!failed.equals(""))
			JOptionPane.showMessageDialog(MainFrame.getRootFrame(), "Could not delete:\n" + failed, "Error",
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Deletes the group's files with this ending and returns the names of those that stay.
	 */
	private String deleteFiles(String ending) {
		String failed = "";
		// listFiles gives null when the group path is not a readable folder; then nothing is
		// deleted and nothing is reported.
		File[] files = new File(PreferenceDialog.getWorkspaceGroup()).listFiles();
		if (files == null)
			return failed;
		for (File f : files) {
			if (f.getName().endsWith(ending)) {
				try {
					// Only the file name is passed, not its path. Only an IllegalArgumentException
					// counts as a failure, and it adds the name to the list.
					MainFunctions.deleteTmpFile(f.getName());
				} catch (IllegalArgumentException e) {
					log.error(e.getMessage());
					failed += f.getName() + "\n";
				}
			}
		}
		return failed;
	}

	/**
	 * dispose does not fire windowClosing, so the flag has to be cleared here for Delete and
	 * Cancel.
	 */
	private void closeFrame() {
		online = false;
		dispose();
	}
}
