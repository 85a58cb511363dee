/*
 * Holds rows as Vectors of cells behind a five-column Swing table and answers summary queries over
 * them. Rows enter in bulk from Fasta records, each keyed by its header in column 0, or one at a
 * time through addRow. addResult later fills single cells by finding the row whose column 0 equals
 * a given label. The summary methods scan every row and parse cells 1, 2 and 3 from their string
 * forms.
 */
package gui.tables;

import api.objects.Fasta;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DBlastTableModel extends AbstractTableModel {
	private static Logger log = Logger.getLogger(DBlastTableModel.class);
	/**
	 * Each inner Vector is one row, and getValueAt reads its cells by column index.
	 */
	Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = { "Header", "Length", "Copies", "Unique", "16S rRNA" };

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

	public void initialModel() {
	}

	/**
	 * Each Fasta becomes one row with its header and four empty strings, so every column has a
	 * cell. The change event fires once after the whole list is added, not once per row.
	 */
	public void importFasta(ArrayList<Fasta> all) {
		for (Fasta fasta : all) {
			Vector toData = new Vector();
			toData.add(fasta.getHeader());
			toData.add("");
			toData.add("");
			toData.add("");
			toData.add("");
			data.add(toData);
		}
		fireTableDataChanged();
	}

	/**
	 * Only the first row whose column 0 equals labelName is changed, and the loop stops there.
	 * With no match, nothing changes and no event fires.
	 */
	public void addResult(String labelName, int position, String value){
		for (int i = 0; i < data.size(); i++) {
			Vector test = data.get(i);
			if (test.get(0).equals(labelName)) {
				test.setElementAt(value, position);
				fireTableCellUpdated(i, position);
				break;
			}
		}		
	}
	
	public void addRow(String header, String length, String test) {
		Vector add = new Vector();
		add.add(header);
		add.add(length);
		add.add(test);
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		data.add(add);
		fireTableDataChanged();
	}

	public void clean() {
		data.clear();
		fireTableDataChanged();
	}

	public String getNucleotideLength() {
		int size = 0;
		for (int i = 0; i < data.size(); i++) {
			// Column 1 of every row must hold an integer string, or parseInt throws and no total
			// is returned.
			size += Integer.parseInt(data.get(i).get(1).toString());
		}
		return String.valueOf(size);
	}

	public String getGC() {
		Double gc = 0.0;
		for (int i = 0; i < data.size(); i++) {
			gc += Double.valueOf((data.get(i).get(2).toString()));
		}
		// This is the mean of column 2 over all rows; for example, rows holding 40 and 50 give 90
		// / 2 = 45.0.
		gc = gc / getRowCount();
		return String.valueOf(gc);
	}

	public Integer getUnique() {
		int unique = 0;
		for (int i = 0; i < data.size(); i++) {
			// A row counts only when its column 3 prints exactly as "true".
			if (data.get(i).get(3).toString().equals("true"))
				unique++;
		}
		return unique;
	}
}
