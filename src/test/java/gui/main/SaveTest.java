/*
 * Runs tetra and ANIm for A vs B and ANIb for B vs A, then saves the group. It checks the order
 * and content of jspecies.conf: the genomes, one line per computed result and the parameters. The
 * config has 20 lines in total.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class SaveTest {

	@Test
	public void saveWritesGenomesComputedPairsAndParameters() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Tetra Nucleotide Distribution", A + " vs " + B);
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getTetra().equals(""));
		calculate(frame, "Average Nucleotide Identity (Nucmer)", A + " vs " + B);
		waitFor(() -> !statistic(A, B).getAnim().equals(""));
		calculate(frame, "Average Nucleotide Identity (BLAST)", B + " vs " + A);
		waitFor(() -> statistic(B, A) != null && !statistic(B, A).getAnib().equals(""));

		menu(frame, "Save");
		// sync waits for Save to finish before the file is read.
		sync();
		File config = new File(PreferenceDialog.getWorkspaceGroup() + "jspecies.conf");
		List<String> lines = Files.readAllLines(config.toPath());
		// The first seven lines are the three genomes, then TETRA, ANIm and ANIb named after the
		// pair order of each run, then CLENGTH.
		assertEquals(List.of("GENOME=" + A, "GENOME=" + B, "GENOME=" + C, "TETRA=" + A + "_vs_" + B + ".tetra",
				"ANIm=" + A + "_vs_" + B + ".delta", "ANIb=" + B + "_vs_" + A + ".blast", "CLENGTH=1020"),
				lines.subList(0, 7));
		// ANImC=65 appears among the remaining parameter lines.
		assertTrue(lines.contains("ANImC=65"));
		assertEquals(20, lines.size());
	}
}
