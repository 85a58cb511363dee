/*
 * Routes popup menu clicks to the table given at construction: it compares the action command with
 * the three menu labels and calls the matching request.
 */
package gui.tables.ema;

import gui.main.statics.StaticMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EMATablePopUp implements ActionListener {

  EMATable table;

  public EMATablePopUp(EMATable rTable) {
      this.table = rTable;
  }

  public void actionPerformed(ActionEvent e) {

    // The checks are separate ifs, so a command that matches none does nothing.
    if (e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_QUERY)) {
        table.requestGetSequence("qSeq");
    }

    if (e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT)) {
      table.requestGetSequence("sSeq");
    }

    if (e.getActionCommand().equals(StaticMessages.PMENU_GET_ALIGNMENT)) {
      table.requestGetAlignment();
    }

  }

}
