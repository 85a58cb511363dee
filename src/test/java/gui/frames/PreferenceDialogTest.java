/*
 * Checks the Preferences dialog against the Preferences node it reads and writes. Close must
 * discard edits, Save must store them, Reset must restore the shown tab's defaults, and the
 * parameter sets must fill the nucmer spinners. The Help link must open a window, and
 * getWorkspaceGroup must end with a slash. Each step reopens the dialog from the menu, so every
 * instance loads the values stored so far. Text fields are found by the text they show at that
 * moment and spinners by their tooltip, so each lookup has to use the current value.
 */
package gui.frames;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;

import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.Test;

public class PreferenceDialogTest {

	/**
	 * The same package node PreferenceDialog uses, so the test can read back exactly what the
	 * dialog stored.
	 */
	private Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);

	private PreferenceDialog open(MainFrame frame) throws Exception {
		menu(frame, "Preferences");
		return waitWindow(PreferenceDialog.class, d -> "Preferences".equals(d.getTitle()));
	}

	private JTextField field(PreferenceDialog dialog, String text) {
		// Returns the first text field whose text matches exactly. Used inside waitFor at the
		// Reset step, where it gives null until the text appears.
		return find(dialog, JTextField.class, f -> f.getText().equals(text));
	}

	private JSpinner spinner(PreferenceDialog dialog, String tip) {
		// The null check skips spinners that have no tooltip before contains is called.
		return find(dialog, JSpinner.class, s -> s.getToolTipText() != null && s.getToolTipText().contains(tip));
	}

	@Test
	public void showsSavesDropsAndResetsTheSettings() throws Exception {
		resetPrefs(true);
		// A non-default value is stored before startMain, so the dialog must show 77 rather than
		// its default.
		prefs.put("blastANI_X", "77");
		MainFrame frame = startMain();
		// The current blastall value is kept so its field can be found by its text and compared
		// after Close.
		String blastall = prefs.get("blastall", "");

		// Close drops a change
		PreferenceDialog dialog = open(frame);
		SwingUtilities.invokeAndWait(() -> field(dialog, blastall).setText("/dropped"));
		click(dialog, "Close");
		// The preference is read only after the dialog has hidden, so Close has finished.
		waitFor(() -> !dialog.isShowing());
		assertEquals(blastall, prefs.get("blastall", ""));

		// Save stores the shown and changed values
		PreferenceDialog second = open(frame);
		assertNotNull(field(second, workspace.toString()));
		assertNotNull(field(second, "77"));
		SwingUtilities.invokeAndWait(() -> field(second, blastall).setText("/saved/blastall"));
		click(second, "Save");
		waitFor(() -> !second.isShowing());
		assertEquals("/saved/blastall", prefs.get("blastall", ""));
		assertEquals("77", prefs.get("blastANI_X", ""));

		// Reset restores the defaults of the shown tab; the parameter sets fill the nucmer options
		PreferenceDialog third = open(frame);
		JTabbedPane tabs = find(third, JTabbedPane.class, t -> true);
		// Tab 1 is shown before Reset, so only that tab's fields go back to their defaults. The 77
		// becomes 150, and the final Save confirms this by storing blastANI_X as 150.
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		click(third, "Reset");
		waitFor(() -> field(third, "150") != null);
		assertNotNull(field(third, "/usr/bin/blastall"));
		assertNotNull(field(third, workspace.toString()));
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
		// The parameter-set combo box is told apart by its first item, "Select...".
		JComboBox sets = find(third, JComboBox.class, c -> "Select...".equals(c.getItemAt(0)));
		SwingUtilities.invokeAndWait(() -> sets.setSelectedItem("Relaxed"));
		// Relaxed sets the cluster length to 30 and the single-match length to 10. Strict then
		// sets the cluster length to 65, which Save stores as ema_opt_c.
		assertEquals(30, spinner(third, "minimum length of a cluster").getValue());
		assertEquals(10, spinner(third, "minimum length of a single match").getValue());
		SwingUtilities.invokeAndWait(() -> sets.setSelectedItem("Strict"));
		assertEquals(65, spinner(third, "minimum length of a cluster").getValue());
		click(third, "Save");
		waitFor(() -> prefs.getInt("ema_opt_c", 0) == 65 && prefs.get("blastANI_X", "").equals("150"));

		// the Help link opens the installation help
		PreferenceDialog fourth = open(frame);
		click(find(fourth, JXHyperlink.class, l -> "Help".equals(l.getText())));
		waitWindow(SplashFrames.class, f -> "Installation Path Help".equals(f.getTitle()));

		// every system but Windows joins the group folder with slashes
		String os = System.getProperty("os.name");
		// os.name is changed only for this check, and finally restores it even if the assertion
		// fails.
		System.setProperty("os.name", "Mac OS X");
		try {
			assertTrue(PreferenceDialog.getWorkspaceGroup().endsWith("/"));
		} finally {
			System.setProperty("os.name", os);
		}
	}
}
