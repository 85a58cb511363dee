/*
 * Installs a security manager whose checkExit records the status and throws, so System.exit is
 * noted without ending the test JVM. It then checks the Exit prompt: Cancel keeps the frame open
 * and does not exit. Closing the window and answering Yes saves the group's jspecies.conf and
 * exits.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ExitTest {

	/**
	 * Null until checkExit runs. It is a static field so the anonymous security manager can set
	 * it.
	 */
	static Integer exitStatus;

	@Test
	@SuppressWarnings("removal")
	public void exitAsksToSaveUnsavedChanges() throws Exception {
		MainFrame frame = startWithGenomes();
		// the test JVM stays: an exit is only noted
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets the app run normally and lets the test remove
			// the manager later.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				// Throwing here stops the exit after its status is recorded.
				throw new SecurityException("exit");
			}
		});

		menu(frame, "Exit");
		assertEquals("Save Group before Exit?", answer("Exit", "Cancel"));
		assertTrue(frame.isShowing());
		assertNull(exitStatus);

		// invokeLater is used because the close event opens a modal prompt, which answer then
		// handles from the test thread.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("Exit", "Yes");
		waitFor(() -> exitStatus != null);
		// The manager is removed as soon as the exit is seen, before the remaining assertion.
		System.setSecurityManager(null);
		assertTrue(new File(PreferenceDialog.getWorkspaceGroup() + "jspecies.conf").exists());
	}
}
