/*
 * Starts a real FTP server as a child process: python3 pyftpdlib serves stubs/ftp on a free local
 * port. The ftp preference is pointed at that server, and then the WWW import window is driven
 * through it. Connect lists the organisms, choosing one lists its .fna files as check boxes, and
 * Download imports only the ticked files into a tab. A second window then checks the error shown
 * for an unreachable URL and that closing from the title bar lets a new window open. The server
 * process is kept in a field so the @After method can end it.
 */
package gui.frames;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Test;

public class WWWImportFrameTest {

	private Process server;

	/**
	 * Runs after the test, so the python process does not outlive it.
	 */
	@After
	public void stopServer() {
		server.destroy();
	}

	private WWWImportFrame open(MainFrame frame) throws Exception {
		menu(frame, "Import FASTA(S) from WWW");
		return waitWindow(WWWImportFrame.class, f -> true);
	}

	@Test
	public void downloadsTheTickedFilesOfAnOrganismFromTheFtpServer() throws Exception {
		int port;
		// Binding to port 0 makes the system pick a free port. The socket is closed right away so
		// the FTP server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p",
				String.valueOf(port), "-d", "stubs/ftp").redirectErrorStream(true).start();
		// Polls until the server accepts a connection, so Connect does not run before the server
		// is listening.
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		resetPrefs(true);
		// Set before startMain, so the frame starts with the local server's URL.
		Preferences.userNodeForPackage(PreferenceDialog.class).put("ftp", "ftp://127.0.0.1:" + port + "/");
		MainFrame frame = startMain();
		newGroup(frame);

		WWWImportFrame www = open(frame);
		click(www, "Connect");
		JComboBox organisms = find(www, JComboBox.class, c -> true);
		// Three items: index 0 plus the two organisms at indices 1 and 2.
		waitFor(() -> organisms.getItemCount() == 3);
		assertEquals("Examplea_testus", organisms.getItemAt(1));
		assertEquals("Exampleb_demo", organisms.getItemAt(2));
		SwingUtilities.invokeAndWait(() -> organisms.setSelectedIndex(1));
		waitFor(() -> find(www, JCheckBox.class, c -> c.getText().trim().equals("NC_000102.fna")) != null);
		// Only .fna files are offered, so no gbk check box appears.
		assertNull(find(www, JCheckBox.class, c -> c.getText().contains("gbk")));
		// NC_000101.fna is unticked, so the download brings in only NC_000102, giving one row
		// whose first column starts with "NC_000102 ".
		SwingUtilities.invokeAndWait(() -> find(www, JCheckBox.class, c -> c.getText().trim().equals("NC_000101.fna"))
				.setSelected(false));
		click(www, "Download");
		waitFor(() -> TabCollector.checkFilename("Examplea_testus"));
		JXTable records = table("Examplea_testus", StaticMessages.SEQ_COMPONENT);
		assertEquals(1, records.getRowCount());
		assertTrue(records.getModel().getValueAt(0, 0).toString().startsWith("NC_000102 "));

		WWWImportFrame wrong = open(frame);
		// The URL field overrides the stored preference, and port 1 gives an address that refuses
		// the connection.
		SwingUtilities.invokeAndWait(() -> find(wrong, JTextField.class, f -> true).setText("ftp://127.0.0.1:1/"));
		click(wrong, "Connect");
		assertEquals("Error connecting to ftp. Please check your url.", answer("Error", "OK"));

		// closed from its title bar, the window lets the next one show
		SwingUtilities.invokeAndWait(() -> wrong.dispatchEvent(new WindowEvent(wrong, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !wrong.isShowing());
		// Opening again must produce a new window instance, not the closed one.
		assertNotSame(wrong, open(frame));
	}
}
