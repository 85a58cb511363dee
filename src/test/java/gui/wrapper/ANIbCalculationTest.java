/*
 * Runs the BLAST-based ANI for genomes A and B once for the whole class. The tests then check the
 * fragment table, the summary statistics, the reuse of the stored result file, and the popup
 * menu's sequence and alignment output. Both tests share the static frame and the A-vs-B result.
 * The first test leaves the table with only two rows after its rerun.
 */
package gui.wrapper;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;
import gui.frames.results.Statistics;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.tables.ani.ANITableModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

public class ANIbCalculationTest {

	static MainFrame frame;

	@BeforeClass
	public static void computeAvsB() throws Exception {
		frame = startWithGenomes();
		calculate(frame, "Average Nucleotide Identity (BLAST)", A + " vs " + B);
		// The statistic object can exist before its ANIb value is filled in, so the wait also
		// requires a non-empty value.
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getAnib().equals(""));
	}

	private JXTable aniTable() {
		return table(A, StaticMessages.TOOL_ANIb + "_" + B);
	}

	@Test
	public void blastsTheFragmentsAndStoresTheResult() throws Exception {
		ANITableModel model = (ANITableModel) aniTable().getModel();
		assertTrue(model.getRowCount() >= 5);
		for (int i = 0; i < model.getRowCount(); i++) {
			assertTrue((Double) model.getValueAt(i, model.getColumnPos(StaticMessages.AMODEL_HEADER_IDENTITY)) >= 30);
			assertTrue((Double) model.getValueAt(i, model.getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN)) >= 70);
		}
		Statistics stat = statistic(A, B);
		double ani = Double.parseDouble(stat.getAnib());
		assertTrue(String.valueOf(ani), ani > 97 && ani < 99);
		// The alignment count in the statistics must equal the number of rows in the fragment
		// table.
		assertEquals(String.valueOf(model.getRowCount()), stat.getAnibAlignments());
		assertTrue(Integer.parseInt(stat.getAnibAligned()) > 5000);

		// a second run loads the stored result instead of blasting again
		File stored = new File(PreferenceDialog.getWorkspaceGroup() + A + "_vs_" + B + "_1020.blast");
		List<String> rows = Files.readAllLines(stored.toPath());
		assertEquals(model.getRowCount(), rows.size());
		// Keeping only the first two rows makes a reload visible: a fresh BLAST run gives at least
		// five rows, as asserted above.
		Files.write(stored.toPath(), rows.subList(0, 2));
		calculate(frame, "Average Nucleotide Identity (BLAST)", A + " vs " + B);
		waitFor(() -> statistic(A, B).getAnibAlignments().equals("2"));
		assertEquals(2, aniTable().getRowCount());
	}

	@Test
	public void popupsShowSequencesAndAlignment() throws Exception {
		tool(A, StaticMessages.TOOL_ANIb);
		JXTable table = aniTable();
		// Splitting on '>' leaves an empty element at index 0, so index 1 is the first contig,
		// with its header restored before bases() is applied.
		String contig1 = bases(genomeA.split(">")[1].replaceFirst("^", ">"));
		String query = popup(table, 0, StaticMessages.PMENU_SEQUENCE_GET_QUERY);
		assertTrue(query, query.contains(">" + A + "_1_1"));
		assertTrue(bases(query).startsWith(contig1.substring(0, 1020)));

		int start = (Integer) table.getModel().getValueAt(0, 6);
		int stop = (Integer) table.getModel().getValueAt(0, 7);
		String subjectContig = bases(genomeB.split(">")[1].replaceFirst("^", ">"));
		String subject = popup(table, 0, StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
		// Start and stop can come in either order, so the expected slice runs from the smaller to
		// the larger one-based position, converted to a zero-based substring.
		assertEquals(subjectContig.substring(Math.min(start, stop) - 1, Math.max(start, stop)), bases(subject));

		String alignment = popup(table, 0, StaticMessages.PMENU_GET_ALIGNMENT);
		assertTrue(alignment, alignment.contains("Identities ="));
		// with the selection cleared the popup reads the first row
		SwingUtilities.invokeAndWait(table::clearSelection);
		assertEquals(query, popup(table, -1, StaticMessages.PMENU_SEQUENCE_GET_QUERY));
	}
}
