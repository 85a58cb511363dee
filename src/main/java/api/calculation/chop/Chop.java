package api.calculation.chop;

import api.exceptions.NoFASTA;

import gui.frames.PreferenceDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * CHOP represents an implementation to chop any
 * sequence into pieces of a chop length.
 *
 */
public class Chop {

	private static Logger log = Logger.getLogger(Chop.class);
	
	/**
	 * do the chopping action
	 * 
	 * @param filename		name of the file to chop
	 * @param chopLength	length n to chop file
	 * @return 		HashMap<String, Integer>
	 * @throws NoFASTA 
	 */
	public HashMap<String, Integer> doChop( String filename, int chopLength ) throws NoFASTA {
		log.info("Starting new chop");
		HashMap<String, Integer> lengths = chopIt( PreferenceDialog.getWorkspaceGroup()+filename, chopLength, filename);
		
		return lengths;
	}
	
	/**
	 * chopping action
	 * 
	 * @param oFasta		source fasta file
	 * @param chopLength	length n to chop file
	 * @param newHeader		new header name as final result
	 * 
	 * @return 		HashMap<String, Integer>
	 */
	private HashMap<String, Integer> chopIt( String oFasta, int chopLength, String newHeader ) throws NoFASTA {
		log.debug("Choping fasta file "+oFasta+" to "+chopLength+" nucleotides.");
		HashMap<String, Integer> lengthResult = new HashMap<String, Integer>();
		
		// Headers read newHeader_contig_piece. The contig counter starts at 1 and rises only when
		// a record is flushed at a header. The piece counter never resets, so names stay unique
		// within the file.
		int contigCount = 1;
		int seqCount = 0;
		StringBuilder tmpSeq = new StringBuilder();
		
		// The output sits beside the source as its name plus "_" and chopLength, the query
		// name runMultiBlast expects.
		try (BufferedReader input = new BufferedReader( new FileReader(oFasta));
				BufferedWriter out = new BufferedWriter(new FileWriter( new File(oFasta+"_"+chopLength)))) {
			
			String line = input.readLine();
			while(line != null) {
				
				//if header get new header line
				if( line.startsWith(">") ) {
					//first check if sequence
					if( tmpSeq.length() != 0) {
						seqCount++;
						out.append(">"+newHeader+"_"+contigCount+"_"+seqCount+"\n");
						out.append(tmpSeq+"\n");
						lengthResult.put(newHeader+"_"+contigCount+"_"+seqCount, tmpSeq.length());
						contigCount++;
					}
					
					//reset seq buffer
					tmpSeq = new StringBuilder();
					line = input.readLine();
				} else {
					
					//build seq stack
					tmpSeq.append(line);
					
					//try chop it
					if( tmpSeq.length() > chopLength ) {
						
						// chopLength must be positive: 0 loops forever on any sequence, and a
						// negative value throws. The test is strict, so a remainder of exactly
						// chopLength waits for the next header or the end. A 250-nt record with
						// length 100 gives pieces of 100, 100 and 50.
						while( tmpSeq.length() > chopLength ) {
							seqCount++;
							String cutSeq = tmpSeq.substring(0, chopLength);
							//delete chopLength nt
							tmpSeq = tmpSeq.delete(0, chopLength);
						
							out.append(">"+newHeader+"_"+contigCount+"_"+seqCount+"\n");
							out.append(cutSeq+"\n");
							lengthResult.put(newHeader+"_"+contigCount+"_"+seqCount, cutSeq.length());
						}
						line = input.readLine();
					} else {
						//read next line
						line = input.readLine();
					}		
				}
			}
			
			// The last buffer is written unconditionally, so an empty file, or one ending in a
			// header, yields a final record of length 0.
			seqCount++;
			out.append(">"+newHeader+"_"+contigCount+"_"+seqCount+"\n");
			out.append(tmpSeq+"\n");
			lengthResult.put(newHeader+"_"+contigCount+"_"+seqCount, tmpSeq.length());
			
			input.close();
			out.close();
			
		} catch (Exception e) {
			log.error(e);
			throw new NoFASTA(oFasta + "': " + e.getMessage());
		}
		return lengthResult;
	}
}
