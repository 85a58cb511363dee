/*
 * Shows alignment rows from the table model in a sortable, striped table with a right-click menu
 * that fetches the query or subject sequence of the selected row. A selection listener keeps the
 * selected row as a model index. The popup items go through the popup action listener back to
 * requestGetSequence or requestGetAlignment, and the sequence request reads that stored row.
 */
package gui.tables.ema;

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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class EMATable extends JXTable {

  private JPopupMenu popupMenu = new JPopupMenu();
  private ListSelectionModel rowSM;
  /**
   * Model row of the last settled selection; it starts at 0, so menu actions taken before any
   * selection act on the first row.
   */
  private int realIndex;
  MainFrame mFrame;

  public EMATable(EMATableModel emaTableModel, MainFrame mFrame) {

    super(emaTableModel);

    rowSM     = super.getSelectionModel();
    realIndex = 0;
    this.mFrame = mFrame;

    super.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
    super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
    super.setColumnControlVisible(true);

    // add copy command
    super.getInputMap().put(
                  KeyStroke.getKeyStroke(KeyEvent.VK_C,
                  InputEvent.CTRL_MASK),
                 TransferHandler.getCopyAction().getValue(Action.NAME));

    super.getActionMap().get("find");

    createPopUpMenu();


    // Get Current selected record
    rowSM.addListSelectionListener(new ListSelectionListener(){

        public void valueChanged(ListSelectionEvent e) {
            // Ignore extra messages.
            if (e.getValueIsAdjusting()) return;
            // This is a view row index; convertRowIndexToModel is needed because sorting or
            // filtering reorders the view rows relative to the model's data.
            int row = getSelectedRow();
            // With no selection the first row, as before any selection.
            realIndex = row >= 0 ? convertRowIndexToModel(row) : 0;
        }

    });

  }

  public void requestGetAlignment() {

    JOptionPane.showMessageDialog(mFrame, "Not yet implemented.", "We are sorry", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * "qSeq" opens the query range of the stored row, using column 0 (the query name) as its
   * identifier and the showing tab's name as its source. "sSeq" opens the subject range, using a
   * source built from the workspace group and the tab's target item. For any other type the frame
   * is still created, but no sequence is set on it.
   */
  public void requestGetSequence(String type) {

    TextFrame aFrame = new TextFrame();
    aFrame.createTextFrame();

    EMATableModel emaModel = (EMATableModel) super.getModel();

    if (type.equals("qSeq")) {

        int               start       = (Integer) this.getModel().getValueAt(realIndex, emaModel.getColumnPos(StaticMessages.MEM_QUERY_START));
        int               stop        = (Integer) this.getModel().getValueAt(realIndex, emaModel.getColumnPos(StaticMessages.MEM_QUERY_STOP));
        aFrame.setSequence(mFrame.getShowingTabName(), this.getModel().getValueAt(realIndex, 0).toString(), start, stop, StaticMessages.TOOL_ANIm);

    } else if (type.equals("sSeq")) {

        String header = this.getModel().getValueAt(realIndex, emaModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG)).toString();
        int        start       = (Integer) this.getModel().getValueAt(realIndex, emaModel.getColumnPos(StaticMessages.MEM_SUBJECT_START));
        int        stop        = (Integer) this.getModel().getValueAt(realIndex, emaModel.getColumnPos(StaticMessages.MEM_SUBJECT_STOP));

        // Headers of the form "gi|123|..." are cut to their second field, "123"; split takes a
        // regex, so the pipe is escaped.
        if (header.startsWith("gi")) {
          String[] test = header.split("\\|");
          header = test[1];
        }

        aFrame.setSequence(PreferenceDialog.getWorkspaceGroup() + TabCollector.getTargetItem(mFrame.getShowingTabName()),
                           header,
                           start,
                           stop,
                           StaticMessages.TOOL_ANIm);

    }
  }

  public void createPopUpMenu() {

    JMenuItem qSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_QUERY);
    JMenuItem sSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
    // Each item gets its own listener on this table, and the listener tells the items apart by
    // action command, which for a menu item defaults to its text.
    qSequence.addActionListener(new EMATablePopUp(this));
    sSequence.addActionListener(new EMATablePopUp(this));
    popupMenu.add(qSequence);
    popupMenu.add(sSequence);
    JMenuItem alignment = new JMenuItem(StaticMessages.PMENU_GET_ALIGNMENT);
    alignment.addActionListener(new EMATablePopUp(this));
    popupMenu.add(alignment);

    // Add listener to components that can bring up popup menus.
    MouseListener popupListener = new PopupListener();
    super.addMouseListener(popupListener);
  }

  /**
   * The check runs on both press and release because platforms differ in which of the two events
   * is the popup trigger.
   */
  class PopupListener extends MouseAdapter {
      public void mousePressed(MouseEvent e) {
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }

      private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
          popupMenu.show(e.getComponent(),
          e.getX(), e.getY());
        }
      }
  }

}
