/*
 * Holds one tetra word with its observed count, expected count, variance and z-score. Instances
 * sort alphabetically by word.
 */
package api.calculation.tetra;

public class TetraCollector implements Comparable {

	private String word;
	private int freq;
	private Double expect;
	private Double var;
	private Double zscore;

	public TetraCollector(String word, Integer freq, Double expect, Double var, Double zScore) {
		this.word = word;
		this.freq = freq;
		this.expect = expect;
		this.var = var;
		this.zscore = zScore;

	}

	public Double getExpect() {
		return expect;
	}

	public int getFreq() {
		return freq;
	}

	public Double getVar() {
		return var;
	}

	public String getWord() {
		return word;
	}

	public Double getZscore() {
		return zscore;
	}

	@Override
	public int compareTo(Object obj) {
		// Comparing with anything other than a TetraCollector throws ClassCastException.
		TetraCollector other = (TetraCollector) obj;
		return getWord().compareTo(other.getWord());

	}

}
