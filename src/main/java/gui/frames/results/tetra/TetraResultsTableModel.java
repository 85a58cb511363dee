/*
 * Builds a square matrix of Tetra values for TetraResultsTable, with one row and one column per
 * name from TabCollector.getAllTabsNames. init fills the header vector and the row vectors that
 * the getters read. contentToFormatedString exports the same grid as tab-separated text.
 */
package gui.frames.results.tetra;

import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.main.utils.TabCollector;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Extends <code>AbstractTableModel</code> to represent results.
 */
public class TetraResultsTableModel extends AbstractTableModel {

    private static Logger log = Logger.getLogger(TetraResultsTableModel.class);
    private Vector<String> columnNames = new Vector<String>();
    /**
     * Each row Vector starts with its name, followed by one cell per header after the empty first
     * header.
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
     * Appends to the existing vectors on every call, without clearing them first.
     */
    public void init() {
        Vector<String> tabNames = TabCollector.getAllTabsNames();

        // An empty header goes first so that column 0 can hold the row names. Two tabs A and B
        // give headers "", A, B and rows [A, ---, Tetra(A,B)] and [B, Tetra(B,A), ---].
        this.columnNames.add("");
        for (int i = 0; i < tabNames.size(); i++) {
            this.columnNames.add(tabNames.get(i));
        }

        for (int i = 0; i < tabNames.size(); i++) {
            Vector toData = new Vector();
            toData.add(tabNames.get(i));
            for (int k = 1; k < columnNames.size(); k++) {
                // A name paired with itself gets "---" instead of a lookup.
                if (tabNames.get(i).equals(columnNames.get(k))) {
                    toData.add("---");
                } else {
                    StatisticWrapper wStatWrapper = new StatisticWrapper();
                    Statistics wStat = wStatWrapper.getStatistic(tabNames.get(i), columnNames.get(k));
                    if (wStat != null) {
                        log.debug("Stat is null.");
                        // The Tetra value is stored only when it is non-empty. An empty value,
                        // like a missing statistic, becomes "n.a.", which the table treats as no
                        // result.
                        if (!wStat.getTetra().equals("")) {
                            toData.add(wStat.getTetra());
                            log.debug("Stat is ##");
                        } else {
                            log.debug("Stat na1");
                            toData.add("n.a.");
                        }
                    } else {
                        toData.add("n.a.");
                    }
                }
            }
            this.data.add(toData);
        }
        // Fires a structure change so that listeners pick up the new columns as well as the rows.
        this.fireTableStructureChanged();
    }

    /**
     * Every cell, including the last in a line, is followed by a tab, and each line, header
     * included, ends with a newline.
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
