/*
 * Computes one tool per pair (tetra for A vs C, ANIb for A vs B, ANIm for B vs A) and opens an
 * empty ANIm table for C vs A by toggle. It then checks the Results window's three matrices. Rows
 * are A, B, C, and columns 1 to 3 are A, B, C, so cell (r, c) is row genome against column genome.
 * Each value must appear only in its own tool's cell, "n.a." where nothing was computed and "---"
 * on the diagonal. It then checks a cell tooltip and the text that Save writes.
 */
package gui.frames.results;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.results.ANIb.ANIbResultsTable;
import gui.frames.results.ANIm.ANImResultsTable;
import gui.frames.results.tetra.TetraResultsTable;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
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
		calculate(frame, "Average Nucleotide Identity (Nucmer)", B + " vs " + A);
		waitFor(() -> statistic(B, A) != null && !statistic(B, A).getAnim().equals(""));
		// a toggle opens an empty ANIm table of C against A
		tool(C, StaticMessages.TOOL_ANIm);
		// The toggled table exists but holds no computed value, so anim (2, 1) for C vs A must
		// still read "n.a.".
		waitFor(() -> table(C, StaticMessages.TOOL_ANIm + "_" + A) != null);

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
		// ANIm was run as B vs A, so it appears at row 1, column 1, and (1, 2) is the B-against-B
		// diagonal.
		assertEquals(statistic(B, A).getAnim(), anim.getValueAt(1, 1));
		assertEquals("n.a.", tetra.getValueAt(1, 1));
		assertEquals("n.a.", anim.getValueAt(2, 1));
		assertEquals("---", anim.getValueAt(1, 2));

		// a cell's tooltip holds the pair's values
		ANIbResultsTable anibTable = find(results, ANIbResultsTable.class, t -> true);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = anibTable.getCellRect(0, 2, true);
			// The mouse move lands 2 pixels inside cell (0, 2) on the event thread, so the table
			// builds its tooltip for the A vs B cell.
			anibTable.dispatchEvent(new MouseEvent(anibTable, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
		});
		assertTrue(anibTable.getToolTipText().contains("<b>ANIb: </b>" + statistic(A, B).getAnib()));

		// Save writes the three tables to the chosen file
		File saved = new File(workspace, "results.txt");
		click(results, "Save");
		// chooseFiles answers the file chooser that Save opens with the target file.
		chooseFiles(saved);
		waitFor(() -> saved.length() > 0);
		String text = new String(Files.readAllBytes(saved.toPath()));
		// Expected layout: the title "Tetra", a header row of tab-separated names ending in a tab,
		// then row A with "---" for A, "n.a." for B and the computed value for C.
		assertTrue(text, text.startsWith("Tetra\n\t" + A + "\t" + B + "\t" + C + "\t\n" + A + "\t---\tn.a.\t"
				+ statistic(A, C).getTetra() + "\t\n"));
		assertTrue(text, text.contains("\n ANIb \n") && text.contains("\n ANIm \n"));
	}
}
