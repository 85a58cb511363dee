package gui.main.utils;

import gui.main.MainFrame;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXStatusBar;

/**
 * The status bar below the tabs: a busy indicator and the message of the step that runs now.
 */
public class StatusBar {

	private static Logger log = Logger.getLogger(StatusBar.class);

	private static JXStatusBar bar = new JXStatusBar();
	private static JXBusyLabel busyLabel = new JXBusyLabel();
	private static JLabel message = new JLabel("Ready");

	public static JXStatusBar createStatusBar() {
		bar.removeAll();
		bar.add(busyLabel);
		bar.add(message);
		return bar;
	}

	public static void setBusyLabelVisible(boolean busy, String text) {
		busyLabel.setBusy(busy);
		message.setText(text);
	}

	/**
	 * Like setBusyLabelVisible, and the frame's tabs cannot be used while busy.
	 */
	public static void setBusyLabelEnabled(boolean busy, String text, MainFrame mFrame, JTabbedPane tabPane) {
		setBusyLabelVisible(busy, text);
		tabPane.setEnabled(!busy);
	}

	public static void addProcess(String text) {
		log.info(text);
		message.setText(text);
	}
}
