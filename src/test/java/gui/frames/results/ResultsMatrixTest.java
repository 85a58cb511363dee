package gui.frames.results;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.results.ANIb.ANIbResultsTable;
import gui.frames.results.ANIm.ANImResultsTable;
import gui.frames.results.tetra.TetraResultsTable;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import javax.swing.table.TableModel;

import org.junit.Test;

public class ResultsMatrixTest {

	@Test
	public void eachMatrixShowsOnlyWhatWasComputedForThePair() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Tetra Nucleotide Distribution", A + " vs " + C);
		waitFor(() -> statistic(A, C) != null && !statistic(A, C).getTetra().equals(""));
		calculate(frame, "Average Nucleotide Identity (BLAST)", A + " vs " + B);
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getAnib().equals(""));
		// a toggle opens an empty ANIm table of C against A
		tool(C, StaticMessages.TOOL_ANIn);
		waitFor(() -> table(C, StaticMessages.TOOL_ANIn + "_" + A) != null);

		menu(frame, "Show");
		ResultsFrame results = waitWindow(ResultsFrame.class, f -> true);
		TableModel tetra = find(results, TetraResultsTable.class, t -> true).getModel();
		TableModel anib = find(results, ANIbResultsTable.class, t -> true).getModel();
		TableModel anim = find(results, ANImResultsTable.class, t -> true).getModel();
		// rows A, B, C; column 0 holds the row's name
		assertEquals(statistic(A, C).getTetra(), tetra.getValueAt(0, 3));
		assertEquals("n.a.", tetra.getValueAt(0, 2));
		assertEquals(statistic(A, B).getAnib(), anib.getValueAt(0, 2));
		assertEquals("n.a.", anib.getValueAt(0, 3));
		assertEquals("n.a.", anim.getValueAt(2, 1));
		assertEquals("---", anim.getValueAt(1, 2));
	}
}
