/*
 * Builds a square matrix of ANIm values for ANImResultsTable, with one row and one column per name
 * from TabCollector.getAllTabsNames. init fills the header and rows, and the getters read those
 * vectors directly. contentToFormatedString exports the same cells as tab-separated text.
 */
package gui.frames.results.ANIm;

import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.main.utils.TabCollector;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Extends <code>AbstractTableModel</code> to represent results.
 */
public class ANImResultsTableModel extends AbstractTableModel {

    private static Logger log = Logger.getLogger(ANImResultsTableModel.class);
    private Vector<String> columnNames = new Vector<String>();
    /**
     * Each inner Vector is one row: element 0 is the row name, and element k (for k >= 1) is the
     * cell under columnNames k.
     */
    Vector<Vector> data = new Vector<Vector>();

    @Override
    public int getColumnCount() {
        return this.columnNames.size();
    }

    @Override
    public String getColumnName(
            int column) {
        return this.columnNames.get(column);
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getValueAt(
            int rowIndex,
            int columnIndex) {
        return data.elementAt(rowIndex).elementAt(columnIndex);
    }

    /**
     * Each call appends to columnNames and data without clearing them first.
     */
    public void init() {
        Vector<String> tabNames = TabCollector.getAllTabsNames();

        // The empty first header sits above the row names. With tabs A and B, the header is "", A,
        // B and the rows are [A, ---, ANIm(A,B)] and [B, ANIm(B,A), ---].
        this.columnNames.add("");
        for (int i = 0; i < tabNames.size(); i++) {
            this.columnNames.add(tabNames.get(i));
        }

        for (int i = 0; i < tabNames.size(); i++) {
            Vector toData = new Vector();
            toData.add(tabNames.get(i));
            for (int k = 1; k < columnNames.size(); k++) {
                if (tabNames.get(i).equals(columnNames.get(k))) {
                    toData.add("---");
                } else {
                    // Each off-diagonal cell asks a new StatisticWrapper about its ordered pair,
                    // so A vs B and B vs A are looked up separately.
                    StatisticWrapper wStatWrapper = new StatisticWrapper();
                    Statistics wStat = wStatWrapper.getStatistic(tabNames.get(i), columnNames.get(k));
                    if (wStat != null) {
                        // The ANIm value is shown only when it is non-empty; otherwise, or with no
                        // statistic, "n.a.".
                        if (!wStat.getAnim().equals("")) {
                            toData.add(wStat.getAnim());
                        } else {
                            toData.add("n.a.");
                        }
                    } else {
                        toData.add("n.a.");
                    }
                }
            }
            this.data.add(toData);
        }
        // A structure change is fired because the column count changes, not only the cell values.
        this.fireTableStructureChanged();
    }

    /**
     * Writes the header line and then one line per row. Every cell, including the last, is
     * followed by a tab, and every line ends in a newline.
     */
    public String contentToFormatedString() {
        String toFormat = "";
        for (int k = 0; k < this.columnNames.size(); k++) {
            toFormat = toFormat.concat(this.columnNames.get(k) + "\t");
        }
        toFormat = toFormat.concat("\n");
        for (int i = 0; i < this.getRowCount(); i++) {
            for (int k = 0; k < this.getColumnCount(); k++) {
                toFormat = toFormat.concat(this.getValueAt(i, k) + "\t");
            }
            toFormat = toFormat.concat("\n");
        }
        return toFormat;
    }
}
