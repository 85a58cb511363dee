/*
 * For each requested "query vs subject" run, reads word statistics for both sequence files in the
 * workspace group and writes each list to a ".tetra" file. It then fills the query tab's TETRA
 * table for that subject: query entries become rows and subject entries go through addResult.
 * Finally it computes a value with CalculateZScore.calculateR, which is only logged, and
 * recalculates the query tab's statistics.
 */
package gui.wrapper;

import api.calculation.tetra.CalculateZScore;
import api.calculation.tetra.Tetra;
import api.calculation.tetra.TetraCollector;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.tetra.TetraTableModel;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Wrapper calling functions related to TETRA
 *
 */
public class TetraWrapper {
	private static Logger log = Logger.getLogger(TetraWrapper.class);
	
	/**
	 * All work runs in the constructor. An exception in any run ends the loop, so the remaining
	 * runs are skipped, and is passed on to the caller.
	 */
	public TetraWrapper(Vector runs, MainFrame mF){
		MainFrame mFrame = mF;
		try{
			log.info("Number of requested runs: "+runs.size());
			for(int i = 0; i < runs.size(); i++){
				log.debug("Run: "+runs.get(i));
				
				// A run reads "query vs subject"; "a vs b" gives "a" and "b" after trim.
				String tmpSplitt[] = runs.get(i).toString().split(" vs ");
				String queryTab = tmpSplitt[0].trim();
				// A run without " vs " splits into one element, so this index throws
				// ArrayIndexOutOfBoundsException, which the catch below wraps.
				String subjectTab = tmpSplitt[1].trim();
				
				// No separator is added between the workspace group and the tab name.
				String queryPath = PreferenceDialog.getWorkspaceGroup()+queryTab;
				String subjectPath = PreferenceDialog.getWorkspaceGroup()+ subjectTab;
				
				log.info("queryTab: "+queryTab);
				log.info("subjectTab: "+subjectTab);
				
				MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_TETRA, subjectTab, mFrame);
				
				// The key is TOOL_TETRA, an underscore and the subject tab, the same tool_target
				// form that TableWrapper.initNewTable splits on its first underscore.
				JXTable tetraTable = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_TETRA+"_"+subjectTab);
								
				StatusBar.addProcess("Calculating Word Frequencies for "+queryTab);
				Long startTime = System.currentTimeMillis();
				
				((TetraTableModel)tetraTable.getModel()).clean();
				Tetra tSeq1 = new Tetra();
				ArrayList <TetraCollector> seq1tetra = tSeq1.readFile(queryPath);
				// The output name is the tab name plus ".tetra", so tab "A" writes "A.tetra".
				write2File(seq1tetra,queryTab);
				for(int k = 0; k < seq1tetra.size(); k++)
					((TetraTableModel)tetraTable.getModel()).addRow(seq1tetra.get(k).getWord(),seq1tetra.get(k).getFreq(),seq1tetra.get(k).getZscore());
				
				StatusBar.addProcess("Calculating Word Frequencies for "+subjectTab);
				
				Tetra tSeq2 = new Tetra();
				ArrayList <TetraCollector> seq2tetra = tSeq2.readFile(subjectPath);
				write2File(seq2tetra,subjectTab);
				// Subject entries are passed to addResult with the fixed argument 3 instead of
				// being added as new rows.
				for(int d = 0; d< seq2tetra.size();d++)
					((TetraTableModel)tetraTable.getModel()).addResult(seq2tetra.get(d).getWord(), 3, seq2tetra.get(d).getFreq(),seq2tetra.get(d).getZscore());
				
				CalculateZScore zscore = new CalculateZScore();
				
				Double tmpZ = zscore.calculateR(seq1tetra, seq2tetra);
				log.debug("Z-score: "+tmpZ);
				
				// The long difference becomes a double before dividing, so 2500 ms gives 2.5
				// seconds.
				double searchTime = (double) (System.currentTimeMillis()-startTime)/1000;
				System.out.println("Search TETRA: "+ searchTime);
				
				MainFunctions.calculateStat(queryTab);
			}			
		}catch(Exception ex){
			log.error(ex.toString());
			log.error(ex.getCause(), ex);
			// The exception is logged and rethrown as a RuntimeException, with the original
			// exception as its cause.
			throw new RuntimeException(ex);
		}
				
	}
	
	/**
	 * Writes one tab-separated line per entry (word, frequency, z-score), each ending in a
	 * newline. An empty list gives an empty vector.
	 */
	public void write2File(ArrayList<TetraCollector> result, String filename){
		log.debug(filename);
		log.debug("write2File ... ");
		Vector toFile = new Vector();
		
		for(TetraCollector tetra:result){
			toFile.add(tetra.getWord()+"\t"+
					tetra.getFreq()+"\t"+
					tetra.getZscore()+"\n");
		}
		
		MainFunctions.writeVectorToFile(toFile, filename+".tetra");
	}
}
