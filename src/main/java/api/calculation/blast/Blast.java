package api.calculation.blast;

import gui.frames.PreferenceDialog;
import gui.main.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BLAST represents a simple implementation of the program blast
 * that allows extended options.
 *
 */
public class Blast {
	
	private static Logger log = Logger.getLogger(Blast.class);
	
	/**
	 * Run a multi-fasta blast without porting it back to db.
	 * 
	 * @param query				Query filename.
	 * @param subject			Subject filename (blastdb).
	 * @param chopLength 		chop length.
	 * 
	 */
	public void runMultiBlast(String query, String subject, int chopLength) {
										
		// The name encodes query, subject and chop length, so each combination gets its own result
		// file; query "a", subject "b" and length 500 give the workspace path plus
		// "a_vs_b_500.blast".
		String outfile = PreferenceDialog.getWorkspaceGroup()+query+"_vs_"+subject+"_"+chopLength+".blast";
		
		// This is the file Chop writes, the source name plus "_" and the chop length.
		String parsedQuery = query+"_"+chopLength;
		
		log.debug("Outfile is: "+outfile);
		

			File checkOutfile = new File( outfile );
			// An existing result file is reused as is, so a new run needs the old file deleted
			// first.
			if( checkOutfile.exists() ) {
				log.debug("Blast result file found !");
			} else {
				log.debug("no blast file found, generating a new .... ");
				ProcessBuilder proBui;
				PreferenceDialog pd = new PreferenceDialog();
				if ( Main.IamLinux() ) {
					// On Linux the database and query get the workspace prefix; on other systems
					// the process runs inside the workspace and gets bare names.
					proBui = new ProcessBuilder( pd.getBlastPath(), "-pblastn", "-X", pd.getBlastX(), "-q", pd.getBlastQ(), "-F", pd.getBlastF(), "-d", PreferenceDialog.getWorkspaceGroup()+subject, "-i", PreferenceDialog.getWorkspaceGroup()+parsedQuery, "-m8", "-e", pd.getBlastE(), "-a", pd.getBlastA(), "-o", outfile);
				} else {
					// Here each flag and its value are joined into one argument, unlike the Linux
					// branch.
					proBui = new ProcessBuilder( pd.getBlastPath(), "-pblastn", "-i"+parsedQuery, "-d"+subject, "-o"+outfile, "-X", pd.getBlastX(), "-q", pd.getBlastQ(), "-F", pd.getBlastF(), "-m8", "-e", pd.getBlastE(), "-a", pd.getBlastA());
					proBui.directory(new File(PreferenceDialog.getWorkspaceGroup()));		
				}
				proBui.redirectErrorStream(true);
				
				try {
					//run process
					Process ps = proBui.start();
					//read stdout
					try (BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()))) {
						String line;
						// Output lines are discarded; reading to the end keeps the process from
						// blocking on a full pipe.
						while ((line = br.readLine()) != null) {
						}
					}
					ps.waitFor();
				} catch (IOException e) {
					log.error(e.toString());
				} catch (InterruptedException e) {
					log.error(e.toString());
				}
			}
	}
	
	/**
	 * Run a blast and return first line of blast result
	 *
	 * @param   query   the query filename
	 * @param	subject  the subject filename
	 * 
	 */
	public String aniBlast(String query, String subject) {	
		PreferenceDialog pd = new PreferenceDialog();
		
		ProcessBuilder p = new ProcessBuilder();
		// Error text is merged into stdout, so the returned line can be an error message rather
		// than a result row.
		p.redirectErrorStream(true);
		p.command(pd.getBlastPath(), "-pblastn", "-X", pd.getBlastX(), "-q", pd.getBlastQ(), "-F", pd.getBlastF(), "-d", subject, "-i", query, "-m8", "-e", pd.getBlastE(), "-a", pd.getBlastA());
		//read first line of the out stream
		String line = "";
		
		try {
			Process process = p.start();
			InputStream is = process.getInputStream();
			BufferedReader toOut = new BufferedReader(new InputStreamReader(is));
			
			// Only the first -m8 row is read. The result is null if blast printed nothing, and
			// stays "" if starting or reading throws.
			line = toOut.readLine();
			
			is.close();
			toOut.close();
	        
		} catch (Exception e) {
			log.error("Error: "+ e.getMessage());
		}		
        
			
		return line;
	}
	
	/**
	 * Run an elemental blast for DuplicateDetector.
	 * 
	 * @param path			Path to files.
	 * @param query			Name of the query.
	 * @param seq_length	Length of the sequence.
	 */
	public boolean duplicateBlast(String path, String query, int seq_length) {
		
		ProcessBuilder p = new ProcessBuilder();
		p.redirectErrorStream(true);
		//blastall -pblastn -X150 -q-1 -FF -d path -i query -m8 -a2
		
		p.command( "blastall", "-pblastn", "-X150", "-q-1", "-FF", "-d", path, "-i", query, "-m8", "-a2");
		
		try {
			Process process = p.start();
			//get Inputstream and do the work
			InputStream is = process.getInputStream();
			
			//calc if double?
			try {
				return calculateUnique(is, seq_length);
			} finally {
				is.close();
				process.destroy();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		// A blast that could not be run found no duplicate, so the sequence counts as unique.
		return true;
	}
	
	/**
	 * Run an elemental blast for RRNAChecker.
	 * 
	 * @param path			Path to files.
	 * @param query			Name of the query.
	 * @param seq_length	Length of the sequence.
	 * 
	 */
	public boolean maskBlast(String path, String query, int seq_length) {
		
		ProcessBuilder p = new ProcessBuilder();
		p.redirectErrorStream(true);
		//blastall -pblastn -X150 -q-1 -FF -d path -i query -m8 -a2
		
		p.command( "blastall", "-pblastn", "-X150", "-q-1", "-FF", "-d", path, "-i", query, "-m8", "-a2");
		
		try {
			Process process = p.start();
			//get Inputstream and do the work
			InputStream is = process.getInputStream();
			
			// calculateRRNA always returns true, so false comes only from a failed start.
			return calculateRRNA(is, seq_length);
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		return false;
	}
	
	/**
	 * Reads the tabular blast output; always returns true.
	 * 
	 * @param is		Inputstream...
	 * @param seqLength Length of the sequence.
	 * 
	 * @return boolean
	 */
	private boolean calculateRRNA( InputStream is, int seqLength ) {
		
		BufferedReader toOut = new BufferedReader(new InputStreamReader(is));
		String line = "";
		
		String query_id = null;
		String subject_id = null;
		Double identity;
		int align_length;
		
		try {
			while ((line = toOut.readLine()) != null) {
				// -m8 rows are tab separated, starting with query id, subject id, percent identity
				// and alignment length. A merged error line with fewer fields throws
				// ArrayIndexOutOfBoundsException out of this method.
				String[] tmpLine = line.split("\\t");
				query_id = tmpLine[0];
				subject_id = tmpLine[1];
				identity = Double.valueOf(tmpLine[2]);
				align_length = Integer.parseInt(tmpLine[3]);
			} 
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		return true;
	}
	
	/**
	 * Returns false if a hit against another sequence covers nearly the
	 * whole sequence with more than 95% identity, otherwise true.
	 * 
	 * @param is
	 * @param seq_length
	 * 
	 * @return boolean
	 */
	private boolean calculateUnique( InputStream is, int seq_length ) {
		
		BufferedReader toOut = new BufferedReader(new InputStreamReader(is));
		String line = "";
		
		String query_id = null;
		String subject_id = null;
		Double identity;
		int align_length;
		
		try {
			while ((line = toOut.readLine()) != null) {
				String[] tmpLine = line.split("\\t");
				// Merged warning lines are no -m8 rows and are skipped.
				if (tmpLine.length < 4)
					continue;
				query_id = tmpLine[0];
				subject_id = tmpLine[1];
				try {
					identity = Double.valueOf(tmpLine[2]);
					align_length = Integer.parseInt(tmpLine[3]);
				} catch (NumberFormatException e) {
					continue;
				}
				
				//skip self hits
				if( !query_id.equals(subject_id) ) {
					// Both bounds are strict. With seq_length 100 the alignment must be at least
					// 96 long and identity above 95, so exactly 95.0 still counts as unique.
					if( align_length > seq_length-5 && identity > 95 ) {
						return false;
					}
				}
			} 
			// Output with no rows, or only self hits, yields true.
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		return true;
	}
	
	/**
	 * This function is for getting alignment files back!
	 * Return a complete formated alignment Vector from a blast run.
	 *
	 * @param   query   the query filename
	 * @param	subject  the subject filename
	 * 
	 */
	public Vector getAlignment(String query, String subject) {	
		Vector<String> alignment = new Vector<String>();
		
		PreferenceDialog pd = new PreferenceDialog();
		
		ProcessBuilder p = null;
		if ( Main.IamLinux() ) {
			// Without -m8 blast prints its default pairwise report, which is kept line by line.
			p = new ProcessBuilder( pd.getBlastPath(), "-pblastn", "-X", pd.getBlastX(), "-q", pd.getBlastQ(), "-F", pd.getBlastF(), "-d", subject, "-i", query, "-e", pd.getBlastE(), "-a", pd.getBlastA());
		} else {
			// Only the part after the last backslash is passed; the working directory set below
			// makes the names resolve in the workspace.
			p = new ProcessBuilder( pd.getBlastPath(), "-pblastn", "-X", pd.getBlastX(), "-q", pd.getBlastQ(), "-F", pd.getBlastF(), "-d", subject.substring(subject.lastIndexOf("\\")+1, subject.length()), "-i", query.substring(query.lastIndexOf("\\")+1, query.length()), "-e", pd.getBlastE(), "-a", pd.getBlastA());
			p.directory(new File(PreferenceDialog.getWorkspaceGroup()));
		}
		
		p.redirectErrorStream(true);
		
		log.debug(p.command());

		String line = "";
		
		try {
			Process process = p.start();
			InputStream is = process.getInputStream();
			
			BufferedReader toOut = new BufferedReader(new InputStreamReader(is));
			
			//read all incomming stuff
			while (line != null){
				// The vector always starts with an empty string, added before the first read.
				alignment.add(line);
				line = toOut.readLine();
			}
			
			is.close();
			toOut.close();
	        
		} catch (Exception e) {
			log.error("Error: "+ e.getMessage());
		}		
			
		return alignment;
	}

	/**
	 * This builds but does not start a fastacmd process; the caller starts it and reads the merged
	 * output.
	 */
	public ProcessBuilder getSequenceProcess(String query, String subject, String location) {
		PreferenceDialog pd = new PreferenceDialog();
		ProcessBuilder p = null;
		
		if ( Main.IamLinux() ) {
			// An empty location leaves out -L; a null location throws NullPointerException.
			if( location.isEmpty()) {
				p = new ProcessBuilder( pd.getFastaCMDPath(), "-pF", "-d", subject, "-s", query);
				
			} else {
				p = new ProcessBuilder( pd.getFastaCMDPath(), "-pF", "-d", subject, "-s", query, "-L"+location);
			}
			p.directory(new File(PreferenceDialog.getWorkspaceGroup()));
		} else {
			if( location.isEmpty()) {
				p = new ProcessBuilder( pd.getFastaCMDPath(), "-pF", "-d", subject.substring(subject.lastIndexOf("\\")+1, subject.length()), "-s", query);
			} else {
				p = new ProcessBuilder( pd.getFastaCMDPath(), "-pF", "-d", subject.substring(subject.lastIndexOf("\\")+1, subject.length()), "-s", query, "-L"+location);
			}
			p.directory(new File(PreferenceDialog.getWorkspaceGroup()));
		}
		
		p.redirectErrorStream(true);
		log.info("Create fastacmd: "+p.command());
		return p;
	}
}
