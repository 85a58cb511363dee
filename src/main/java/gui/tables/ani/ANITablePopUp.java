/*
 * Sends clicks on the ANI table's popup items back to the table by comparing each action command
 * with the menu labels. The strings qSeq and sSeq are the type values that requestGetSequence
 * tests for.
 */
package gui.tables.ani;

import gui.main.statics.StaticMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ANITablePopUp implements ActionListener {
	ANITable table;

	public ANITablePopUp(ANITable rTable) {
		table = rTable;
	}

	/**
	 * A menu item's action command defaults to its text, so these comparisons match the labels
	 * that createPopUpMenu used.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_QUERY))
			table.requestGetSequence("qSeq");
		if (e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT))
			table.requestGetSequence("sSeq");
		if (e.getActionCommand().equals(StaticMessages.PMENU_GET_ALIGNMENT))
			table.requestGetAlignment();
	}
}
