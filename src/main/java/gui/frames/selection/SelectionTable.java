/*
 * Shows a SelectionModel as a striped table with grid lines whose right-click menu offers All,
 * Clean and Invert. The menu items route through SelectionTablePopUp to requestCBoxSelect or
 * requestCBoxInvert. These find the Use column and let the model change every row and fire the
 * update.
 */
package gui.frames.selection;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class SelectionTable extends JXTable {
	// popup menu
	private JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * This method constructs a SelectionTable
	 */
	public SelectionTable(SelectionModel model) {
		super(model);
		super.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		super.setShowVerticalLines(true);
		super.setShowHorizontalLines(true);
		Highlighter simpleQuick = HighlighterFactory
				.createSimpleStriping(HighlighterFactory.QUICKSILVER);
		super.setHighlighters(simpleQuick);
		createPopUpMenu();
	}

	/**
	 * All passes true and Clean passes false; the null id list tells the model to set every row.
	 */
	public void requestCBoxSelect(ActionEvent e, boolean _type) {

		// getColumns(true) lists the hidden columns too, in the model's order whatever order the
		// view shows, so the position found is the model index.
		int colId = getColumnPosition("Use", true);
		((SelectionModel) super.getModel()).selectCheckbox(colId, _type, null);
	}

	public void requestCBoxInvert(ActionEvent e) {
		int colId = getColumnPosition("Use", true);
		((SelectionModel) super.getModel()).invertCheckbox(colId);
	}

	/**
	 * count is 1-based, so a match yields count - 1: Use as the first column gives 0. A miss
	 * leaves col at -1, which returns -2, and an empty column list returns -1.
	 */
	public int getColumnPosition(String colName, boolean visible) {
		int col = 0;
		int count = 0;
		Iterator it = super.getColumns(visible).iterator();
		while (it.hasNext()) {
			count++;
			TableColumnExt column = (TableColumnExt) it.next();
			if (column.getIdentifier().equals(colName)) {
				col = count;
				break;
			} else
				col = -1;
		}
		return col - 1;
	}

	/**
	 * Each item gets its own SelectionTablePopUp, which tells the items apart by action command;
	 * the menu shows them in the order All, Clean, Invert.
	 */
	public void createPopUpMenu() {
		JMenuItem checkBoxClean = new JMenuItem("Clean");
		JMenuItem checkBoxInvert = new JMenuItem("Invert");
		JMenuItem checkBoxAll = new JMenuItem("All");

		checkBoxClean.addActionListener(new SelectionTablePopUp(this));
		checkBoxInvert.addActionListener(new SelectionTablePopUp(this));
		checkBoxAll.addActionListener(new SelectionTablePopUp(this));

		this.popupMenu.add(checkBoxAll);
		this.popupMenu.add(checkBoxClean);
		this.popupMenu.add(checkBoxInvert);

		MouseListener popupListener = new PopupListener();
		super.addMouseListener(popupListener);
	}

	class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		/**
		 * The popup trigger is checked on both press and release because platforms differ in which
		 * of the two events carries it.
		 */
		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
