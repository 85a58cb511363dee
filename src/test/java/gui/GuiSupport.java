package gui;

import gui.frames.PreferenceDialog;
import gui.main.Main;
import gui.main.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program as a user does and answers its dialogs. Settings live under target/ (see the
 * surefire configuration), the workspace in a temporary folder.
 */
public class GuiSupport {

	public static File workspace;

	/** Clears the stored settings and points the workspace at a new temporary folder (or none). */
	public static void resetPrefs(boolean withWorkspace) throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);
		prefs.clear();
		Preferences.userNodeForPackage(MainFrame.class).clear();
		if (withWorkspace) {
			workspace = Files.createTempDirectory("workspace").toFile();
			prefs.put("workspace", workspace.toString());
		}
		prefs.flush();
	}

	/** Main.main blocks on the welcome dialog, so it runs on a thread of its own. */
	public static MainFrame startMain() throws Exception {
		new Thread(() -> Main.main(new String[0])).start();
		waitFor(() -> MainFrame.getRootFrame() != null && MainFrame.getRootFrame().isShowing());
		return (MainFrame) MainFrame.getRootFrame();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(100);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test((T) root))
			return (T) root;
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	public static <T extends Window> T waitWindow(Class<T> type, Predicate<T> test) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w) && test.test(type.cast(w)))
					found[0] = w;
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	public static JDialog waitDialog(String title) throws Exception {
		return waitWindow(JDialog.class, d -> title.equals(d.getTitle()));
	}

	/** The message of the option pane in the dialog. */
	public static String message(JDialog dialog) {
		return find(dialog, JOptionPane.class, p -> true).getMessage().toString();
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void click(Component root, String text) {
		AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null)
			throw new AssertionError("no button " + text);
		click(button);
	}

	public static void menu(MainFrame frame, String text) {
		click(find(frame.getJMenuBar(), JMenuItem.class, m -> text.equals(m.getText())));
	}

	/** Closes the dialog with that title by the button with that text. */
	public static String answer(String title, String button) throws Exception {
		JDialog dialog = waitDialog(title);
		String message = message(dialog);
		click(dialog, button);
		waitFor(() -> !dialog.isShowing());
		return message;
	}

	public static void answerInput(String title, String value) throws Exception {
		JDialog dialog = waitDialog(title);
		JTextField field = find(dialog, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> field.setText(value));
		click(dialog, "OK");
		waitFor(() -> !dialog.isShowing());
	}

	public static void chooseFiles(File... files) throws Exception {
		JDialog dialog = waitWindow(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			if (chooser.isMultiSelectionEnabled())
				chooser.setSelectedFiles(files);
			else
				chooser.setSelectedFile(files[0]);
			chooser.approveSelection();
		});
	}

	/** File > New with the proposed name, as the dialog offers it. */
	public static void newGroup(MainFrame frame) throws Exception {
		menu(frame, "New");
		JDialog dialog = waitDialog("New Group");
		click(dialog, "OK");
		waitFor(() -> !PreferenceDialog.getWorkspaceGroup().endsWith("//")
				&& new File(PreferenceDialog.getWorkspaceGroup()).isDirectory());
	}

	/** A random genome of the given records; with a source, a copy of it with every step-th base changed. */
	public static String genome(long seed, int records, int length, String source, int step) {
		if (source != null) {
			StringBuilder copy = new StringBuilder(source);
			int pos = 0;
			for (int i = 0; i < copy.length(); i++) {
				char c = copy.charAt(i);
				if (c == '>') {
					i = copy.indexOf("\n", i);
				} else if (c != '\n' && ++pos % step == 0) {
					copy.setCharAt(i, c == 'A' ? 'C' : 'A');
				}
			}
			return copy.toString();
		}
		Random random = new Random(seed);
		StringBuilder fasta = new StringBuilder();
		for (int r = 1; r <= records; r++) {
			fasta.append(">contig").append(r).append(" seed ").append(seed).append('\n');
			for (int i = 1; i <= length; i++) {
				fasta.append("ACGT".charAt(random.nextInt(4)));
				if (i % 70 == 0 || i == length)
					fasta.append('\n');
			}
		}
		return fasta.toString();
	}

	public static File write(File dir, String name, String content) throws Exception {
		File f = new File(dir, name);
		try (FileWriter out = new FileWriter(f)) {
			out.write(content);
		}
		return f;
	}
}
