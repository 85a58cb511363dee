/*
 * Writes a saved group (two genomes, a config naming TETRA, ANIm and ANIb results with CLENGTH
 * 1020, and a stored BLAST result) and opens it through the Open Group dialog. It checks the tab
 * order, the reloaded and recomputed values, the title and the recent-menu entry. A file with A's
 * name is placed in the working folder so the test can show the group's own file is the one used
 * and stays unchanged. A second group with a malformed TETRA line must end opening with an error
 * and enable the tab pane again.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpenGroupTest {

	@Test
	public void openReadsTheConfigAndReloadsTheRuns() throws Exception {
		resetPrefs(true);
		File group = new File(workspace, "Saved");
		group.mkdir();
		String genomeA = genome(1, 3, 2000, null, 0);
		write(group, A, genomeA);
		write(group, B, genome(0, 0, 0, genomeA, 50));
		write(group, "jspecies.conf", "GENOME=" + A + "\nGENOME=" + B + "\nTETRA=" + A + "_vs_" + B + ".tetra\n"
				+ "ANIm=" + A + "_vs_" + B + ".delta\nANIb=" + B + "_vs_" + A + ".blast\nCLENGTH=1020\n");
		// a stored ANIb result is loaded as it is
		write(group, B + "_vs_" + A + "_1020.blast", B + "_1_1\t1020\t1\t1020\tcontig1\t2000\t1\t1020\t98.0\t1020\t100.0\n"
				+ B + "_1_2\t1020\t1\t980\tcontig1\t2000\t1021\t2000\t99.0\t980\t96.08\n");
		// a file of the same name in the working folder stays out of the group
		File stray = write(new File("."), A, ">stray\nACGT\n");
		MainFrame frame = startMain();
		try {
			open(frame, "Saved");
			waitFor(() -> TabCollector.getAllTabsNames().size() == 2);
			joinWorkers(MenuBar.class);
		} finally {
			stray.delete();
		}
		// The group's A file still holds genomeA, so the stray file neither replaced nor changed
		// it.
		assertEquals(genomeA, new String(Files.readAllBytes(new File(group, A).toPath())));

		// Tabs follow the GENOME order of the config.
		assertEquals(new java.util.Vector<String>(java.util.List.of(A, B)), TabCollector.getAllTabsNames());
		assertEquals("98.5", statistic(B, A).getAnib());
		assertEquals(2, table(B, StaticMessages.TOOL_ANIb + "_" + A).getRowCount());
		assertTrue(Double.parseDouble(statistic(A, B).getTetra()) > 0.8);
		assertTrue(new File(group, A + "_vs_" + B + ".delta").exists());
		assertEquals("JSpecies v1.0 - Saved", frame.getTitle());
		assertEquals("1. Saved", find(frame.getJMenuBar(), JMenuItem.class, m -> m.getText().startsWith("1. ")).getText());

		// a malformed config line ends the opening with an error and frees the tabs
		File broken = new File(workspace, "Broken");
		broken.mkdir();
		write(broken, "jspecies.conf", "TETRA=broken\n");
		open(frame, "Broken");
		assertTrue(answer("Error", "OK").startsWith("Error opening group"));
		// The tab pane must become enabled again after the failed open.
		waitFor(() -> frame.getTabPane().isEnabled());
	}

	/**
	 * Selects the named group in the Open Group dialog's combo box and confirms with OK.
	 */
	private void open(MainFrame frame, String group) throws Exception {
		menu(frame, "Open Group...");
		JDialog dialog = waitDialog("Open Group");
		JComboBox groups = find(dialog, JComboBox.class, c -> true);
		SwingUtilities.invokeAndWait(() -> groups.setSelectedItem(group));
		click(dialog, "OK");
	}
}
