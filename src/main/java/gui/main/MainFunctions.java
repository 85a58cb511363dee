/*
 * Gathers the main window's helper routines. Some choose whether a tab's tool and target selection
 * switches to an existing table or builds a new one. Others write, copy and delete files in the
 * workspace directory, and open file choosers that remember the last directory used. calculateStat
 * collects the named components of one tab, fills its statistics table and chart from whichever
 * tool tables it finds, and hands the result to a StatisticWrapper. Most members are static, and
 * the only state shared between calls is what TabCollector and PreferenceDialog hold.
 */
package gui.main;

import gui.frames.PreferenceDialog;
import gui.frames.results.StatisticWrapper;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.DBlastTableModel;
import gui.tables.GFXComponent;
import gui.tables.ani.ANITableModel;
import gui.tables.ema.EMATableModel;
import gui.tables.seq.SeqTableModel;
import gui.tables.stats.StatsTableModel;
import gui.tables.tetra.TetraTableModel;
import gui.wrapper.TableWrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class MainFunctions {

	private static Logger log = Logger.getLogger(MainFunctions.class);

	public void createNewWorkspaceDir() {
	}
	
	/**
	 * The lookup key is toolCombo + "_" + targetCombo, so tool "X" with target "Y" gives "X_Y",
	 * except for the two tools that override it below. A new TableWrapper bound to mFrame switches
	 * to the table if the tab already has a component under that key, and otherwise builds one.
	 */
	public static void addTableToCollection(String tabName, String toolCombo,
			String targetCombo,MainFrame mFrame) {
		String tmpTarget = toolCombo + "_" + targetCombo;
		log.debug("Request add Table: tab: "+ tabName + "  tool: " + tmpTarget);
		log.debug(toolCombo);
		// A tab has one sequence table whatever target is chosen, so the key is the fixed
		// SEQ_COMPONENT name.
		if (toolCombo.equals(StaticMessages.TOOL_SEQUENCE)) {
			tmpTarget = StaticMessages.SEQ_COMPONENT;
			log.debug(tmpTarget);
			
		}
		
		// The duplicate-blast key ignores the target and always ends in "_null", which is the name
		// calculateStat looks for.
		if (toolCombo.equals(StaticMessages.TOOL_DBLAST)) {
			tmpTarget = StaticMessages.TOOL_DBLAST + "_null";
			log.debug("TOOL_BLAST " + tmpTarget);
		}
		
		if (TabCollector.getSpecificTabComponent(tabName,tmpTarget) != null) {
			log.debug("Tool exist ... do switch");
			TableWrapper tw = new TableWrapper(mFrame);
			tw.switchTable(tabName,tmpTarget);
		} else {
			log.debug("Tool not found .... creating new");
			TableWrapper tw = new TableWrapper(mFrame);
			tw.initNewTable(tabName,tmpTarget);
		}
		
	}
	
	/**
	 * The name is appended to the workspace group path with no separator added between them. The
	 * checks run in order (exists, writable, empty directory, delete succeeded), and the first to
	 * fail throws IllegalArgumentException, so callers must catch it.
	 */
	public static void deleteTmpFile(String fileName) {
		
		File f = new File(PreferenceDialog.getWorkspaceGroup()+fileName);

	       

	        if(!f.exists()){
	        	throw new IllegalArgumentException
	                    ("Delete: no such file or directory: " + fileName); 
	        }

	        if(!f.canWrite()){
	        	throw new IllegalArgumentException("Delete: write protected: "
	                    + fileName); 
	        }

	        // Check if the directory is empty
	        if(f.isDirectory()){
	            String[] files = f.list();
	            if(files.length > 0){
	            	throw new IllegalArgumentException
	                        ("Delete: directory not empty: " + fileName); 
	            }
	        }

	        // Attempt to delete it
	        boolean success = f.delete();

	        if(!success){
	        	throw new IllegalArgumentException("Delete: deletion failed");
	        }
	}

	/**
	 * Writes each element's toString() in index order with nothing between them: ["ab", "cd"]
	 * gives "abcd". FileWriter is opened without append, so an existing file is overwritten.
	 * Errors are only logged, and the caller is not told.
	 */
	public static void writeVectorToFile(Vector seq, String tmpFile) {
		try {
			FileWriter fstream = new FileWriter(
					PreferenceDialog.getWorkspaceGroup()+tmpFile);
			BufferedWriter out = new BufferedWriter(fstream);

			for (int i = 0; i < seq.size(); i++) {
				out.write(seq.get(i).toString());
			}

			// Close the output stream
			out.close();
			fstream.close();

		} catch (Exception e) {// Catch exception if any
			log.error("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the chosen path as a string, or null when the dialog is cancelled or closed. The
	 * dialog is parented to the root frame.
	 */
	public static String createSave2FileChooser() {
		PreferenceDialog pd = new PreferenceDialog();
		 
	    JFileChooser myFileChooser = new JFileChooser(pd.getLastOpenDirectory());
	    myFileChooser.setDialogTitle("Save As");

	    // Only a single file can be selected
	    myFileChooser.setMultiSelectionEnabled(false);

	    // Select only files
	    myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

	    // open file chooser
	    int returnVal = myFileChooser.showSaveDialog(MainFrame.getRootFrame());

	    // check user has clicked ok not cancel
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	    	// The directory is stored only on approval, so cancelling keeps the previous start
	    	// directory.
	    	pd.setLastOpenDirectory(myFileChooser.getCurrentDirectory().toString());
	        return myFileChooser.getSelectedFile().toString();
	    }
		return null;
	}

	/**
	 * Unlike writeVectorToFile, tmpFile is used as the full path with no workspace prefix. The
	 * same path is returned even when writing failed, because the failure is only logged.
	 */
	public static String writeStringToFile(String seq,String tmpFile) {
		try {
			FileWriter fstream = new FileWriter(tmpFile);
			BufferedWriter out = new BufferedWriter(fstream);

			out.write(seq);

			// Close the output stream
			out.close();
			fstream.close();

		} catch (Exception e) {// Catch exception if any
			log.error("Error: " + e.getMessage());
		}
		
		return tmpFile;
		
	}

	/*
	 * Let the user select some files from disk
	 * and return them
	 * @return File[] importedFiles, or null if cancelled
	 */
	public static File[] requestImport(MainFrame mFrame) {
        // create a file chooser starting in the
        // last opened directory
		
		PreferenceDialog pd = new PreferenceDialog();
	    JFileChooser myFileChooser = new JFileChooser(pd.getLastOpenDirectory());
	    myFileChooser.setDialogTitle("Select FASTA(S) for import");

	    // Multiple Files or a single one can be selected
	    myFileChooser.setMultiSelectionEnabled(true);

	    // Select only files
	    myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

	    // open file chooser
	    int returnVal = myFileChooser.showOpenDialog(mFrame);

	    // check user has clicked ok not cancel
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	    	// Storing the current directory makes the next chooser start where this selection was
	    	// made.
	    	pd.setLastOpenDirectory(myFileChooser.getCurrentDirectory().toString());
	        // With multi-selection enabled, the result holds every chosen file, even when only one
	        // is picked.
	        return myFileChooser.getSelectedFiles();
	    }
		return null;
	}

	public static void copyToTmp(String filename) {
		log.debug("Filename source: "+filename);
		// The destination name is the part after the last separator: "/home/u/a.fasta" gives
		// "a.fasta" placed in the workspace. A name with no separator gives lastIndexOf -1, so the
		// whole name is kept.
		log.debug("Filename dest: "+PreferenceDialog.getWorkspaceGroup()+filename.substring(filename.lastIndexOf("/")+1,filename.length()));
		File destFile = null;
		// Linux paths are split on "/", and all other systems on "\\".
		if (Main.IamLinux()) {
			destFile = new File(PreferenceDialog.getWorkspaceGroup()+filename.substring(filename.lastIndexOf("/")+1,filename.length()));
		} else {
			destFile = new File(PreferenceDialog.getWorkspaceGroup()+filename.substring(filename.lastIndexOf("\\")+1,filename.length()));			
		}
		File sourceFile = new File(filename);
		try {
		    // A file already in the workspace is not copied onto itself, which would empty it.
		    if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile())) {
		        return;
		    }
		    if (!destFile.exists()) {
		        // FileOutputStream below truncates an existing destination, so the copy replaces
		        // its content.
		        destFile.createNewFile();
		    }
		    FileChannel source = null;
		    FileChannel destination = null;
		    try {
		        source = new FileInputStream(sourceFile).getChannel();
		        destination = new FileOutputStream(destFile).getChannel();
		        // A single transferFrom call copies from position 0 up to the source's size at the
		        // time of the call.
		        destination.transferFrom(source, 0, source.size());
		    } finally {
		        if (source != null) {
		            source.close();
		        }
		        if (destination != null) {
		            destination.close();
		        }
		    }
		} catch (IOException e) {
			// IOExceptions are logged as warnings and not rethrown, so a failed copy is silent to
			// the caller.
			log.warn(e);
		}

			
	}

	/**
	 * The first loop reads the selected target from the "Database" combo inside the "toolselector"
	 * panel. The second loop uses that target to match tool tables named tool + "_" + target. The
	 * method then clears and refills the statistics model, draws the chart for the tab's tool, and
	 * passes the table on.
	 */
	public static void calculateStat(String tabname) {
		
		Vector<JComponent> allComp = TabCollector.getTab(tabname);
     
        JXTable seq = null;
        JXTable stat = null;
        JXTable activeANi = null;
        JXTable dupliBlast = null;
        JXTable tetraTable = null;
        JXTable mumiTable  = null;
        GFXComponent gfxPanel = null;
        
        // If no combo is found, active stays empty, and the tool names looked up below end in a
        // bare "_".
        String active = "";
        
        for (JComponent com1:allComp) {
        	if (com1.getName().equals("toolselector")) {
        		for (int i=0;i<com1.getComponentCount();i++) {
        			if (com1.getComponent(i).getName().equals("Database")) {
        				try {
        					// A combo with no selection throws on toString(), which is caught and
        					// logged, leaving active empty.
        					active = ((JComboBox) com1.getComponent(i)).getSelectedItem().toString();         					
        				} catch (Exception e) {
        					log.warn("Could not find the toolpanel!");
        				}

        			}
        		}
        		
        	}
        }
    	// Each component is assigned to at most one slot, because continue skips the remaining
    	// comparisons once a name matches.
    	for (JComponent com:allComp) {
    		if (com.getName().equals(StaticMessages.SEQ_COMPONENT)) {
    			seq = (JXTable) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.STATS_COMPONENT)) {
    			stat = (JXTable) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.TOOL_ANIb+"_"+active)) {
    			activeANi = (JXTable) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.TOOL_DBLAST+"_null")) {
    			dupliBlast = (JXTable) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.TOOL_TETRA+"_"+active)) {
    			tetraTable =  (JXTable) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.GFX_COMPONENT)) {
    			gfxPanel = (GFXComponent) com;
    			continue;
    		}
    		if (com.getName().equals(StaticMessages.TOOL_ANIm+"_"+active)) {
    			mumiTable =  (JXTable) com;
    		}
    	}
    	
    	// Values of the last pair are emptied first, so a tool with no results for this target
    	// leaves its rows empty instead of passing the old values on.
    	((StatsTableModel) stat.getModel()).clean();

    	// First fill the first known stats
		
		// Fragment counts (x contigs)
		int rows = seq.getModel().getRowCount();
		((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_FRAGMENTS, 1, String.valueOf(rows));
		// Sequence size in bp
		((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_SIZE, 1, ((SeqTableModel) seq.getModel()).getNucleotideLength());
		((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_GC, 1, ((SeqTableModel) seq.getModel()).getGC());
		// The chart is chosen by the tab's tool item, not by which tables were found. If the
		// matching table is null, the call throws and is logged here, and the statistics already
		// added are kept. The duplicate-blast tool removes the chart instead.
		try {
			if (TabCollector.getToolItem(tabname).equals(StaticMessages.TOOL_SEQUENCE)) {
				gfxPanel.createChart(((SeqTableModel) seq.getModel()).getLengthDistribution(),StaticMessages.TOOL_SEQUENCE); 
			} else if (TabCollector.getToolItem(tabname).equals(StaticMessages.TOOL_DBLAST)) {
				gfxPanel.remove();
			} else if (TabCollector.getToolItem(tabname).equals(StaticMessages.TOOL_ANIb)) {
				gfxPanel.createChart(((ANITableModel) activeANi.getModel()).getANIPercentageIdentityDistribution(),StaticMessages.TOOL_ANIb);
			} else if (TabCollector.getToolItem(tabname).equals(StaticMessages.TOOL_TETRA)) {
				// The tetra chart also receives the tab and target names, and revalidate lays the
				// panel out again after the change.
				gfxPanel.createTetra(((TetraTableModel) tetraTable.getModel()).getGFX(),tabname, TabCollector.getTargetItem(tabname));
				gfxPanel.revalidate();
			} else if (TabCollector.getToolItem(tabname).equals(StaticMessages.TOOL_ANIm)) {
				gfxPanel.createChart(((EMATableModel) mumiTable.getModel()).getEMADistribution(),StaticMessages.TOOL_ANIm);
			}
		} catch (Exception e) {
			log.warn(e.getMessage()+ " - " + e.getCause()+e.getLocalizedMessage());
		}
		
		// Each result group is in its own try block, so a missing tool table leaves only that
		// group unfilled. A tool table without rows holds no results and fills nothing either.
		try {
			// Get the results from blast 
			((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_UNIQUE, 1, ((DBlastTableModel) dupliBlast.getModel()).getUnique().toString());
		} catch (Exception ex) {
			log.warn(ex.getMessage()+ " - " + ex.getCause()+ex.getLocalizedMessage());
		}
		

		// A missing tetra table throws on getRowCount() and is caught, so only the tetra result is
		// skipped.
		try {
			if (tetraTable.getRowCount() > 0)
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_TETRA, 1, ((TetraTableModel) tetraTable.getModel()).getZScore().toString());
		} catch (Exception ex) {
			log.warn(ex.getMessage()+ " - " + ex.getCause()+ex.getLocalizedMessage());
		}
		
		try {
		
			if (mumiTable.getRowCount() > 0) {
				// The sequence size is read only after the size row has been added above, so that
				// order must be kept. Column 1 of each row takes the count and column 2 the
				// percentage.
				int g2 = ((StatsTableModel) stat.getModel()).getSequenceSize();	

				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm, 1, ((EMATableModel) mumiTable.getModel()).getAllNucs().toString());
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm, 2, String.valueOf(((EMATableModel) mumiTable.getModel()).getAllNucsPercentage(g2)));
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm_ERROR, 1, ((EMATableModel) mumiTable.getModel()).getError().toString());
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm_ERROR, 2, String.valueOf(((EMATableModel) mumiTable.getModel()).getErrorPercentage()));
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm_IDENTICAL, 1, ((EMATableModel) mumiTable.getModel()).getIdentical().toString());
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm_IDENTICAL, 2, String.valueOf(((EMATableModel) mumiTable.getModel()).getIdenticalPercentage()));
				((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, 1, String.valueOf(((EMATableModel) mumiTable.getModel()).getAlignments())); 
			}
		} catch (Exception ex) {
			log.warn(ex.getMessage()+ " - " + ex.getCause()+ex.getLocalizedMessage());
		}

		
		
        try {
        	// calculateStats() runs before any getter, so ANI, fragments and nucleotides reflect
        	// the table's current rows. ANI itself goes into column 2.
        	if (activeANi.getRowCount() > 0) {
	        	int genomeSize = ((StatsTableModel) stat.getModel()).getSequenceSize();
	        	((ANITableModel) activeANi.getModel()).calculateStats();
	        	((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIb, 2, ((ANITableModel) activeANi.getModel()).getANI().toString());
	        	((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT, 1, String.valueOf(((ANITableModel) activeANi.getModel()).getFragments()));
	        	((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT, 2, String.valueOf(((ANITableModel) activeANi.getModel()).getFragmentsPercentage(genomeSize)));
	        	((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 1, String.valueOf(((ANITableModel) activeANi.getModel()).getNucAlignment()));
	        	((StatsTableModel) stat.getModel()).addResult(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 2, String.valueOf(((ANITableModel) activeANi.getModel()).getNucAlignmentPercentage(genomeSize)));
        	}
    	} catch (Exception ex) {
			log.warn(ex.getMessage()+ " - " + ex.getCause()+ex.getLocalizedMessage());
		}
		// The filled table is handed on together with the selected target, which is empty when no
		// combo was found.
		StatisticWrapper wStat = new StatisticWrapper();
		wStat.addStatistic(stat,tabname, active);
		
	}

}
