/*
 * Holds one sequence record: its header, the sequence text collected in a StringBuilder, and
 * running per-base counts of G, C, T, A and N plus a total length. The length counter is separate
 * from the appended text, so the two stay in step only if callers update both. GC content is
 * computed from the counters, not from the stored text.
 */
package api.objects;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * This class defines the Fasta file. It has to contain a header-tag, a length, and checks for GC-Content. Furthermore
 * the nucleotides are counted in a single values. The sequence itself is kept in a StringBuilder.
 */
public class FastaWithSeq {

	private static Logger log = Logger.getLogger(FastaWithSeq.class);

	private String header;
	private StringBuilder sequence = new StringBuilder();
	private BigDecimal gc = null;
	private int g = 0;
	private int c = 0;
	private int t = 0;
	private int a = 0;
	private int n = 0;
	private int sequenceLength = 0;

	public void addSequence(String seq){
		sequence.append(seq);
	}

	public String getSequence(){
		return sequence.toString();
	}

	/**
	 * Builds a new upper-cased copy on each call, so the stored text keeps its original case.
	 */
	public String getSequenceUppercase(){
		return sequence.toString().toUpperCase();
	}

	/**
	 * Returns the live builder. Appends or deletes made through it change the stored sequence, but
	 * they do not update the length or base counters.
	 */
	public StringBuilder getSequenceBuilder(){
		return sequence;
	}

	public int getSequenceLength(){
		return this.sequenceLength;
	}

	/**
	 * A null header, meaning setHeader was never called, throws a NullPointerException here. Only
	 * one leading '>' is removed.
	 */
	public String getHeader(){
		if (header.startsWith(">"))
			return header.substring(1);
		else
			return header;
	}

	public void setHeader(String header){
		this.header = header;
	}

	public void addSequenceLength(int length){
		this.sequenceLength = sequenceLength + length;
	}

	/**
	 * Gives GC as a percentage of the A, T, G and C count, rounded half up to one decimal. For
	 * example, G=2, C=3, A=3, T=2 gives 5/10*100 = 50.0. A record with no counted bases returns 0
	 * instead of NaN.
	 */
	public BigDecimal getGCContent(){
		Double gcTmp = 0.0;

		int gcvalue = g+c;
		int atgcvalue = a + t + g + c;


		Double tmp1 = Double.valueOf(String.valueOf(gcvalue));
		Double tmp2 = Double.valueOf(String.valueOf(atgcvalue));
		gcTmp = tmp1 / tmp2;
		gcTmp = gcTmp * 100;

		if (gcTmp.isNaN())
			return new BigDecimal(0);

		BigDecimal bd = new BigDecimal(Double.toString(gcTmp));
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bd;

	}

	public void addG(int length){
		this.g = g + length;
	}

	public void addC(int length){
		this.c = c + length;
	}

	public void addT(int length){
		this.t = t + length;
	}

	public void addA(int length){
		this.a = a + length;
	}

	public void addN(int length){
		this.n = n + length;
	}

	public int getG(){
		return this.g;
	}

	public int getC(){
		return this.c;
	}

	public int getT(){
		return this.t;
	}

	public int getA(){
		return this.a;
	}

	public int getN(){
		return this.n;
	}


}
