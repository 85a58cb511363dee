/*
 * Runs BLAST-based ANI calculations on a shared frame in two situations. In the first, the
 * blastall preference points at a script that prints a large block of output before running the
 * real program. In the second, the subject genome has two sequence names where one is the start of
 * the other.
 */
package gui.wrapper;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.StaticMessages;
import gui.tables.ani.ANITableModel;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

public class BlastRunTest {

	static MainFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		frame = startWithGenomes();
	}

	@Test(timeout = 300000)
	public void blastOutputBeyondAPipeBufferIsReadToItsEnd() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);
		String blastall = prefs.get("blastall", "");
		File noisy = write(workspace, "noisy-blastall",
				"#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x | fold -w 100\nexec " + blastall + " \"$@\"\n");
		noisy.setExecutable(true);
		prefs.put("blastall", noisy.getPath());
		try {
			calculate(frame, "Average Nucleotide Identity (BLAST)", A + " vs " + B);
		} finally {
			// The preference is stored persistently, so it is put back even when the run fails,
			// which leaves later runs on the real blastall.
			prefs.put("blastall", blastall);
		}
		assertTrue(Double.parseDouble(statistic(A, B).getAnib()) > 97);
	}

	@Test(timeout = 300000)
	public void subjectLengthsComeFromTheWholeSequenceName() throws Exception {
		// D holds A's first contig as "contig1", after a short "contig10" whose name starts the same
		String d = ">contig10 short\n" + genome(3, 1, 300, null, 0).split("\n", 2)[1] + ">" + genomeA.split(">")[1];
		menu(frame, "Import FASTA(S) from File(s)");
		chooseFiles(write(new File(workspace, "in"), "GenomeD.fna", d));
		// The wait ends once the imported genome D has added a fourth tab.
		waitFor(() -> frame.getTabPane().getTabCount() == 4);
		joinWorkers(MenuBar.class);
		calculate(frame, "Average Nucleotide Identity (BLAST)", A + " vs GenomeD.fna");
		ANITableModel model = (ANITableModel) table(A, StaticMessages.TOOL_ANIb + "_GenomeD.fna").getModel();
		assertTrue(model.getRowCount() > 0);
		for (int i = 0; i < model.getRowCount(); i++) {
			double coverage = (Double) model.getValueAt(i, model.getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN));
			// A percentage above 100 would mean the sequence length used was shorter than the
			// aligned stretch, as the short contig10's length would be.
			assertTrue(String.valueOf(coverage), coverage <= 100);
		}
	}
}
