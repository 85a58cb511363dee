/*
 * Builds the result table for a tool run in a tab and shows it in that tab's sequence pane,
 * replacing whatever the pane's viewport held before. initNewTable picks the table type from the
 * part of the tool name before its first underscore and registers the new table with TabCollector
 * under the tab. switchTable reuses a table already registered there. Both then go through
 * doSwitch, which swaps the viewport content, recalculates the tab's statistics and marks the tab
 * and tool as active in the main frame.
 */
package gui.wrapper;

import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.DBlastTable;
import gui.tables.DBlastTableModel;
import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;
import gui.tables.ema.EMATable;
import gui.tables.ema.EMATableModel;
import gui.tables.tetra.TetraTable;
import gui.tables.tetra.TetraTableModel;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Creates result tables produced by an analysis and switches them into the sequence pane of a tab
 *
 */
public class TableWrapper {
	private static Logger log = Logger.getLogger(TableWrapper.class);
	/**
	 * Passed to the ANI and EMA tables and used by doSwitch to set the active tab.
	 */
	private MainFrame mFrame;
	
	public TableWrapper(MainFrame mFrame){
		this.mFrame = mFrame;
	}
	
	public void switchTable(String tabname, String toolname){
		Vector<JComponent> allComp = TabCollector.getTab(tabname);
		
		// The component stored under toolname must be a JXTable, or this cast throws
		// ClassCastException.
		JXTable newTable = (JXTable) TabCollector.getSpecificTabComponent(tabname, toolname);
		doSwitch(allComp, newTable, tabname, toolname);		
	}
	
	public void initNewTable(String tabname, String toolname){
		log.debug("Initial new Tab: "+tabname + " - "+toolname);
		// toolname must contain an underscore: indexOf returns -1 otherwise and substring(0, -1)
		// throws StringIndexOutOfBoundsException. For "X_Y", tool is "X".
		String tool = toolname.substring(0, toolname.indexOf("_"));	
		// target starts at the underscore, so "X_Y" gives "_Y"; it is only logged.
		String target = toolname.substring(toolname.indexOf("_"), toolname.length());
		log.debug(tool+ " - "+target);
		Vector<JComponent> allComp = TabCollector.getTab(tabname);
		// Only the DBLAST branch reads this sequence table.
		JXTable seq = (JXTable) TabCollector.getSpecificTabComponent(tabname,StaticMessages.SEQ_COMPONENT);
		// If no branch below matches, newTable is still null when doSwitch runs.
		JXTable newTable = null;
		if(tool.equals(StaticMessages.TOOL_SEQUENCE)){
			
		}
		if(tool.equals(StaticMessages.TOOL_DBLAST)){
			DBlastTableModel model = new DBlastTableModel();
			newTable = new DBlastTable(model);
			newTable.setName(toolname);
			// Copies columns 0 and 1 of every sequence row as strings, with a fixed third value; a
			// null cell makes toString throw NullPointerException.
			for(int i = 0; i<seq.getModel().getRowCount();i++){
				model.addRow(seq.getModel().getValueAt(i, 0).toString(),
							seq.getModel().getValueAt(i, 1).toString(),
							"test1");
			}
			TabCollector.addSpecificTabComponent(tabname, newTable);	
		}
		if(tool.equals(StaticMessages.TOOL_ANIb)){
			log.debug("Tool: "+StaticMessages.TOOL_ANIb);
			ANITableModel model = new ANITableModel();
			newTable = new ANITable(model,mFrame);
			newTable.setName(toolname);
			TabCollector.addSpecificTabComponent(tabname, newTable);	
		}if(tool.equals(StaticMessages.TOOL_TETRA)){
			TetraTableModel model = new TetraTableModel();
			newTable = new TetraTable(model);
			newTable.setName(toolname);
			TabCollector.addSpecificTabComponent(tabname, newTable);
			}
		if(tool.equals(StaticMessages.TOOL_ANIm)){
			log.debug("Tool: "+StaticMessages.TOOL_ANIm);
			EMATableModel model = new EMATableModel();
			newTable = new EMATable(model,mFrame);
			newTable.setName(toolname);
			TabCollector.addSpecificTabComponent(tabname, newTable);	
		}
		doSwitch(allComp, newTable, tabname, toolname);
		
	}
	
	/**
	 * Looks for the tab component named "Sequence_Pane" and, inside it, the child named
	 * "viewport". Every component in the tab needs a non-null name, because getName() is compared
	 * without a null check at this level.
	 */
	private void doSwitch(Vector<JComponent> allComp, JXTable newTable, String tabname, String toolname){
		for(int i = 0; i<allComp.size();i++){
			if(allComp.get(i).getName().equals("Sequence_Pane")){
				JScrollPane test = (JScrollPane) allComp.get(i);
				for(int k = 0; k < test.getComponentCount();k++){
					if((test.getComponent(k).getName() != null) && (test.getComponent(k).getName().equals("viewport"))){
						JViewport jw = (JViewport) test.getComponent(k);
						// Clearing the viewport first means it holds only the new table, not the
						// new table added next to the old one.
						jw.removeAll();
						jw.add(newTable);
					}
				}
			}
		}
		// Statistics are recalculated after the swap, before the tab is made active.
		MainFunctions.calculateStat(tabname);
		mFrame.setActiveTab(tabname, toolname);
	}

}
