/*
 * Computes ANIm and tetra results for A vs B, then deletes both tools' stored results through the
 * Deletion window. It checks the files on disk, the opened tables, the statistic values and the
 * config written afterwards. A directory named stuck.tetra holding a file is planted first, so
 * exactly one deletion fails and the error lists it. The checks that follow show the other results
 * are still removed.
 */
package gui.frames.deletion;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;

import org.junit.Test;

public class DeletionTest {

	@Test
	public void deleteRemovesTheStoredResultsOfTheChosenTools() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Average Nucleotide Identity (Nucmer)", A + " vs " + B);
		// statistic(A, B) may still be null before the run starts, so the null check comes before
		// getAnim.
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getAnim().equals(""));
		calculate(frame, "Tetra Nucleotide Distribution", A + " vs " + B);
		waitFor(() -> !statistic(A, B).getTetra().equals(""));
		String group = PreferenceDialog.getWorkspaceGroup();
		File delta = new File(group + A + "_vs_" + B + ".delta");
		assertTrue(delta.exists());
		// a result that cannot be deleted
		File stuck = new File(group + "stuck.tetra");
		// The non-empty directory matches the tetra suffix but cannot be removed, which triggers
		// the "Could not delete" message below.
		stuck.mkdir();
		write(stuck, "inside", "x");

		menu(frame, "Delete");
		DeletionFrame deletion = waitWindow(DeletionFrame.class, f -> true);
		click(find(deletion, JCheckBox.class, c -> c.getText().equals(StaticMessages.TOOL_ANIm)));
		click(find(deletion, JCheckBox.class, c -> c.getText().equals(StaticMessages.TOOL_TETRA)));
		click(deletion, "Delete");
		assertEquals("Could not delete:\nstuck.tetra\n", answer("Error", "OK"));

		assertFalse(delta.exists());
		// The A.tetra result is removed, while the genome file A itself remains in the group.
		assertFalse(new File(group + A + ".tetra").exists());
		assertTrue(new File(group + A).exists());
		// The ANIm table tab for the pair is closed, and its stored value is reset to the empty
		// string.
		assertNull(table(A, StaticMessages.TOOL_ANIm + "_" + B));
		assertEquals("", statistic(A, B).getAnim());

		// the deleted ANIm result is no longer saved
		menu(frame, "Save");
		sync();
		File config = new File(group + "jspecies.conf");
		String saved = new String(Files.readAllBytes(config.toPath()));
		// The saved text is passed as the failure message. The config still has TETRA= lines but
		// no ANIm entry.
		assertTrue(saved, saved.contains("TETRA=") && !saved.contains("ANIm"));
	}
}
