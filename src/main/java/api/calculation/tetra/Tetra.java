/*
 * Builds a z-score table of four-letter nucleotide words, either from a cached ".tetra" file or by
 * counting a FASTA file. Counting runs over each record and its reverse complement. It fills three
 * shared count maps for 4-, 3- and 2-letter words, and calculateFrequence then derives each word's
 * expected count, variance and z-score from them. The count maps are instance fields, so they must
 * be filled by readFile before calculateFrequence runs. A second readFile on the same instance
 * adds to the earlier counts.
 */
package api.calculation.tetra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * To calculate the Tetra zScore of a nucleotid sequence, read fasta file and calculate the zScore. Additionally the frequence count of the words and the expected frequence will be determed in a separate methode.
 * 
 */
public class Tetra {

    private static Logger log = Logger.getLogger(Tetra.class);


    /**
     * Counts of four-letter words; together with collTri and collDi it is filled only by
     * calculateWords.
     */
    private HashMap<String, Integer> collWord = new HashMap<String, Integer>();
    private HashMap<String, Integer> collTri = new HashMap<String, Integer>();
    private HashMap<String, Integer> collDi = new HashMap<String, Integer>();

    /*
     * 
     * Reading the actual fasta file.
     */
    public ArrayList<TetraCollector> readFile(String workingFileName) {
	
		// A cache file next to the input takes priority, and then the FASTA file is not read at
		// all.
		File test = new File(workingFileName + ".tetra");
		if (test.exists()) {
		    log.debug("tetra file found !");
		    return parseFrequence(workingFileName + ".tetra");
		} else {
		    log.debug("no tetra file found, generating a new .... ");
		    File aFile = new File(workingFileName);
		
		    try (BufferedReader input = new BufferedReader(new FileReader(aFile))) {
		    	
		    	String line = null;
		    	StringBuilder tmpSeq  = new StringBuilder();
	    	
		    	// Sequence lines are joined until the next header, so a record split over many
		    	// lines is counted as one string. At the first header the buffer is still empty
		    	// and nothing is counted.
		    	while ((line = input.readLine()) != null) {
		    		if (line.startsWith(">")) {
		    			calculateWords(tmpSeq.toString());
		    			calculateWords(createReverseComplement(tmpSeq.toString()));
		    			tmpSeq = new StringBuilder();
		    		} else {
		    			tmpSeq.append(line);
		    		}
		    	}
		    	// at EOF the words of the last sequence are counted as well
		    	calculateWords(tmpSeq.toString());
		    	calculateWords(createReverseComplement(tmpSeq.toString()));
		    	input.close();
		    	return calculateFrequence();
		    } catch (IOException ex) {
		    	ex.printStackTrace();
		    }
		}
		// Reached only after an IOException, so callers get null rather than an empty list.
		return null;
    }

    /**
     * Reverses the sequence and swaps a/t and g/c, keeping the case. Any other character becomes
     * 'N'; for example "aCgx" gives "NcGt".
     */
    private String createReverseComplement(String seq) {

	StringBuilder rcSeq = new StringBuilder();
	int pos = seq.length() - 1;

	for (int i = pos; i >= 0; i--) {

	    switch (seq.charAt(i)) {

	    case 'a':
		rcSeq.append('t');
		break;
	    case 'A':
		rcSeq.append('T');
		break;
	    case 'g':
		rcSeq.append('c');
		break;
	    case 'G':
		rcSeq.append('C');
		break;
	    case 'c':
		rcSeq.append('g');
		break;
	    case 'C':
		rcSeq.append('G');
		break;
	    case 't':
		rcSeq.append('a');
		break;
	    case 'T':
		rcSeq.append('A');
		break;

	    default:
		rcSeq.append('N');
	    }
	}

	return rcSeq.toString();
    }


    /**
     * Slides windows of 4, 3 and 2 letters over the lower-cased sequence and counts each full
     * window with no 'n'. For "acgta" that counts acgt and cgta, then acg, cgt and gta, then ac,
     * cg, gt and ta.
     */
    private void calculateWords(String singleSeq) {
	int count = 0;
	int countTri = 0;
	int countDi = 0;
	String tmpTriNuc = "";
	String tmpTetraNuc = "";
	String tmpDiNuc = "";
	for (int i = 0; i < singleSeq.length(); i++) {
	    String nucleotide = String.valueOf(singleSeq.charAt(i)).toLowerCase();
	    // Characters other than a, g, c, t and n are skipped without ending the window, so letters
	    // on either side of them join into one word.
	    if (nucleotide.equals("a") || nucleotide.equals("g")
		    || nucleotide.equals("c") || nucleotide.equals("t") || nucleotide.equals("n")) {
		
		count++;
		countTri++;
		countDi++;

		// Once the window holds four letters, its word is counted. The counter is then held at 3
		// and the first letter dropped, so every later letter completes a new word.
		if (count == 4) {
		    tmpTetraNuc = tmpTetraNuc.concat(nucleotide);
		    if (!tmpTetraNuc.contains("n")) {
			addWord(tmpTetraNuc);
		    }
		    count = 3;
		    tmpTetraNuc = tmpTetraNuc.substring(1,4);
		} else {
		    tmpTetraNuc = tmpTetraNuc.concat(nucleotide);
		}

		if (countTri == 3) {
		    tmpTriNuc = tmpTriNuc.concat(nucleotide);
		    if (!tmpTriNuc.contains("n")) {
			addTri(tmpTriNuc);
		    }
		    countTri = 2;
		    tmpTriNuc = tmpTriNuc.substring(1,3);
		} else {
		    tmpTriNuc = tmpTriNuc.concat(nucleotide);		    
		}
		
		if (countDi == 2) {
		    tmpDiNuc = tmpDiNuc.concat(nucleotide);
		    if (!tmpDiNuc.contains("n")) {
			addDi(tmpDiNuc);
		    }
		    countDi = 1;
		    tmpDiNuc = tmpDiNuc.substring(1,2);
		} else {
		    tmpDiNuc = tmpDiNuc.concat(nucleotide);		    
		}
	    }
	}
    }

