/*
 * Displays a TetraTableModel in a SwingX table. All columns resize together with the table width,
 * the column-visibility control is shown, and Ctrl+C is bound to the transfer handler's copy
 * action so selected cells can be copied.
 */
package gui.tables.tetra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;

public class TetraTable extends JXTable {

    public TetraTable(TetraTableModel tblModel) {
        super(tblModel);
        super.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        super.setColumnControlVisible(true);

        super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                InputEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));

        super.getActionMap().get("find");
    }
}
