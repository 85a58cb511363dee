/*
 * Drives the Chop Sequence Length dialog from the main window's menu and checks the tabs it leaves
 * behind. The chop helper selects a tab, sets the dialog's spinner and check box, presses Chop and
 * then waits for the dialog's workers, so every assertion after it sees finished work. The test
 * runs three chops in order on the genomes from startWithGenomes: one into a new tab, one in
 * place, and one whose file write fails.
 */
package gui.frames;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ChopTest {

	private void chop(MainFrame frame, int tab, int length, boolean newTab) throws Exception {
		// The tab is selected on the event thread before the menu is used, because the dialog
		// chops whichever tab is shown.
		SwingUtilities.invokeAndWait(() -> frame.getTabPane().setSelectedIndex(tab));
		menu(frame, "Chop Sequence Length");
		ChopDialog dialog = waitWindow(ChopDialog.class, d -> true);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JSpinner.class, s -> true).setValue(length);
			find(dialog, JCheckBox.class, c -> true).setSelected(newTab);
		});
		click(dialog, "Chop");
		// sync and then joinWorkers wait for the chop to finish, so the new tab and its tables
		// exist before they are read.
		sync();
		joinWorkers(ChopDialog.class);
	}

	@Test
	public void chopsTheShownGenomeIntoANewTabOrInPlace() throws Exception {
		MainFrame frame = startWithGenomes();
		chop(frame, 0, 500, true);
		// Chopping A at 500 yields a new tab named A_500 with 12 rows, and the original tab keeps
		// its 3 rows.
		assertEquals(12, table(A + "_500", StaticMessages.SEQ_COMPONENT).getRowCount());
		assertEquals(3, table(A, StaticMessages.SEQ_COMPONENT).getRowCount());

		// Chopping in place replaces tab 1: the name B is no longer registered and the tab title
		// becomes B_1000.
		chop(frame, 1, 1000, false);
		assertFalse(TabCollector.checkFilename(B));
		assertEquals(6, table(B + "_1000", StaticMessages.SEQ_COMPONENT).getRowCount());
		assertEquals(B + "_1000", frame.getTabPane().getTitleAt(1));
		assertEquals("6", ((gui.tables.stats.StatsTableModel) table(B + "_1000", StaticMessages.STATS_COMPONENT)
				.getModel()).getValueAt(0, 1));

		// a chop whose file cannot be written says so
		new File(PreferenceDialog.getWorkspaceGroup() + C + "_700").mkdir();
		// A directory already sits at the target path, so the write fails. The error names the
		// file, and the tab count stays at 4 (A, A_500, B_1000, C) because no C_700 tab is added.
		chop(frame, 2, 700, true);
		assertTrue(answer("Error", "OK").contains(C + "_700"));
		assertEquals(4, frame.getTabPane().getTabCount());
	}
}
