/*
 * Checks that the help menu item and both About-box links pass their URLs on to be opened in a
 * browser. A script named xdg-open records each URL it receives by appending it as a line to a
 * file, and the test compares that file with the expected URLs.
 */
package gui.main.utils;

import static gui.GuiSupport.*;
import static org.junit.Assert.*;

import gui.frames.SplashFrames;
import gui.main.MainFrame;

import java.io.File;
import java.nio.file.Files;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.Test;

public class HelpLinksTest {

	@Test
	public void helpAndAboutLinksOpenTheBrowser() throws Exception {
		// an xdg-open of the test's own notes each URL it is given
		File bin = new File("target/test-bin");
		bin.mkdirs();
		File opened = new File(bin, "opened.txt");
		// The file is removed first so that the line count below starts from zero and the
		// existence wait cannot pass early.
		opened.delete();
		write(bin, "xdg-open", "#!/bin/sh\necho \"$1\" >> " + opened.getAbsolutePath() + "\n").setExecutable(true);
		resetPrefs(true);
		MainFrame frame = startMain();

		menu(frame, "Get Online Help");
		// Waiting for the help URL before opening About keeps the three recorded lines in click
		// order, which the final list comparison relies on.
		waitFor(opened::exists);
		menu(frame, "About");
		SplashFrames about = waitWindow(SplashFrames.class, f -> "About".equals(f.getTitle()));
		click(find(about, JXHyperlink.class, l -> "Example Research Team".equals(l.getText())));
		click(find(about, JXHyperlink.class, l -> "JSpecies Homepage".equals(l.getText())));
		waitFor(() -> Files.readAllLines(opened.toPath()).size() == 3);
		assertEquals(java.util.List.of("http://www.toolsite.example/help/index.html", "http://lab.example/team",
				"http://lab.example/jspecies"), Files.readAllLines(opened.toPath()));
	}
}
