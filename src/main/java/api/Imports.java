package api;

import api.exceptions.NoFASTA;
import api.objects.Fasta;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Reads sequence files.
 */
public class Imports {

	private static Logger log = Logger.getLogger(Imports.class);

	/**
	 * Reads a multi-FASTA file, one Fasta per record with its header, length and base counts. A
	 * missing, unreadable or empty file, or one whose first non-blank line is no header, is no
	 * FASTA.
	 */
	public ArrayList<Fasta> importFasta(String path) throws NoFASTA {
		ArrayList<Fasta> all = new ArrayList<Fasta>();
		Fasta current = null;
		try {
			BufferedReader input = new BufferedReader(new FileReader(path));
			try {
				String line;
				while ((line = input.readLine()) != null) {
					line = line.trim();
					if (line.startsWith(">")) {
						current = new Fasta();
						current.setHeader(line);
						all.add(current);
					} else if (line.length() > 0) {
						if (current == null)
							throw new NoFASTA(path + "'");
						countBases(current, line);
					}
				}
			} finally {
				input.close();
			}
		} catch (IOException e) {
			log.error(e);
			throw new NoFASTA(path + "'");
		}
		if (all.isEmpty())
			throw new NoFASTA(path + "'");
		return all;
	}

	private void countBases(Fasta fasta, String line) {
		int a = 0, c = 0, g = 0, t = 0, n = 0;
		for (int i = 0; i < line.length(); i++) {
			switch (Character.toUpperCase(line.charAt(i))) {
			case 'A': a++; break;
			case 'C': c++; break;
			case 'G': g++; break;
			case 'T': t++; break;
			case 'N': n++; break;
			default:
			}
		}
		fasta.addSequenceLength(line.length());
		fasta.addA(a);
		fasta.addC(c);
		fasta.addG(g);
		fasta.addT(t);
		fasta.addN(n);
	}
}
