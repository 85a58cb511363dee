/*
 * Holds the pair list behind the selection table. Each row is a Vector of five cells: the Use
 * flag, the query name, the query fragment count, the subject name and the subject fragment count.
 * Only the Use cell can be edited. Rows are appended by addRow and edited by the table or by the
 * bulk select and invert calls, and each change fires a table event so the view redraws.
 */
package gui.frames.selection;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SelectionModel extends AbstractTableModel {

	private static Logger log = Logger.getLogger(SelectionModel.class);

	/**
	 * One Vector per row, with cells in the order of columnNames; getValueAt and setValueAt index
	 * straight into it, so both indices must be in range or elementAt throws.
	 */
	Vector<Vector> data = new Vector<Vector>();

	private String[] columnNames = { "Use", "Query", "qFragments", "Subject",
			"sFragments" };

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

	public Class getColumnClass(int c) {
		if (c == 0)
			return Boolean.class;
		else if (c == 1)
			return String.class;
		else if (c == 2)
			return Integer.class;
		else if (c == 3)
			return String.class;
		else if (c == 4)
			return Integer.class;
		// Columns beyond the fixed five fall back to the class of the value in row 0, which needs
		// at least one row to exist.
		return getValueAt(0, c).getClass();
	}

	/**
	 * Returns the index of the first name match, e.g. "Subject" gives 3; a name not in the list
	 * also gives 0, which is the Use column.
	 */
	public int getColumnPosition(String colName) {
		int col = 0;
		for (int i = 0; i < columnNames.length; i++) {
			if (this.columnNames[i].equals(colName)) {
				col = i;
				break;
			}
		}
		return col;
	}

	/**
	 * Only the Use column accepts edits; with Boolean as its column class the table shows it as a
	 * check box.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == 0)
			return true;
		else
			return false;
	}

	public void setValueAt(Object val, int row, int col) {
		data.elementAt(row).setElementAt(val, col);
		fireTableCellUpdated(row, col);
	}

	public void initialModel() {

	}

	public void init() {
		fireTableDataChanged();
	}

	public void addRow(String query, int qFrags, String subject, int sFrags) {
		Vector add = new Vector();
		// The Use cell starts unselected.
		add.add(Boolean.FALSE);
		add.add(query);
		add.add(qFrags);
		add.add(subject);
		add.add(sFrags);
		data.add(add);
		fireTableDataChanged();
	}

	/**
	 * Stops at the first row whose Use cell equals Boolean true; an empty table returns false.
	 */
	public boolean isCheckBoxSelected() {
		int col = getColumnPosition("Use");
		boolean isSelected = false;
		for (int i = 0; i < data.size(); i++) {
			if (getValueAt(i, col).equals(true)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/**
	 * With null ids every row gets _type in colId. Otherwise all rows are first cleared to false;
	 * then each entry of each id map is compared, by string form, against cell 0 of every row, and
	 * matching rows get _type. Exactly one table event follows in either case.
	 */
	public void selectCheckbox(int colId,
			boolean _type, Vector<HashMap<Integer, String>> _ids) {

		if (_ids == null) {
			for (int i = 0; i < data.size(); i++) {
				data.elementAt(i).setElementAt(_type, colId);
			}
			fireTableDataChanged();
		} else {
			for (int i = 0; i < data.size(); i++) {
				data.elementAt(i).setElementAt(false, colId);
			}
			for (int i = 0; i < _ids.size(); i++) {
				HashMap<Integer, String> regionIdList = _ids.get(i);
				for (Map.Entry<Integer, String> entry : regionIdList.entrySet()) {

					for (int d = 0; d < data.size(); d++) {
						if (data.elementAt(d).get(0).toString()
								.equals(entry.getKey().toString())
								&& data.elementAt(d).get(0)
										.toString().equals(
												entry.getValue().toString())) {
							data.elementAt(d).setElementAt(_type,
									colId);
						}
					}

				}

			}
			fireTableDataChanged();
		}
	}

	public void invertCheckbox(int colId) {
		HashMap<Integer, Boolean> checkboxList = new HashMap<Integer, Boolean>();
		for (int i = 0; i < data.size(); i++) {
			log.debug("checkbox size: " + data.size());
			// All values are snapshotted before any write. parseBoolean reads anything but "true"
			// as false.
			checkboxList.put(i, Boolean.parseBoolean(getValueAt(i, colId)
					.toString()));
		}
		// Each value in the snapshot is written back negated, so true becomes false and anything
		// else becomes true.
		for (Map.Entry<Integer, Boolean> checkbox : checkboxList.entrySet()) {
			boolean test = Boolean.parseBoolean(checkbox.getValue().toString());
			if (test == true) {
				((Vector) data.elementAt(checkbox.getKey())).setElementAt(false,
						colId);
			} else if (test == false) {
				((Vector) data.elementAt(checkbox.getKey())).setElementAt(true,
						colId);
			}
		}
		fireTableDataChanged();
	}
}
