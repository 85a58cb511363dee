/*
 * Keeps word values read from tab-separated files in a map keyed by file name, and measures how
 * well the z-scores of two tetra word lists agree. The agreement is the correlation coefficient of
 * a least-squares regression held by the instance.
 */
package api.calculation.tetra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.math.stat.regression.SimpleRegression;
import org.apache.log4j.Logger;

public class CalculateZScore {

	private static Logger log = Logger.getRootLogger();

	/**
	 * Maps each file name given to readFile to its word-to-value map; reading the same name again
	 * replaces the earlier map.
	 */
	HashMap<String, HashMap> collector = new HashMap<String, HashMap>();
	/**
	 * Adds up data lines over every readFile call on this instance, so the logged count grows from
	 * file to file.
	 */
	int TETRAS = 0;
	/**
	 * Points added by calculateR stay here, so a second call on the same instance folds the new
	 * pairs into the earlier ones.
	 */
	SimpleRegression regression = new SimpleRegression();
	
	public CalculateZScore() {

	}

	public void start(ArrayList<TetraCollector> seq1, ArrayList<TetraCollector> seq2) {
		
	}

	/**
	 * Correlation coefficient of the z-scores of words present in both lists.
	 */
	public Double calculateR(ArrayList<TetraCollector> seq1, ArrayList<TetraCollector> seq2) {
		
		// Every word of seq1 is checked against every word of seq2, and each matching pair adds
		// one (x, y) point; a word that appears twice in one list adds a point for each match.
		for (int i = 0; i < seq1.size(); i++) {
			for (int k = 0; k < seq2.size(); k++) {
				if (seq1.get(i).getWord().equals(seq2.get(k).getWord())) {
					regression.addData(seq1.get(i).getZscore().doubleValue(), seq2.get(k).getZscore().doubleValue());
				}
			}
		}
		
		return regression.getR();
	}

	/**
	 * Reads the tab-separated tetra word values of a file.
	 */
	public String readFile(String workingFileName) {
		String sequence = "";
		log.debug("READING FILE ....");

		File aFile = new File(workingFileName);
		try {
			BufferedReader input = new BufferedReader(new FileReader(aFile));
			try {
				String line = null; // not declared within while loop
				HashMap<String, Double> valueHash = new HashMap<String, Double>();
			
				// Only lines starting with a lowercase a, g, t or c count as data; headers and
				// other lines are skipped.
				while ((line = input.readLine()) != null) {
					if (line.startsWith("a") || line.startsWith("g")
							|| line.startsWith("t") || line.startsWith("c")) {
						
						TETRAS++;
						String[] tmp = line.split("\t");
						// Column 0 is the word and column 4 is its value; a repeated word keeps
						// the last value read.
						valueHash.put(tmp[0], Double.parseDouble(tmp[4]));
					}
				}
				log.info("tetra counted: " + TETRAS);
				collector.put(workingFileName, valueHash);
			} finally {
				input.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return sequence;
	}

	
	
	
}
