/*
 * Imports two FASTA files through the file chooser and checks the tabs and statistics they
 * produce, the copy made in the group folder, and the Get Sequence popup. A text file that is not
 * FASTA must be refused with an error, and no tab may be added for it.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.stats.StatsTableModel;

import java.io.File;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class ImportTest {

	/**
	 * Scans the stats table for the row whose column 0 equals item and returns its column 1 as
	 * text. Returns null when no row matches.
	 */
	private String stat(String tab, String item) {
		JXTable stats = (JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.STATS_COMPONENT);
		StatsTableModel model = (StatsTableModel) stats.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (model.getValueAt(i, 0).equals(item))
				return model.getValueAt(i, 1).toString();
		}
		return null;
	}

	@Test
	public void importsFastaFilesAsTabsAndRefusesOtherText() throws Exception {
		resetPrefs(true);
		MainFrame frame = startMain();
		newGroup(frame);

		File dir = new File(workspace, "in");
		dir.mkdir();
		// Two records with 6 + 8 = 14 bases. The G/C count is 4 + 0 + 4 = 8, so GC = 8 / 14 = 57.1
		// %, with lowercase bases counted as well.
		File a = write(dir, "GenomeA.fna", ">a1 first\nGGCC\nAT\n>a2\nggccaatt\n");
		File b = write(dir, "GenomeB.fna", genome(1, 2, 500, null, 0));
		menu(frame, "Import FASTA(S) from File(s)");
		chooseFiles(a, b);
		// Waits for both the registered tab names and the tab pane, since each reaches 2 on its
		// own.
		waitFor(() -> TabCollector.getAllTabsNames().size() == 2);
		waitFor(() -> frame.getTabPane().getTabCount() == 2);

		assertEquals("2", stat("GenomeA.fna", StaticMessages.STATS_ITEM_FRAGMENTS));
		assertEquals("14", stat("GenomeA.fna", StaticMessages.STATS_ITEM_SIZE));
		assertEquals("57.1", stat("GenomeA.fna", StaticMessages.STATS_ITEM_GC));
		assertEquals("1000", stat("GenomeB.fna", StaticMessages.STATS_ITEM_SIZE));
		assertTrue(new File(workspace, "Group_1/GenomeA.fna").exists());

		// the sequence table's popup shows the chosen record
		String sequence = popup(table("GenomeB.fna", StaticMessages.SEQ_COMPONENT), 1, "Get Sequence");
		assertTrue(sequence, sequence.startsWith(">contig2"));
		// split(">")[2] is the second record, because element 0 is the empty text before the first
		// ">". The popup on row 1 must return the same bases.
		assertEquals(bases(">" + genome(1, 2, 500, null, 0).split(">")[2]), bases(sequence));

		// The ">" line is not at the start, so the file is refused and the tab count stays at 2.
		File text = write(dir, "notes.txt", "just some notes\n>not a header first\n");
		menu(frame, "Import FASTA(S) from File(s)");
		chooseFiles(text);
		assertTrue(answer("Error", "OK").contains("Not a FASTA File"));
		assertEquals(2, TabCollector.getAllTabsNames().size());
	}
}
