/*
 * Holds one row per word, with a frequency and a z-score for each of two sequences, shown in the
 * five named columns. addRow fills the first sequence's pair and leaves the second pair blank.
 * addResult later fills a pair for a row found by its word. getZScore and getGFX then read the two
 * z-score columns as numbers.
 */
package gui.tables.tetra;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.math.stat.regression.SimpleRegression;
import org.apache.log4j.Logger;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class TetraTableModel extends AbstractTableModel {

    private static Logger log = Logger.getLogger(TetraTableModel.class);
    /**
     * Each inner Vector is one row, ordered like columnNames: word, Seq1 frequency, Seq1 z-score,
     * Seq2 frequency, Seq2 z-score.
     */
    Vector<Vector> data = new Vector();
    private String[] columnNames = new String[]{"Word", "Seq1_Freq", "Seq1_Z-Score",
        "Seq2_Freq", "Seq2_Z-Score"
    };

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public int getRowCount() {
        return data.size();
    }

    public Object getValueAt(int row, int column) {
        return data.elementAt(row).elementAt(column);
    }

    @Override
    public Class getColumnClass(int c) {
        // Column classes come from the value in row 0, so each column takes the type of the first
        // row's value.
        return getValueAt(0, c).getClass();
    }

    public void initialModel() {
    }

    /**
     * Only the first row whose word equals labelName is changed, and no row is changed if none
     * matches. position is the frequency column and position + 1 the z-score column, so position 3
     * writes Seq2_Freq and Seq2_Z-Score.
     */
    public void addResult(String labelName, int position, int freq,
            Double zscore) {
        for (int i = 0; i < data.size(); i++) {
            Vector toData = data.get(i);
            if (toData.get(0).equals(labelName)) {
                toData.setElementAt(freq, position);
                toData.setElementAt(zscore, position + 1);
                fireTableCellUpdated(i, position);
                fireTableCellUpdated(i, position + 1);
                break;
            }
        }
    }

    public void addRow(String word, int freq, Double zscore) {
        Vector add = new Vector();

        add.add(word);
        add.add(freq);
        add.add(zscore);
        // The Seq2 columns start as empty strings until addResult fills them.
        add.add("");
        add.add("");


        data.add(add);

        fireTableDataChanged();

    }

    public void clean() {
        data.clear();
        fireTableDataChanged();
    }

    public Double getZScore() {
        SimpleRegression regression = new SimpleRegression();
        for (int i = 0; i < data.size(); i++) {
            // Each row must have its Seq2 z-score set first, since the empty placeholder from
            // addRow does not parse as a number.
            regression.addData(Double.valueOf(data.get(i).get(2).toString()),
                    Double.valueOf(data.get(i).get(4).toString()));
        }
        // Returns the regression's correlation coefficient R, not a z-score, rounded to five
        // decimals: 0.8765432 becomes 87654.32, rint gives 87654, and the result is 0.87654.
        return Math.rint(regression.getR() * 100000) / 100000;
    }

    public XYSeriesCollection getGFX() {
        XYSeriesCollection xy = new XYSeriesCollection();
        for (int i = 0; i < data.size(); i++) {
            // Each word gets its own series holding the single point (Seq1 z-score, Seq2 z-score).
            XYSeries xyS = new XYSeries(data.get(i).get(0).toString());
            xyS.add(Double.valueOf(data.get(i).get(2).toString()),
                    Double.valueOf(data.get(i).get(4).toString()));
            xy.addSeries(xyS);
        }
        return xy;
    }
}
