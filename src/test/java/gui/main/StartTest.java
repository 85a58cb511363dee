/*
 * Starts the application from cleared preferences and checks that the main frame has its five
 * menus and a status bar. It then checks that the welcome message asks for a workspace and is
 * followed by the Preferences dialog.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;

import javax.swing.JMenu;

import org.jdesktop.swingx.JXStatusBar;
import org.junit.Test;

public class StartTest {

	@Test
	public void startsWithMenusAndAsksForAWorkspace() throws Exception {
		resetPrefs(false);
		MainFrame frame = startMain();
		for (String menu : new String[] { "File", "Edit", "Calculation", "Results", "Help" })
			assertNotNull(menu, find(frame.getJMenuBar(), JMenu.class, m -> menu.equals(m.getText())));
		assertNotNull(find(frame, JXStatusBar.class, s -> true));

		assertTrue(answer("Welcome to JSpecies", "OK").contains("workspace"));
		waitWindow(PreferenceDialog.class, d -> "Preferences".equals(d.getTitle()));
	}
}
