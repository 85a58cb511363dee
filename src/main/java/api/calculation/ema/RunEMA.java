package api.calculation.ema;

import gui.frames.PreferenceDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Class for the Whole Genome Alignment process using Nucmer to build .delta file.
 * 
 */
public class RunEMA {
  
    private static Logger log = Logger.getLogger(RunEMA.class);
    
    /*
     * Method just run the nucmer process
     */
    public static void calculateEMA(String query, String subject) {
	PreferenceDialog pd = new PreferenceDialog();
	String optionOpti = "";
	
	log.debug("Query: "+query);
	log.debug("Subject: "+subject);	
	
	// A .delta file at this prefix is reused as is, so changed nucmer preferences are not applied
	// until that file is removed.
	String outfile = PreferenceDialog.getWorkspaceGroup()+query+"_vs_"+subject;
	File checkOutfile = new File(outfile+".delta");
	if (checkOutfile.exists()) {
	    log.debug("Nucmer result file found !");
	} else {
	    ProcessBuilder p = new ProcessBuilder();
	    p.redirectErrorStream(true);

	    /*
	     * Optimizer or not ?!
	     * sets the value of the option of running optimizer.
	     */
	    if (pd.getNucmerOptOptimization()) {
		optionOpti = "--optimize";
	    } else {
		optionOpti = "--nooptimize";
	    }

	    // The workspace group is joined by plain concatenation, so any path separator must come
	    // from its own value.
	    p.command("nucmer", "--"+pd.getNucmerBasicOpt(), "-l", String.valueOf(pd.getNucmerOptL()), "-b", String.valueOf(pd.getNucmerOptB()), "-c", String.valueOf(pd.getNucmerOptC()), "-g", String.valueOf(pd.getNucmerOptG()), optionOpti, "-p", outfile, PreferenceDialog.getWorkspaceGroup()+query, PreferenceDialog.getWorkspaceGroup()+subject);
	    
	    log.debug(p.command());

	    try {
		Process process = p.start();
		process.getOutputStream().close();
		// The merged output is read to its end, so nucmer never blocks on a full pipe.
		try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
		    String line;
		    while ((line = output.readLine()) != null) {
			log.debug(line);
		    }
		}
		// Blocks until nucmer exits, so the .cluster check below sees the finished output.
		process.waitFor();
		// Only the .delta output is kept; the .cluster file nucmer writes under the same prefix is
		// deleted.
		File removecluster = new File(PreferenceDialog.getWorkspaceGroup()+query+"_vs_"+subject+".cluster");
		if (removecluster.exists()) {
		    removecluster.delete();
  		} else {
  		  log.error(".cluster file doesn't exist");
 		 }
	    } catch (Exception e) {
		log.error("Error: " + e.getMessage());
	    }
	}
    }
}
