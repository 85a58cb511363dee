/*
 * Stores alignment rows as vectors in a fixed ten-column layout and serves them to a Swing table,
 * while keeping running totals of covered bases and errors. add normalises each row and updates
 * the totals, and clean empties the rows and the totals together. The percentage and distribution
 * methods derive summary figures from those totals and from the Length column.
 */
package gui.tables.ema;

import gui.main.statics.StaticMessages;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Logger;
import org.jfree.data.category.DefaultCategoryDataset;

public class EMATableModel extends AbstractTableModel {

  private static Logger log = Logger.getLogger(EMATableModel.class);

  private int             countErrors;
  private int             countIncludedAlignment;

  private Vector<Vector>  data;
  private String[]        columnNames;

  public EMATableModel() {

      countErrors = 0;
      countIncludedAlignment = 0;

      data          = new Vector<Vector>();
      columnNames   = new String[] {StaticMessages.MEM_QUERY_NAME,
                                    StaticMessages.MEM_QUERY_START,
                                    StaticMessages.MEM_QUERY_STOP,
                                    StaticMessages.MEM_SUBJECT_NAME,
                                    StaticMessages.MEM_SUBJECT_START,
                                    StaticMessages.MEM_SUBJECT_STOP,
                                    StaticMessages.MEM_ALIGNMENT_ERROR,
                                    StaticMessages.MEM_ALIGNMENT_NONPOSITIVES,
                                    "Direction",
                                    "Length"};

  }

  /**
   * Linear search over the header names; -1 means the name is not a column.
   */
  public int getColumnPos(String col) {
      for (int i = 0; i < columnNames.length; i++) {
          if (columnNames[i].equals(col)) {
              return i;
          }
      }
      return -1;
  }

  public Class getColumnClass(int c) {
      if (c == this.getColumnPos(StaticMessages.AMODEL_HEADER_ICON)) {
        return Icon.class;
      } else {
        // The class comes from the first row's value, so at least one row must exist.
        return getValueAt(0, c).getClass();
      }

  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
        return columnNames[column];
  }

  public int getRowCount() {
    return data.size();
  }

  public Object getValueAt(int row, int column) {
    return data.elementAt(row).elementAt(column);
  }

  public void addRow(String name, String size) {
    Vector add = new Vector();
    data.add(add);
    fireTableDataChanged();
  }

  public void clean() {
    log.debug("Going to clear the table ");
    data.clear();
    // The totals are reset together with the rows, so later percentages cover only rows added
    // afterwards.
    countErrors = 0;
    countIncludedAlignment = 0;
    fireTableDataChanged();
  }

  public void add(String    qName,
                  int       qStart,
                  int       qStop,
                  String    sName,
                  int       sStart,
                  int       sStop,
                  int       mErrors,
                  int       mNon)
  {

    Vector toRow = new Vector();
    int tqStart, tqStop;

    String direction = null;
    // A query given backwards is stored with start and stop swapped and marked "reverse", so 19 to
    // 10 becomes start 10, stop 19. Subject coordinates are kept as given.
    if (qStop < qStart) {
      direction = "reverse";
      tqStop  = qStop;
      tqStart = qStart;
      qStop   = tqStart;
      qStart  = tqStop;
    } else {
      direction = "forward";
    }

    toRow.add(qName);
    toRow.add(qStart);
    toRow.add(qStop);
    toRow.add(sName);
    toRow.add(sStart);
    toRow.add(sStop);
    toRow.add(mErrors);
    toRow.add(mNon);
    toRow.add(direction);

    countErrors += mErrors;
    // The length is inclusive and taken after the swap: start 10 and stop 19 count 10 bases. The
    // same value fills the Length column.
    countIncludedAlignment += (qStop - (qStart - 1));

    toRow.add(qStop - (qStart - 1));

    data.add(toRow);
    fireTableDataChanged();
  }

  public Integer getAllNucs() {
    return countIncludedAlignment;
  }

  public Double getAllNucsPercentage(int genomeSize) {

    // Rounds to two decimals: 1234 covered bases of a genome of 5000 gives 123400 / 5000 = 24.68.
    return (double) Math.round((double)(countIncludedAlignment * 100) / genomeSize * 100) / 100;
  }

  public Integer getError() {
    return countErrors;
  }

  public Double getErrorPercentage() {
    // The share of errors in the covered bases, to two decimals: 5 errors in 200 bases gives 2.5.
    // With nothing covered this divides zero by zero.
    return (double) Math.round((double)(countErrors * 100) / countIncludedAlignment * 100) / 100;
  }

  public Integer getIdentical() {
    return (countIncludedAlignment - countErrors);
  }

  public Double getIdenticalPercentage() {

    // This guards the empty case, which would otherwise come out as NaN; 5 errors in 200 bases
    // gives 97.5.
    if (countErrors == 0 && this.getAllNucs().intValue() == 0) {
      return 0.0;
    } else {
      return 100 - this.getErrorPercentage();
    }
  }

  /**
   * Groups the alignment lengths into 10 bins of equal width.
   * @return the number of alignments per bin
   */
  public DefaultCategoryDataset getEMADistribution() {

    DescriptiveStatistics stats = new DescriptiveStatistics();

    for (int i = 0; i < data.size(); i++) {
      stats.addValue(Double.valueOf(data.get(i).get(this.getColumnPos("Length")).toString()));
    }

    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    // The bin width is max/10 rounded up, so 10 bins always reach the maximum. A max of
    // 95 gives width 10 and bins (0,10] through (90,100]. With no rows the max is NaN, which
    // BigDecimal rejects.
    Double steps = stats.getMax() / 10;
    BigDecimal bd = new BigDecimal(steps);
    bd = bd.setScale(0, BigDecimal.ROUND_UP);
    int test = bd.intValue();

    for (int i = 1; i <= 10; i++) {

      Double count = 0.0;
      for (int k = 0; k < stats.getN(); k++) {
        // Bins include their upper bound: with width 10, a length of 10 falls in the first bin and
        // 11 in the second. Lengths from add are at least 1, so the zero lower bound of the first
        // bin drops none of them.
        if (stats.getElement(k) <= test*i && stats.getElement(k) > test*(i-1)) {
          count++;
        }
      }
      // The label serves as both row and column key, giving one series per bin.
      dataset.addValue(count, "<= " + String.valueOf(test*i), "<= " + String.valueOf(test*i));
    }

    return dataset;
  }

  public int getAlignments() {
    return data.size();
  }
}