    private void addDi(String word) {

	if (collDi.containsKey(word)) {
	    int test = collDi.get(word).intValue();
	    collDi.put(word, test + 1);
	} else {
	    collDi.put(word, 1);
	}

    }

    private void addTri(String word) {

	if (collTri.containsKey(word)) {
	    int test = collTri.get(word).intValue();
	    collTri.put(word, test + 1);
	} else {
	    collTri.put(word, 1);
	}

    }

    /*
     * Adds a word to the Tetra Hashmap. Increases the frequence, if the word already exist.
     */
    private void addWord(String word) {

	if (collWord.containsKey(word)) {
	    int test = collWord.get(word).intValue();
	    collWord.put(word, test + 1);
	} else {
	    collWord.put(word, 1);
	}
	
    }

    

    /**
     * Calculate the freqence counts and the expected freqence counts of the tetra words.
     *
     */
    private ArrayList<TetraCollector> calculateFrequence() {

    	ArrayList<TetraCollector> rc = new ArrayList<TetraCollector>();
    
    	// Each counted tetra word had its two 3-letter parts and middle 2-letter part counted from
    	// the same window, so the lookups below find entries.
    	for (Map.Entry<String, Integer> entry : collWord.entrySet()) {
    		
    		// get the first three letters from "abcd" - "abc"
    		String first = entry.getKey().substring(0,3);
    		// get the middle two letters from "abcd" - "bc"
    		String middle = entry.getKey().substring(1,3);
    		// get the end three letters from "abcd" - "bcd"
    		String end = entry.getKey().substring(1,4);
    		
    		Double firstI = collTri.get(first).doubleValue();
    		Double middleI = collDi.get(middle).doubleValue();
    		Double endI = collTri.get(end).doubleValue();
    		
    		// Expected count is N(w1w2w3)·N(w2w3w4)/N(w2w3). With 10 and 8 for the trimers and 20
    		// for the middle dimer, this gives 4.
    		Double expect = (firstI * endI)/middleI;
    		// With the numbers above, the variance is 4·(10·12)/400 = 1.2. If the middle count
    		// equals either trimer count, the variance is 0.
    		Double var = expect*(((middleI-firstI)*(middleI-endI))/Math.pow(middleI,2));
    		// An observed count of 6 gives (6−4)/√1.2 ≈ 1.83. A variance of 0 makes this infinite
    		// or NaN under double arithmetic.
    		Double z = (entry.getValue().intValue()-expect)/Math.sqrt(var);
    		
    		rc.add(new TetraCollector(entry.getKey(), entry.getValue(), expect, var, z));
    	}
    	
    	// Sorts alphabetically by word through TetraCollector.compareTo.
    	Collections.sort(rc);
    	// format all words with their counts, expectation, variance and z-score
    	Vector<String> tmpColl = new Vector<String>();
    	for (int i = 0; i < rc.size(); i++) {
    	
    		tmpColl.add(
    				rc.get(i).getWord()
    				+"\t"
    				+rc.get(i).getFreq()
    				+"\t"
    				+rc.get(i).getExpect()
    				+"\t"
    				+rc.get(i).getVar()
    				+"\t"
    				+rc.get(i).getZscore()
    				+"\n");
    	}

    	return rc;
    }


    public ArrayList<TetraCollector> parseFrequence(String file) {
    	ArrayList<TetraCollector> rc = new ArrayList<TetraCollector>();
    	try (BufferedReader input = new BufferedReader(new FileReader(file))) {
	    	String line = null;
	    	while ((line = input.readLine()) != null) {
	    		String[] tmp = line.split("\t");
	    		// Reads column 0 as the word, column 1 as the count and column 2 as the z-score;
	    		// expectation and variance stay null.
	    		rc.add(new TetraCollector(tmp[0],Integer.parseInt(tmp[1]),null,null, Double.parseDouble(tmp[2])));
	    	}
	    	
    	} catch (Exception e) {
	    	// Any failure, including a short or non-numeric row, ends parsing, and the rows read
	    	// so far are still returned.
	    	log.error("Error parsing tetra file.");
	    }
    	return rc;
    }
}
