/*
 * Holds one sequence record's header and running totals that a caller builds up piece by piece:
 * overall length and separate counts of G, C, T, A and N bases. Each add method adds to its
 * counter, and GC content is computed on demand from those counters, so it reflects only what has
 * been added so far.
 */
package api.objects;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * This class defines the Fasta file. It has to contain a sequence-ID, a length, and checks for GC-Content. Furthermore
 * the nucleotides are counted in single values. 
 *
 */
public class Fasta {

	private static Logger log = Logger.getLogger(Fasta.class);

	private String header;
	private BigDecimal gc = null;
	private int g = 0;
	private int c = 0;
	private int t = 0;
	private int a = 0;
	private int n = 0;
	private int sequenceLength = 0;

	public int getSequenceLength(){
		return this.sequenceLength;
	}

	/**
	 * Strips one leading '>' if present. setHeader must be called first, because a null header
	 * makes startsWith throw a NullPointerException.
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
	 * Computes (G+C)/(A+T+G+C)*100, leaving N out, and rounds half up to one decimal place. For
	 * example, G=1, C=0, A=1, T=1 gives 33.333… and returns 33.3. With no A, T, G or C the
	 * division is 0.0/0.0, which gives NaN, and plain 0 is returned.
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

		// Going through Double.toString makes the rounding work on the short decimal text, such as
		// "33.33333333333333", rather than the exact binary expansion of the double.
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
