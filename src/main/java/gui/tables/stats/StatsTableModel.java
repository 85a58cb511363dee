/*
 * Keeps the statistics rows keyed by the label in column 0, in ITEMS order, once initialModel has
 * created them with empty values. addResult writes a labelled row's cell and notifies the table of
 * that cell, and the getters read back a value (column 1) or percentage (column 2) by label. Every
 * lookup scans the rows in order and uses the first match. An unknown label is ignored on writes
 * and reads back as "".
 */
package gui.tables.stats;

import gui.main.statics.StaticMessages;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The statistics of a tab: one row per item, with its value and percentage. The getters give ""
 * for a value not computed.
 */
public class StatsTableModel extends AbstractTableModel {

	private Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = { "Item", "Value", "Percentage" };

	/**
	 * Row order follows this array, and each entry is also the key used by addResult and the
	 * getters.
	 */
	private static final String[] ITEMS = { StaticMessages.STATS_ITEM_FRAGMENTS, StaticMessages.STATS_ITEM_SIZE,
			StaticMessages.STATS_ITEM_GC, StaticMessages.STATS_ITEM_UNIQUE, StaticMessages.STATS_ITEM_TETRA,
			StaticMessages.STATS_ITEM_ANIb, StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT,
			StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, StaticMessages.STATS_ITEM_ANIm,
			StaticMessages.STATS_ITEM_ANIm_ERROR, StaticMessages.STATS_ITEM_ANIm_IDENTICAL,
			StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS };

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class getColumnClass(int c) {
		// Every cell holds text, numbers included, so sorting is by text.
		return String.class;
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	/**
	 * Appends rows without clearing, so a second call duplicates every label, and only the first
	 * row of each is then written or read.
	 */
	public void initialModel() {
		for (String item : ITEMS) {
			Vector row = new Vector();
			row.add(item);
			row.add("");
			row.add("");
			data.add(row);
		}
		fireTableDataChanged();
	}

	/**
	 * Column 1 is the value and column 2 the percentage; column 0 would overwrite the label, and
	 * later lookups would miss the row. A label with no row changes nothing.
	 */
	public void addResult(String labelName, int column, String value) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get(0).equals(labelName)) {
				data.get(i).setElementAt(value, column);
				fireTableCellUpdated(i, column);
				break;
			}
		}
	}

	/**
	 * Empties the values and keeps the rows.
	 */
	public void clean() {
		// The labels stay, so addResult still finds its rows after a clean.
		for (Vector row : data) {
			row.setElementAt("", 1);
			row.setElementAt("", 2);
		}
		fireTableDataChanged();
	}

	private String get(String labelName, int column) {
		for (Vector row : data) {
			// Returns the cell's toString from the first row with that label.
			if (row.get(0).equals(labelName))
				return row.get(column).toString();
		}
		return "";
	}

	private int getInt(String labelName) {
		String value = get(labelName, 1);
		// An empty value (not yet computed) reads as 0; any other text that is not an integer
		// throws NumberFormatException. For example, "2000" gives 2000.
		return value.equals("") ? 0 : Integer.parseInt(value);
	}

	public int getSequenceSize() {
		return getInt(StaticMessages.STATS_ITEM_SIZE);
	}

	public int getFragmentCount() {
		return getInt(StaticMessages.STATS_ITEM_FRAGMENTS);
	}

	public String getTetra() {
		return get(StaticMessages.STATS_ITEM_TETRA, 1);
	}

	public String getANIb() {
		// The ANIb figure comes from the percentage column of the ANIb row, whereas getTetra reads
		// the value column.
		return get(StaticMessages.STATS_ITEM_ANIb, 2);
	}

	public String getANIbAligned() {
		return get(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 1);
	}

	public String getANIbAlignedPercentage() {
		return get(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 2);
	}

	public String getANIbAlignments() {
		return get(StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT, 1);
	}

	public String getANIm() {
		// The ANIm figure is the percentage of the "ANIm Identical" row, not of the "ANIm Aligned
		// [bp]" row used by the two getters below.
		return get(StaticMessages.STATS_ITEM_ANIm_IDENTICAL, 2);
	}

	public String getANImAligned() {
		return get(StaticMessages.STATS_ITEM_ANIm, 1);
	}

	public String getANImAlignedPercentage() {
		return get(StaticMessages.STATS_ITEM_ANIm, 2);
	}

	public String getANImAlignments() {
		return get(StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, 1);
	}
}
