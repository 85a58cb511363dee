package gui.frames.results.ANIb;

import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.main.utils.TabCollector;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Combines the columns name and the created data to a AbstractTableModel
 */
public class ANIbResultsTableModel extends AbstractTableModel {

    private static Logger log = Logger.getLogger(ANIbResultsTableModel.class);
    private Vector<String> columnNames = new Vector<String>();
    Vector<Vector> data = new Vector<Vector>();

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return data.elementAt(rowIndex).elementAt(columnIndex);
    }

    /**
     * The initiation triggers the creation of the Vector data, which represents
     * the cell data.
     */
    public void init() {
        // Builds a square matrix over all tab names. Column 0 has an empty header and holds each
        // row's name.
        Vector<String> tabNames = TabCollector.getAllTabsNames();

        // Columns and rows are appended to what the model already holds, so one call per model
        // gives the square matrix.
        columnNames.add("");

        for (int i = 0; i < tabNames.size(); i++) {
            columnNames.add(tabNames.get(i));
        }

        for (int i = 0; i < tabNames.size(); i++) {
            Vector toData = new Vector();
            toData.add(tabNames.get(i));

            for (int k = 1; k < columnNames.size(); k++) {

                // A genome compared with itself shows "---".
                if (tabNames.get(i).equals(columnNames.get(k))) {
                    toData.add("---");
                } else {
                    Statistics wStat = new StatisticWrapper().getStatistic(tabNames.get(i), columnNames.get(k));
                    if (wStat != null) {
                        // A cell shows the ANIb value only when the pair has an entry and its
                        // ANIb value is non-empty. Otherwise it shows "n.a.".
                        if (!wStat.getAnib().equals("")) {
                            toData.add(wStat.getAnib());
                        } else {
                            toData.add("n.a.");
                        }
                    } else {
                        toData.add("n.a.");
                    }
                }
            }
            data.add(toData);
        }
        // Tells attached tables that the columns changed, since the table is constructed before
        // init fills the model.
        fireTableStructureChanged();
    }

    /**
     * To save the table in one string variable, it's beneficial for the output.
     * @return  the table as a string in correct format
     */
    public String contentToFormatedString() {
        // The output is tab-separated, and every line, including the header, ends with a tab
        // before the newline.
        String toFormat = "";

        // column names first
        for (int k = 0; k < columnNames.size(); k++) {
            toFormat = toFormat.concat(columnNames.get(k) + "\t");
        }
        toFormat = toFormat.concat("\n");

        // then the cell content row by row
        for (int i = 0; i < getRowCount(); i++) {
            for (int k = 0; k < getColumnCount(); k++) {
                toFormat = toFormat.concat(this.getValueAt(i, k) + "\t");
            }
            toFormat = toFormat.concat("\n");
        }
        return toFormat;
    }
}
