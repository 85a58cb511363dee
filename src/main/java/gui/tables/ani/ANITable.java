/*
 * A sortable, striped table over an ANITableModel. Its right-click menu opens a query sequence, a
 * subject fragment sequence or an alignment in a new TextFrame. A selection listener keeps
 * realIndex as the model row of the current selection, and the request methods read cells from
 * that model row, so sorting the view does not change which record they use. The menu items are
 * wired through ANITablePopUp, which calls back into requestGetSequence or requestGetAlignment.
 */
package gui.tables.ani;

import gui.frames.PreferenceDialog;
import gui.frames.TextFrame;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ANITable extends JXTable {
	private JPopupMenu popupMenu = new JPopupMenu();
	private ListSelectionModel rowSM = super.getSelectionModel();
	/**
	 * This is a model-row index, not a view index. It starts at 0, so the requests read the first
	 * model row until something is selected.
	 */
	private int realIndex = 0;
	MainFrame mFrame;

	public ANITable(ANITableModel model, MainFrame mainFrame) {
		super(model);
		mFrame = mainFrame;
		super.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
		super.setColumnControlVisible(true);
		// Ctrl+C is bound to the standard Swing copy action, so the selected cells can be copied
		// to the clipboard.
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
				TransferHandler.getCopyAction().getValue(Action.NAME));
		super.getActionMap().get("find");

		createPopUpMenu();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events that are still adjusting are skipped, so realIndex changes only once the
				// selection has settled.
				if (e.getValueIsAdjusting())
					return;
				int row = getSelectedRow();
				// remember the selected row as model index; with no selection the first row, as
				// before any selection
				realIndex = row >= 0 ? convertRowIndexToModel(row) : 0;
			}
		});
	}

	public void requestGetAlignment() {

		TextFrame tFrame = new TextFrame();
		tFrame.createTextFrame();
		// The query id in column 0 is passed with two workspace paths, both built from the
		// workspace group: one for the target item of the showing tab and one for the showing tab
		// itself.
		tFrame.setAlignment(getModel().getValueAt(realIndex, 0).toString(),
				PreferenceDialog.getWorkspaceGroup() + TabCollector.getTargetItem(mFrame.getShowingTabName()),
				PreferenceDialog.getWorkspaceGroup() + mFrame.getShowingTabName(), StaticMessages.TOOL_ANIb);
	}

	public void requestGetSequence(String type) {
		TextFrame tFrame = new TextFrame();
		tFrame.createTextFrame();

		if (type.equals("qSeq")) {
			// The query sequence is looked up by id under the showing tab's name, with -1 passed
			// for both coordinates instead of a fragment range.
			tFrame.setSequence(mFrame.getShowingTabName(), getModel().getValueAt(realIndex, 0).toString(), -1, -1,
					StaticMessages.TOOL_ANIb);
		} else if (type.equals("sSeq")) {

			ANITableModel aniModel = (ANITableModel) super.getModel();

			// The fragment header, start and stop cells are found by column name through
			// getColumnPos, so this code does not depend on fixed column positions.
			String header = getModel().getValueAt(realIndex, aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG)).toString();
			int start = (Integer) getModel().getValueAt(realIndex, aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG_START));
			int stop = (Integer) getModel().getValueAt(realIndex, aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG_STOP));

			// A header that starts with "gi" is split on pipes and its second field is used; for
			// example, "gi|A|B" becomes "A".
			if (header.startsWith("gi")) {
				String[] test = header.split("\\|");
				header = test[1];
			}
			tFrame.setSequence(PreferenceDialog.getWorkspaceGroup() + TabCollector.getTargetItem(mFrame.getShowingTabName()), header,
					start, stop, StaticMessages.TOOL_ANIb);
		}
	}

	public void createPopUpMenu() {
		JMenuItem qSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_QUERY);
		JMenuItem sSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
		qSequence.addActionListener(new ANITablePopUp(this));
		sSequence.addActionListener(new ANITablePopUp(this));
		popupMenu.add(qSequence);
		popupMenu.add(sSequence);

		JMenuItem alignment = new JMenuItem(StaticMessages.PMENU_GET_ALIGNMENT);
		alignment.addActionListener(new ANITablePopUp(this));
		popupMenu.add(alignment);

		MouseListener popupListener = new PopupListener();
		super.addMouseListener(popupListener);
	}

	/**
	 * A popup trigger is checked on both press and release because platforms differ on which mouse
	 * event is the trigger.
	 */
	class PopupListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
