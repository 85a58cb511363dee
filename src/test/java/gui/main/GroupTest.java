/*
 * Prepares a workspace holding Group_1, Group_3 and Group_mine folders and a saved group "Saved"
 * with one genome and a config. "Saved" is registered as recent item 1, and the main frame is
 * started once for the class. The test then runs in order: New proposes and creates Group_4, a
 * taken name and an empty name are refused, the recent item reopens "Saved", Save As renames the
 * folder, and a group is created under a workspace path that does not exist yet.
 */
package gui.main;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.PreferenceDialog;
import gui.main.utils.TabCollector;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class GroupTest {

	static MainFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		resetPrefs(true);
		new File(workspace, "Group_1").mkdir();
		new File(workspace, "Group_3").mkdir();
		new File(workspace, "Group_mine").mkdir();
		File saved = new File(workspace, "Saved");
		saved.mkdir();
		write(saved, "GenomeA.fna", genome(1, 1, 300, null, 0));
		write(saved, "jspecies.conf", "GENOME=GenomeA.fna\n");
		// Stored before startMain, so the menu lists "1. Saved". After Group_4 is created it moves
		// down to "2. Saved".
		Preferences.userNodeForPackage(MainFrame.class).put("recent1", "Saved");
		frame = startMain();
	}

	private String recent(int n) {
		// Recent items are labelled "n. name", so the prefix finds item n.
		return find(frame.getJMenuBar(), JMenuItem.class, m -> m.getText().startsWith(n + ". ")).getText();
	}

	@Test
	public void groupsAreCreatedOpenedFromRecentItemsAndRenamed() throws Exception {
		menu(frame, "New");
		JDialog dialog = waitDialog("New Group");
		// With these folders present, the name proposed by New is expected to be Group_4.
		assertEquals("Group_4", find(dialog, JTextField.class, f -> true).getText());
		click(dialog, "OK");
		waitFor(() -> new File(workspace, "Group_4").isDirectory());
		waitFor(() -> frame.getTitle().equals("JSpecies v1.0 - Group_4"));
		assertEquals("1. Group_4", recent(1));

		menu(frame, "New");
		answerInput("New Group", "Group_1");
		assertEquals("Group already exist.", answer("Group Name Error", "OK"));
		menu(frame, "New");
		answerInput("New Group", "");
		assertEquals("This is not a valid group name.", answer("Group Name Error", "OK"));
		assertEquals("JSpecies v1.0 - Group_4", frame.getTitle());

		// a recent item opens its group
		assertEquals("2. Saved", recent(2));
		click(find(frame.getJMenuBar(), JMenuItem.class, m -> m.getText().equals("2. Saved")));
		waitFor(() -> TabCollector.checkFilename("GenomeA.fna"));
		// The group opens on MenuBar workers, which are joined before the title is read.
		joinWorkers(MenuBar.class);
		assertEquals("JSpecies v1.0 - Saved", frame.getTitle());
		assertEquals("1. Saved", recent(1));

		// Save As renames the group folder and refuses a taken name
		menu(frame, "Save As ...");
		answerInput("New Group", "Group_1");
		assertEquals("Group already exist.", answer("Group Name Error", "OK"));
		menu(frame, "Save As ...");
		answerInput("New Group", "Renamed");
		waitFor(() -> new File(workspace, "Renamed/GenomeA.fna").exists());
		// The old folder no longer exists, so Save As moved the group rather than copying it.
		assertFalse(new File(workspace, "Saved").exists());
		assertEquals("JSpecies v1.0 - Renamed", frame.getTitle());
		assertTrue(PreferenceDialog.getWorkspaceGroup().endsWith("/Renamed/"));

		// a workspace folder that does not exist yet is made with the group
		Preferences.userNodeForPackage(PreferenceDialog.class).put("workspace", workspace + "/later/ws");
		newGroup(frame);
		assertTrue(new File(workspace, "later/ws/Group_1").isDirectory());
	}
}
