package gui;

import gui.frames.PreferenceDialog;
import gui.frames.TextFrame;
import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.frames.selection.SelectionFrame;
import gui.frames.selection.SelectionTable;
import gui.main.Main;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.utils.TabCollector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.table.TableModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Starts the program as a user does and answers its dialogs. Settings live under target/ (see the
 * surefire configuration), the workspace in a temporary folder.
 */
public class GuiSupport {

	public static File workspace;

	/**
	 * Clears the stored settings, sets the tool paths and points the workspace at a new temporary
	 * folder (or none).
	 */
	public static void resetPrefs(boolean withWorkspace) throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);
		prefs.clear();
		Preferences.userNodeForPackage(MainFrame.class).clear();
		if (withWorkspace) {
			workspace = Files.createTempDirectory("workspace").toFile();
			prefs.put("workspace", workspace.toString());
		}
		prefs.put("blastall", new File("stubs/blastall").getAbsolutePath());
		prefs.put("formatdb", "/usr/bin/formatdb");
		prefs.put("fastacmd", "/usr/bin/fastacmd");
		prefs.put("mem", "/usr/bin/nucmer");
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

	/** Waits for the worker threads that the class started (its anonymous Thread classes). */
	public static void joinWorkers(Class<?> owner) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(owner.getName() + "$"))
				t.join();
		}
	}

	/** Waits until the event thread has done what was asked of it so far. */
	public static void sync() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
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

	public static final String A = "GenomeA.fna", B = "GenomeB.fna", C = "GenomeC.fna";
	/** B is A with every 50th base changed (98 % identity), C is unrelated. */
	public static String genomeA, genomeB, genomeC;

	/** Starts the program with the tool settings made, a new group and the genomes A, B and C. */
	public static MainFrame startWithGenomes() throws Exception {
		resetPrefs(true);
		MainFrame frame = startMain();
		newGroup(frame);
		genomeA = genome(1, 3, 2000, null, 0);
		genomeB = genome(0, 0, 0, genomeA, 50);
		genomeC = genome(2, 3, 2000, null, 0);
		File dir = new File(workspace, "in");
		dir.mkdir();
		menu(frame, "Import FASTA(S) from File(s)");
		chooseFiles(write(dir, A, genomeA), write(dir, B, genomeB), write(dir, C, genomeC));
		waitFor(() -> frame.getTabPane().getTabCount() == 3);
		joinWorkers(MenuBar.class);
		return frame;
	}

	/** Runs a Calculation menu item on the pairs ("A vs B") through the selection frame's Start. */
	public static void calculate(MainFrame frame, String item, String... pairs) throws Exception {
		menu(frame, item);
		SelectionFrame selection = waitWindow(SelectionFrame.class, f -> true);
		TableModel model = find(selection, SelectionTable.class, t -> true).getModel();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < model.getRowCount(); i++) {
				for (String pair : pairs) {
					if (pair.equals(model.getValueAt(i, 1) + " vs " + model.getValueAt(i, 3)))
						model.setValueAt(true, i, 0);
				}
			}
		});
		click(selection, "Start");
		sync();
		joinWorkers(SelectionFrame.class);
	}

	public static Statistics statistic(String query, String subject) {
		return new StatisticWrapper().getStatistic(query, subject);
	}

	public static JXTable table(String tab, String name) {
		return (JXTable) TabCollector.getSpecificTabComponent(tab, name);
	}

	/** Clicks a Tool toggle of a tab. */
	public static void tool(String tab, String tool) throws Exception {
		click(find(TabCollector.getSpecificTabComponent(tab, "toolselector"), JToggleButton.class,
				b -> tool.equals(b.getName())));
	}

	/** Right-clicks a row of a shown table, chooses the popup item and returns the text frame's text. */
	public static String popup(JXTable table, int row, String item) throws Exception {
		popupItem(table, row, item);
		TextFrame frame = waitWindow(TextFrame.class, f -> find(f, JTextPane.class, p -> true) != null);
		String text = find(frame, JTextPane.class, p -> true).getText();
		SwingUtilities.invokeAndWait(frame::dispose);
		return text;
	}

	/** Right-clicks a row of a shown table (selecting it, unless row is -1: then the first row) and chooses the popup item. */
	public static void popupItem(JXTable table, int row, String item) throws Exception {
		waitFor(table::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			if (row >= 0)
				table.setRowSelectionInterval(row, row);
			Rectangle r = table.getCellRect(Math.max(row, 0), 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem[] menuItem = new JMenuItem[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (menuItem[0] == null)
					menuItem[0] = find(w, JMenuItem.class, m -> m.isShowing() && item.equals(m.getText()));
			return menuItem[0] != null;
		});
		click(menuItem[0]);
	}

	/** The bases of a FASTA text, headers left out. */
	public static String bases(String fasta) {
		return fasta.replaceAll(">[^\\n]*\\n", "").replaceAll("\\s", "");
	}
}
