/*
 * Stores one row per query fragment hit, in the column order of columnNames, and derives ANI
 * summary figures from those rows. addResult appends rows without firing table events.
 * calculateStats must run before getANIFragments, getANIFragmentsPercentage, getANI or
 * getNucAlignment, because those return fields it sets. Columns are found by name through
 * getColumnPos, so the order of cells in addResult must match columnNames.
 */
package gui.tables.ani;

import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Logger;
import org.jfree.data.category.DefaultCategoryDataset;

public class ANITableModel extends AbstractTableModel {
	private static Logger log = Logger.getLogger(ANITableModel.class);
	
	/**
	 * These four totals are reset and refilled by each calculateStats call.
	 */
	private int fragmentsInsideANI = 0;
	private double ANI = 0;
	private int nucalignment = 0;
	private int allnuc = 0;
	
	private Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = {
			StaticMessages.AMODEL_HEADER, 
			StaticMessages.AMODEL_HEADER_LENGTH,
			StaticMessages.AMODEL_HEADER_START,
			StaticMessages.AMODEL_HEADER_STOP, 
			StaticMessages.AMODEL_HEADER_FRAG,
			StaticMessages.AMODEL_HEADER_FRAG_LENGTH, 
			StaticMessages.AMODEL_HEADER_FRAG_START,
			StaticMessages.AMODEL_HEADER_FRAG_STOP,
			StaticMessages.AMODEL_HEADER_IDENTITY, 
			StaticMessages.AMODEL_HEADER_ALIGN_LENGTH,
			StaticMessages.AMODEL_HEADER_ALIGN,
			StaticMessages.AMODEL_HEADER_ICON };

	/**
	 * Returns the index of the first column with this name, or -1 if there is none.
	 */
	public int getColumnPos(String name) {
		for (int i=0; i<columnNames.length; i++) {
			if (columnNames[i].equals(name))
				return i;
		}
		return -1;
	}
	
	@Override
	public Class getColumnClass(int c) {
		// The icon column is declared as Icon so the table renders it as an image. Every other
		// column takes its class from the value in row 0.
		if (c == getColumnPos(StaticMessages.AMODEL_HEADER_ICON))
			return Icon.class;
        return getValueAt(0, c).getClass();
    }
	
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

	public void addResult(String query_id,
						  int query_length,
						  int query_start,
						  int query_stop,
						  String subject_id,
						  int subject_length, 
						  int subject_start,
						  int subject_stop,
						  Double identity,
						  int align_length,
						  Double align_percentage,
						  Icon alignIcon) {
		Vector toData = new Vector();
		toData.add(query_id);
		toData.add(query_length);
		toData.add(query_start);
		toData.add(query_stop);
		toData.add(subject_id);
		toData.add(subject_length);
		toData.add(subject_start);
		toData.add(subject_stop);
		toData.add(identity);
		toData.add(align_length);
		toData.add(align_percentage);
		toData.add(alignIcon);
		data.add(toData);
		}
	
	public void addResultIcon(String labelName, Icon icon){
		for (int i = 0; i < data.size(); i++) {
			Vector tmpRow = data.get(i);
			if (tmpRow.get(getColumnPos(StaticMessages.AMODEL_HEADER)).equals(labelName)) {
				// Only the first row whose query id matches gets the new icon, and the loop stops
				// there.
				tmpRow.setElementAt(icon, getColumnPos(StaticMessages.AMODEL_HEADER_ICON));
				fireTableCellUpdated(i, getColumnPos(StaticMessages.AMODEL_HEADER_ICON));
				break;
			}			
		}
	}
	
	public void clean() {
		data.clear();
		fireTableDataChanged();
	}

