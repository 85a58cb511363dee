package api.calculation.blast;

import gui.frames.PreferenceDialog;
import gui.main.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Wrapper for formatdb executables.
 * 
 */
public class FormatDB {

	private static Logger log = Logger.getLogger(FormatDB.class);
	
	/**
	 * create the db from given file
	 * 
	 * @param database 	name from database
	 */
	public void runFormatDB( String database ) {
		
		log.debug("FORMATDB");
		log.debug(database);
		
		Process p = null;
		try {
			PreferenceDialog pd = new PreferenceDialog();
			
			System.out.println( pd.getFormatDBPath() + "-i" + database + "-pF" + "-oT" );
			
			// if process is execute on LINUX
			if ( Main.IamLinux() ) {
				System.out.println("Iam linux .... "+database);
				// On Linux the name after the last separator is given with the full workspace path.
				p = new ProcessBuilder( pd.getFormatDBPath(), "-i", PreferenceDialog.getWorkspaceGroup()+database.substring(database.lastIndexOf("/")+1), "-pF", "-oT").redirectErrorStream(true).start();
			} else {
				System.out.println("hello: "+pd.getFormatDBPath() + "-i" + database + "-pF" + "-oT");
				// Only the name after the last backslash is used, resolved through the workspace
				// working directory.
				ProcessBuilder pb = new ProcessBuilder( pd.getFormatDBPath(), "-i"+database.substring(database.lastIndexOf("\\")+1,database.length()), "-pF", "-oT");
				pb.redirectErrorStream(true);
				System.out.println("pdgroup: "+PreferenceDialog.getWorkspaceGroup());
				pb.directory(new File(PreferenceDialog.getWorkspaceGroup()));
				System.out.println(pb.command());
				p = pb.start();
			}
			// read the formatdb stdout
			InputStream is = p.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			
            // Every output line is logged at error level. Reading to the end also keeps formatdb
            // from blocking on a full pipe.
            while ((line = br.readLine()) != null) {
                log.error(line);
            }
            br.close();
            p.getOutputStream().close();
			
		} catch (IOException e) {
			log.error(e);
		} catch ( Exception ee) {
			log.error(ee);
		}
	}
}
