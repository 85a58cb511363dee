/*
 * Routes the selection table's menu items by action command, which is the item text unless set
 * otherwise: All selects every Use cell, Clean clears them, and Invert flips each one.
 */
package gui.frames.selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelectionTablePopUp implements ActionListener {

	SelectionTable table;

	public SelectionTablePopUp(SelectionTable rTable) {
		this.table = rTable;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("All")) {

			boolean type = true;
			this.table.requestCBoxSelect(e, type);
		}
		if (e.getActionCommand().equals("Clean")) {
			boolean type = false;
			this.table.requestCBoxSelect(e, type);
		}
		if (e.getActionCommand().equals("Invert")) {
			this.table.requestCBoxInvert(e);
		}
	}
}
