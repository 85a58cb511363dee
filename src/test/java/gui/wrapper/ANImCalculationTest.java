/*
 * Runs the Nucmer-based ANI for A vs B and checks the match table, the aligned length and the
 * identity, then compares the subject popup with the matching contig of genome B. It then reruns B
 * vs A behind a wrapper script that floods standard error before starting nucmer. Finally it puts
 * a directory where the A-vs-C .delta file goes and expects an error dialog that names that file.
 */
package gui.wrapper;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.tables.ema.EMATableModel;

import java.io.File;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class ANImCalculationTest {

	@Test(timeout = 600000)
	public void alignsWithNucmerAndShowsTheSubjectSequence() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Average Nucleotide Identity (Nucmer)", A + " vs " + B);
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getAnim().equals(""));

		JXTable table = table(A, StaticMessages.TOOL_ANIm + "_" + B);
		EMATableModel model = (EMATableModel) table.getModel();
		assertTrue(model.getRowCount() >= 3);
		assertTrue(Integer.parseInt(statistic(A, B).getAnimAligned()) > 5900);
		double ani = Double.parseDouble(statistic(A, B).getAnim());
		assertTrue(String.valueOf(ani), ani > 97 && ani < 99);

		int row = 0;
		String name = model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_NAME)).toString();
		int start = (Integer) model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_START));
		int stop = (Integer) model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_STOP));
		// The subject name's characters from index 6 on give the contig number, used directly as
		// the split index because element 0 of the split is empty.
		String contig = bases(">" + genomeB.split(">")[Integer.parseInt(name.substring(6))]);
		String subject = popup(table, row, StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
		assertEquals(contig.substring(Math.min(start, stop) - 1, Math.max(start, stop)), bases(subject));
		// with the selection cleared the popup reads the first row
		SwingUtilities.invokeAndWait(table::clearSelection);
		assertEquals(subject, popup(table, -1, StaticMessages.PMENU_SEQUENCE_GET_SUBJECT));

		// nucmer output beyond a pipe buffer is read to its end
		File bin = new File("target/test-bin");
		bin.mkdirs();
		// The wrapper writes 200000 x characters, as 2000 lines of 100, to standard error and then
		// replaces itself with the nucmer at the fixed path.
		File nucmer = write(bin, "nucmer", "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x | fold -w 100 >&2\n"
				+ "exec /usr/bin/nucmer \"$@\"\n");
		nucmer.setExecutable(true);
		try {
			calculate(frame, "Average Nucleotide Identity (Nucmer)", B + " vs " + A);
		} finally {
			// Deleted in finally so the wrapper does not remain in place for the A vs C run.
			nucmer.delete();
		}
		assertTrue(Double.parseDouble(statistic(B, A).getAnim()) > 97);

		// a .delta that cannot be read ends the run with an error
		new File(PreferenceDialog.getWorkspaceGroup() + A + "_vs_" + C + ".delta").mkdir();
		calculate(frame, "Average Nucleotide Identity (Nucmer)", A + " vs " + C);
		assertTrue(answer("Error", "OK").contains(A + "_vs_" + C + ".delta"));
	}
}
