/*
 * Builds a striped JXTable over a SeqTableModel whose columns fill the table's width, with a
 * column control and Ctrl+C bound to copying. A popup with one item opens on the platform's popup
 * trigger. The item calls requestGetSequence, which takes the header of the selected row, or of
 * the first row when none is selected, cuts it at the first blank and opens a TextFrame for that
 * record in the tab shown now.
 */
package gui.tables.seq;

import gui.frames.TextFrame;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The sequence table of a tab, with a right-click item that shows the selected record's sequence.
 */
public class SeqTable extends JXTable {

	private JPopupMenu popupMenu = new JPopupMenu();
	private MainFrame mFrame;

	public SeqTable(SeqTableModel model, MainFrame mainFrame) {
		super(model);
		mFrame = mainFrame;
		super.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
		super.setColumnControlVisible(true);
		// The key is mapped to the name of TransferHandler's copy action, so Ctrl+C copies through
		// the table's own transfer handler.
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
				TransferHandler.getCopyAction().getValue(Action.NAME));

		JMenuItem sequence = new JMenuItem("Get Sequence");
		sequence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				requestGetSequence();
			}
		});
		popupMenu.add(sequence);
		super.addMouseListener(new MouseAdapter() {
			// The popup trigger is checked on both press and release because platforms differ on
			// which of the two events carries it.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			private void showPopup(MouseEvent e) {
				if (e.isPopupTrigger())
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * The record is looked up by its header up to the first blank.
	 */
	public void requestGetSequence() {
		// The view row is converted to the model row because sorting can reorder the rows on
		// screen.
		int row = getSelectedRow() < 0 ? 0 : convertRowIndexToModel(getSelectedRow());
		// For example, a header "contig1 seed 1" gives the id "contig1".
		String id = getModel().getValueAt(row, 0).toString().split(" ")[0];
		TextFrame tFrame = new TextFrame();
		tFrame.createTextFrame();
		tFrame.setSequence(mFrame.getShowingTabName(), id, -1, -1, StaticMessages.TOOL_SEQUENCE);
	}
}
