package gui.wrapper;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.tables.ema.EMATableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class ANImCalculationTest {

	@Test
	public void alignsWithNucmerAndShowsTheSubjectSequence() throws Exception {
		MainFrame frame = startWithGenomes();
		calculate(frame, "Average Nucleotide Identity (Nucmer)", A + " vs " + B);
		waitFor(() -> statistic(A, B) != null && !statistic(A, B).getAnim().equals(""));

		JXTable table = table(A, StaticMessages.TOOL_ANIn + "_" + B);
		EMATableModel model = (EMATableModel) table.getModel();
		assertTrue(model.getRowCount() >= 3);
		assertTrue(Integer.parseInt(statistic(A, B).getAnimAligned()) > 5900);
		double ani = Double.parseDouble(statistic(A, B).getAnim());
		assertTrue(String.valueOf(ani), ani > 97 && ani < 99);

		int row = 0;
		String name = model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_NAME)).toString();
		int start = (Integer) model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_START));
		int stop = (Integer) model.getValueAt(row, model.getColumnPos(StaticMessages.MEM_SUBJECT_STOP));
		String contig = bases(">" + genomeB.split(">")[Integer.parseInt(name.substring(6))]);
		String subject = popup(table, row, StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
		assertEquals(contig.substring(Math.min(start, stop) - 1, Math.max(start, stop)), bases(subject));
	}
}
