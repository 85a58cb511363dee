/*
 * Tries the platform's desktop browse action first; on Linux it falls back to starting xdg-open,
 * and otherwise it throws. Every failure, including a malformed URI, is logged and the URL is
 * shown for the user to open by hand.
 */
package gui.main.utils;

import gui.main.Main;
import gui.main.MainFrame;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Opens a URL in the system browser.
 */
public class OpenBrowser {

	private static Logger log = Logger.getLogger(OpenBrowser.class);

	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else if (Main.IamLinux()) {
				// start does not wait for the process, so an error inside xdg-open itself goes
				// unreported.
				new ProcessBuilder("xdg-open", url).start();
			} else {
				throw new UnsupportedOperationException("No browser found");
			}
		} catch (Exception e) {
			log.error("Error opening " + url + ": " + e);
			JOptionPane.showMessageDialog(MainFrame.getRootFrame(), "Could not open a browser. Please visit:\n" + url,
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
