package api.exceptions;

/**
 * 
 Contains the {@link NoFASTA} thrown if the user tries to import a non-fasta-fomrat formated textfile. 
 */
public class NoFASTA extends Exception {

	public NoFASTA(){

	}

	/**
	 * The given text is appended after a fixed "Not a FASTA File" prefix.
	 */
	public NoFASTA(String msg) {
		super("Not a FASTA File '" + msg);

	}

}