	/**
	 * Every row adds its query length to allnuc. A row counts toward the ANI only when its
	 * identity and its alignment percentage both reach the preference thresholds. Such rows add
	 * their alignment length to nucalignment and their identity to the mean. For example, with
	 * thresholds of 30 and 70, a row at 85 identity and 72 percent alignment counts, but one at 85
	 * and 60 does not.
	 */
	public void calculateStats(){
		fragmentsInsideANI = 0;
		ANI = 0;
		nucalignment = 0;
		allnuc = 0;
		DescriptiveStatistics stats = new DescriptiveStatistics();
		Double identity, align_percentage;
		PreferenceDialog pd = new PreferenceDialog();
		Double prefsIdentity = (double)pd.getANIIdentity();
		Double prefsAlign = (double)pd.getANIAlignment();
		
		for (int i = 0; i < data.size(); i++) {
			identity = Double.valueOf((data.get(i).get(getColumnPos(StaticMessages.AMODEL_HEADER_IDENTITY)).toString()));
			align_percentage = Double.valueOf((data.get(i).get(getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN)).toString()));
			allnuc += Integer.parseInt(data.get(i).get(getColumnPos(StaticMessages.AMODEL_HEADER_LENGTH)).toString());
			if (identity >= prefsIdentity && align_percentage >= prefsAlign){
				fragmentsInsideANI++;
				nucalignment += Integer.parseInt(data.get(i).get(getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN_LENGTH)).toString());
				stats.addValue(identity);
			}

		}
		ANI = stats.getMean();
	}
	
	public int getFragments(){
		return getRowCount();
	}
	
	public Double getFragmentsPercentage(int fragmentsO){
		PreferenceDialog pd = new PreferenceDialog();
		// This integer division gives the expected number of fragments. For example, 10000
		// nucleotides with a chop length of 1020 gives 9, and 8 rows then give 800/9 = 88.888...,
		// which is rounded to 88.89.
		int countFrag = fragmentsO / pd.getChopLength();
		return Math.round(((double)(getRowCount()*100)/countFrag)*100.0)/100.0;
	}
	
	public int getANIFragments(){
		return fragmentsInsideANI;
	}
	
	public Double getANIFragmentsPercentage(){
		// This is the share of all rows that passed both thresholds, rounded to two decimals; for
		// example, 3 of 8 rows gives 37.5.
		return Math.round(((double)(fragmentsInsideANI*100)/data.size())*100.0)/100.0;
	}
	
	public Double getANI(){
		// Rounds the mean identity to two decimals, with halves going to the even neighbour
		// because rint is used.
		return Math.rint(ANI * 100) / 100;
	}
	
	public int getNucAlignment(){
		return nucalignment;
	}
	
	public Double getNucAlignmentPercentage(int genomeSize){
		// genomeSize is the denominator, so the result is the percentage of the genome covered by
		// the passing alignments; for example, 4500 aligned of 9000 gives 50.0.
		return Math.round(((double)(nucalignment*100)/genomeSize)*100.0)/100.0;
	}
	// <60 ,60-65 ,65-70 ,70-75 ,75-80 ,80-85 ,85-90 ,90-95 ,95-99 ,100
	public DefaultCategoryDataset getANIPercentageIdentityDistribution(){
		int a1 = 0;int a2 = 0;int a3 = 0;int a4 = 0;
		int a5 = 0;int a6 = 0;int a7 = 0;int a8 = 0;
		int a9 = 0;int a10 = 0;
		
		Double identity;
		for (int i = 0; i < data.size(); i++) {
			identity = Double.valueOf((data.get(i).get(getColumnPos(StaticMessages.AMODEL_HEADER_IDENTITY)).toString()));

			// Each identity goes into the first range that contains it; for example, 92.5 is
			// counted in the 90 to 95 bin. Any value that fits none of the ranges falls through to
			// the last branch and is counted under "< 60%".
			if (identity == 100){
				a1++;
			}else if (identity >= 95 && identity < 100){
				a2++;
			}else if (identity >= 90 && identity < 95){
				a3++;
			}else if (identity >= 85 && identity < 90){
				a4++;
			}else if (identity >= 80 && identity < 85){
				a5++;
			}else if (identity >= 75 && identity < 80){
				a6++;
			}else if (identity >= 70 && identity < 75){
				a7++;
			}else if (identity >= 65 && identity < 70){
				a8++;
			}else if (identity >= 60 && identity < 65){
				a9++;
			}else{
				a10++;
			}
		}
		// Each bin is its own series and category, added from lowest to highest, which also sets
		// the bar order in the chart.
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(a10, "< 60%", "< 60%");
		dataset.addValue(a9, "60% - 65%", "60% - 65%");
		dataset.addValue(a8, "65% - 70%", "65% - 70%");
		dataset.addValue(a7, "70% - 75%", "70% - 75%");
		dataset.addValue(a6, "75% - 80%", "75% - 80%");
		dataset.addValue(a5, "80% - 85%", "80% - 85%");
		dataset.addValue(a4, "85% - 90%", "85% - 90%");
		dataset.addValue(a3, "90% - 95%", "90% - 95%");
		dataset.addValue(a2, "95% - 99%", "95% - 99%");
		dataset.addValue(a1, "100%", "100%");
		return dataset;
	}
}
