/*
 * Holds one row per Fasta record passed to importFasta, and keeps running counts of G+C and
 * A+C+G+T bases over all of them. getNucleotideLength, getGC and getLengthDistribution derive
 * genome figures from these rows and counts. importFasta appends, so clean has to run before
 * another genome is loaded, or the rows and counts of both add up.
 */
package gui.tables.seq;

import api.objects.Fasta;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * One row per sequence record: header, length and GC percentage.
 */
public class SeqTableModel extends AbstractTableModel {

	private Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = { "Header", "Length", "GC [%]" };
	/**
	 * These classes let the table sort and render length and GC as numbers rather than as text.
	 */
	private Class[] columnClasses = { String.class, Integer.class, Double.class };
	/* G+C and A+C+G+T bases of all records, for the genome's GC content */
	private long gcBases = 0;
	/**
	 * The counts are longs because a sum over many records can exceed the int range.
	 */
	private long acgtBases = 0;

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class getColumnClass(int c) {
		return columnClasses[c];
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	public void importFasta(ArrayList<Fasta> all) {
		for (Fasta fasta : all) {
			Vector toData = new Vector();
			toData.add(fasta.getHeader());
			toData.add(fasta.getSequenceLength());
			// Each row shows the record's own GC, while getGC uses the base counts, so longer
			// records weigh more than in a plain mean of the row percentages.
			toData.add(fasta.getGCContent().doubleValue());
			data.add(toData);
			gcBases += fasta.getG() + fasta.getC();
			acgtBases += fasta.getA() + fasta.getC() + fasta.getG() + fasta.getT();
		}
		fireTableDataChanged();
	}

	public void clean() {
		data.clear();
		gcBases = 0;
		acgtBases = 0;
		fireTableDataChanged();
	}

	private int getLength(int row) {
		// The cast relies on column 1 holding the Integer taken from getSequenceLength.
		return (Integer) data.get(row).get(1);
	}

	public String getNucleotideLength() {
		long size = 0;
		for (int i = 0; i < data.size(); i++) {
			size += getLength(i);
		}
		return String.valueOf(size);
	}

	/**
	 * GC percentage of the whole genome, to one decimal.
	 */
	public String getGC() {
		// Example: 1003 G+C out of 2000 A+C+G+T gives round(501.5) = 502, which becomes 50.2. With
		// no A, C, G or T bases the result is "0.0".
		return String.valueOf(acgtBases == 0 ? 0.0 : Math.round(gcBases * 1000.0 / acgtBases) / 10.0);
	}

	/**
	 * Counts the record lengths in ten bins of equal width up to the longest record.
	 */
	public DefaultCategoryDataset getLengthDistribution() {
		int max = 0;
		for (int i = 0; i < data.size(); i++) {
			max = Math.max(max, getLength(i));
		}
		// The bin width is ceil(max/10), at least 1. For example, max 2000 gives width 200 and
		// labels "<= 200" to "<= 2000"; max 2005 gives 201 and a last bin "<= 2010". With no rows,
		// width 1 gives ten empty bins.
		int step = Math.max(1, (int) Math.ceil(max / 10.0));
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int bin = 1; bin <= 10; bin++) {
			int count = 0;
			for (int i = 0; i < data.size(); i++) {
				// Each bin covers the range (step*(bin-1), step*bin], so a length of 0 falls into
				// no bin.
				if (getLength(i) <= step * bin && getLength(i) > step * (bin - 1))
					count++;
			}
			// The label is both the series and the category key, so each bar is a series of its
			// own.
			dataset.addValue(count, "<= " + step * bin, "<= " + step * bin);
		}
		return dataset;
	}
}
