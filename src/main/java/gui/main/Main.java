/*
 * Starts the program: configures log4j from a bundled properties file, picks Nimbus if it is
 * installed and otherwise the system look and feel, records whether the host is Windows, then
 * opens the main frame.
 */
package gui.main;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Main {

	private static Logger log = Logger.getLogger(Main.class);
	
	/**
	 * Starts out true and is reset by checkOS from os.name: any name not starting with "Windows",
	 * macOS included, gives true.
	 */
	static boolean OSLINUX = true;
	public static void main(String[] args) {
		

		PropertyConfigurator.configure(Main.class.getResource("log4j.properties"));

		/* Nimbus LAF */
		try {
			for (javax.swing.UIManager.LookAndFeelInfo laf : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(laf.getName())) {
					javax.swing.UIManager.setLookAndFeel(laf.getClassName());
					break;
				} else {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				}
			}
		} catch (Exception e) {
			log.error(e.toString());
		}

		Main jspecies = new Main();
		jspecies.startGUI();
	}

	public void startGUI() {

		checkOS();
		
		log.info("Starting GUI ....");

		MainFrame mframe = new MainFrame();
		mframe.start();
	}
	
	private void checkOS(){
		log.info(System.getProperty("os.name"));
		if(System.getProperty("os.name").startsWith("Windows")){
			OSLINUX = false;
		}else{
			OSLINUX = true;
		}
	}
	
	public static boolean IamLinux(){
		return OSLINUX;
	}

}
