/*
 * Computes the tetranucleotide statistic for B against A and for B against C. It checks the
 * 256-row word table, that the A score is above 0.8 and more than 0.3 above the C score, and that
 * the statistics tab shows the same B-vs-C value.
 */
package gui.wrapper;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.tables.stats.StatsTableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class TetraCalculationTest {

	@Test
	public void correlatesTheWordsOfBothGenomes() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Tetra Nucleotide Distribution", B + " vs " + A, B + " vs " + C);
		waitFor(() -> statistic(B, C) != null && !statistic(B, C).getTetra().equals(""));

		JXTable words = table(B, StaticMessages.TOOL_TETRA + "_" + A);
		// 256 is 4 to the fourth, one row for each four-letter word over the four bases.
		assertEquals(256, words.getRowCount());
		for (int i = 0; i < words.getRowCount(); i++)
			assertNotEquals("", words.getModel().getValueAt(i, 4));

		double near = Double.parseDouble(statistic(B, A).getTetra());
		double unrelated = Double.parseDouble(statistic(B, C).getTetra());
		assertTrue(near + " > " + unrelated, near > 0.8 && near > unrelated + 0.3);
		StatsTableModel stats = (StatsTableModel) table(B, StaticMessages.STATS_COMPONENT).getModel();
		assertEquals(statistic(B, C).getTetra(), stats.getTetra());
	}
}
