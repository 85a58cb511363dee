/*
 * Opens the selection window from the Tetra Nucleotide Distribution item and checks the three
 * Start warnings, for a missing pair, a missing tool, or both. Each warning must leave the window
 * open with its choices kept, and no statistic may be created. A second window checks the column
 * classes of SelectionModel and the popup actions on the Use column. The Tetra box starts ticked,
 * which is why the first warning only asks for a combination.
 */
package gui.frames.selection;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

public class SelectionFrameTest {

	private SelectionFrame open(MainFrame frame) throws Exception {
		menu(frame, "Tetra Nucleotide Distribution");
		return waitWindow(SelectionFrame.class, f -> true);
	}

	private void uncheckTetra(SelectionFrame selection) throws Exception {
		// The box is matched by its exact text TOOL_TETRA and unticked on the event thread.
		SwingUtilities.invokeAndWait(() -> find(selection, JCheckBox.class,
				c -> StaticMessages.TOOL_TETRA.equals(c.getText())).setSelected(false));
	}

	/**
	 * Reads model column 0 (Use) for every row and joins the values with spaces. Reading the
	 * model, not the view, keeps this correct after columns are moved.
	 */
	private String uses(SelectionTable table) {
		String uses = "";
		for (int i = 0; i < table.getRowCount(); i++)
			uses += table.getModel().getValueAt(i, 0) + " ";
		return uses.trim();
	}

	@Test
	public void startWarnsWithoutToolOrPairAndThePopupSetsTheUseColumn() throws Exception {
		MainFrame frame = startWithGenomes();

		// the warnings leave the frame open with its choices
		SelectionFrame first = open(frame);
		click(first, "Start");
		assertEquals("Please select a combination  to calculate.", answer("No Combination Selected", "OK"));
		assertTrue(first.isShowing());

		uncheckTetra(first);
		click(first, "Start");
		assertEquals("Please select a tool and a combination to calculate.",
				answer("No Tool & No Combination Selected", "OK"));

		TableModel model = find(first, SelectionTable.class, t -> true).getModel();
		// Ticking the first pair while no tool is selected leads to the "No Tool Selected"
		// warning.
		SwingUtilities.invokeAndWait(() -> model.setValueAt(true, 0, 0));
		click(first, "Start");
		assertEquals("Please select a tool to calculate.", answer("No Tool Selected", "OK"));
		assertTrue(first.isShowing());
		assertEquals(true, model.getValueAt(0, 0));
		// Nothing was started, so no statistic exists for A vs B.
		assertNull(statistic(A, B));
		click(first, "Cancel");
		waitFor(() -> !first.isShowing());

		assertEquals(String.class, new SelectionModel().getColumnClass(3));
		assertEquals(Integer.class, new SelectionModel().getColumnClass(4));
		SelectionFrame pairs = open(frame);
		SelectionTable table = find(pairs, SelectionTable.class, t -> true);
		// Three genomes give 6 ordered pairs (3 × 2).
		assertEquals(6, table.getRowCount());
		// the popup finds the Use column wherever it is moved
		SwingUtilities.invokeAndWait(() -> table.moveColumn(0, 4));
		popupItem(table, 0, "Invert");
		waitFor(() -> uses(table).equals("true true true true true true"));
		popupItem(table, 0, "Clean");
		waitFor(() -> uses(table).equals("false false false false false false"));
		// After Clean, only row 2 is ticked, so Invert gives "true true false true true true". All
		// then ticks every row.
		SwingUtilities.invokeAndWait(() -> table.getModel().setValueAt(true, 2, 0));
		popupItem(table, 0, "Invert");
		waitFor(() -> uses(table).equals("true true false true true true"));
		popupItem(table, 0, "All");
		waitFor(() -> uses(table).equals("true true true true true true"));
		click(pairs, "Cancel");
	}
}
