/*
 * Shows the text of a sequence lookup or a Blast alignment in a read-only, monospaced window.
 * setSequence and setAlignment both get their lines through getSequence, which starts an external
 * process picked by the tool name and first builds the database index when its ".nhr" file is
 * missing. formatForScreen then turns the lines into a styled document and adds it, with the
 * buttons, to mainPanel. createTextFrame has to run first, because it is what places mainPanel in
 * the window.
 */
package gui.frames;

import api.calculation.blast.Blast;
import api.calculation.blast.FormatDB;

import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

public class TextFrame extends JXFrame implements WindowListener{
	private static Logger log = Logger.getLogger(TextFrame.class);

	private JXPanel mainPanel = new JXPanel(new MigLayout("", "[right]"));

	private JXPanel buttonPanel = new JXPanel(new EqualsLayout(3));
	private JButton save = new JButton("Save");
	private JButton close = new JButton("Close");

	public TextFrame() {

	}

	/**
	 * Puts mainPanel in the content pane, sets an 800x500 size and centers the window on the main
	 * frame. The window is not shown until formatForScreen runs.
	 */
	public void createTextFrame() {
		addWindowListener(this);
		setTitle("Sequences");
		getContentPane().add(mainPanel, "Center");
		setPreferredSize(new Dimension(800, 500));
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
	}

	/**
	 * Writes the query's sequence to a temporary file named after the query, formats subjectDB if
	 * needed, aligns the query against it with Blast, shows the result and then deletes the
	 * temporary file. start and stop are passed as -1, so under ANIb the whole sequence is read
	 * from the chop-length database.
	 */
	public void setAlignment (String query, String subjectDB, String path, String tool) {
		Vector seq = getSequence (path, query, -1, -1, tool);
		MainFunctions.writeVectorToFile(seq, query);		

        // formatDB runs only when the ".nhr" file is missing, so an existing index is reused.
        File checkFormatDB = new File (subjectDB+".nhr");
        if (checkFormatDB.exists()) {
            log.debug ("Already formated ... ");
        } else {
			FormatDB fb = new FormatDB();
			fb.runFormatDB(subjectDB);
		}
		Blast blast = new Blast ();
		formatForScreen(blast.getAlignment(PreferenceDialog.getWorkspaceGroup()+query, subjectDB));
		MainFunctions.deleteTmpFile(query);
	}

	public void setSequence (String path, String query, int start, int stop, String tool) {
		formatForScreen(getSequence(path, query, start, stop, tool));
	}

	/**
	 * Each element is shown through its toString. A line containing ">" is bold and left-aligned;
	 * any other line is plain and justified. The one Style object is switched before every insert,
	 * so each line takes the settings chosen for it.
	 */
	public void formatForScreen (Vector toScreen) {
		StyleContext context = new StyleContext();
		StyledDocument document = new DefaultStyledDocument(context);

		Style style = context.getStyle(StyleContext.DEFAULT_STYLE);
		StyleConstants.setFontFamily(style, "Monospaced");
		try {
			for (int i=0; i<toScreen.size(); i++) {
				int index = toScreen.elementAt(i).toString().indexOf(">");
				int offset = document.getLength();
				if (index == -1) {
					StyleConstants.setBold(style, false);
					StyleConstants.setAlignment(style, StyleConstants.ALIGN_JUSTIFIED);
					document.insertString (document.getLength(), toScreen.elementAt(i).toString()+"\n", style);
				} else {
					StyleConstants.setBold(style, true);
					StyleConstants.setAlignment(style, StyleConstants.ALIGN_LEFT);
					document.insertString (document.getLength(), toScreen.elementAt(i).toString()+"\n", style);
				}
				// Alignment is a paragraph attribute, so it is set on the paragraphs just inserted.
				document.setParagraphAttributes(offset, document.getLength() - offset, style, false);
			}
		} catch (BadLocationException badLocationException) {
			log.error ("BadLocationException: "+badLocationException);
		} catch (Exception ex) {
			log.error (ex);
		}
		// The read-only pane is added below whatever mainPanel already holds, and then the window
		// is made visible.
		JTextPane textPane = new JTextPane (document);
		textPane.setPreferredSize(new Dimension(800, 500));
		textPane.setEditable(false);
		JScrollPane scrollPane = new JScrollPane ( textPane );
		mainPanel.add(scrollPane, "span, wrap");
		configButtons();
		mainPanel.add(buttonPanel, "gaptop 20");
		setVisible(true);
	}


	/**
	 * Picks the database path and the location argument from the tool, makes sure that path is
	 * formatted, and returns the process's output one line per element, each ending in "\n".
	 */
	public Vector getSequence (String path, String query, int start, int stop, String tool) {
		String addedChoplengthPath = "";
		ProcessBuilder p = null;
		if (tool.equals(StaticMessages.TOOL_SEQUENCE)) {
			log.debug ("Tool Sequence.");
			addedChoplengthPath = path;
			p = new Blast().getSequenceProcess(query, addedChoplengthPath, "");
		} else if (tool.equals(StaticMessages.TOOL_ANIb)) {
			// A start of -1 asks for the whole sequence from the database whose name has the chop
			// length appended, for example path "db" with chop length 1020 gives "db_1020".
			if (start == -1) {
				PreferenceDialog pf = new PreferenceDialog ();
				addedChoplengthPath = path+"_"+pf.getChopLength(); 
				p = new Blast().getSequenceProcess(query, addedChoplengthPath, "");
			} else {
				addedChoplengthPath = path;
				String location = "";
				// The location is always written low then high, so start 900 and stop 300 give
				// "300,900".
				if (start < stop)
					location = String.valueOf(start)+","+String.valueOf(stop);
				else
					location = String.valueOf(stop)+","+String.valueOf(start);
			    p = new Blast().getSequenceProcess(query, addedChoplengthPath, location);
			}
		} else if (tool.equals(StaticMessages.TOOL_ANIm)) {
			addedChoplengthPath = path;
			String location = "";
			if (start < stop)
				location = String.valueOf(start)+","+String.valueOf(stop);
			else
				location = String.valueOf(stop)+","+String.valueOf(start);
		    p = new Blast().getSequenceProcess(query, addedChoplengthPath, location);
		}

		// The check uses the path that was chosen, so under ANIb with start -1 it is the
		// chop-length database that gets formatted.
		File checkFormatDB = new File (addedChoplengthPath+".nhr");
		if (checkFormatDB.exists()) {
			log.debug ("Already formated ... ");
		} else {
			log.debug ("Going to formatDB.");
			FormatDB fb = new FormatDB();
			fb.runFormatDB(addedChoplengthPath);
		}

		log.debug (p.command().toString());

		Vector toScreen = new Vector();
		// Only standard output is read. If the process fails to start or reading fails, the error
		// is logged and the lines collected so far are returned, or an empty vector.
		try {
			Process process = p.start();

			InputStream is = process.getInputStream();
			try (BufferedReader toOut = new BufferedReader(new InputStreamReader(is))) {


			String line = toOut.readLine();
			while (line != null) {
				toScreen.add(line+"\n");
				line = toOut.readLine();
			}
			} finally {
				process.destroy();
			}
		} catch (Exception e) {
			log.error("Error reading sequence: " + e);
		}
		return toScreen;
	}

	/**
	 * Adds the button listeners and places both buttons in buttonPanel. Close disposes the window.
	 */
	private void configButtons() {
		save.addActionListener( new ActionListener() {
			public void actionPerformed (ActionEvent e) {

			}
		});
		close.addActionListener( new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				closeFrame();
			}
		});
		buttonPanel.add(save);
		buttonPanel.add(close);
	}

	private void closeFrame() {
		dispose();
	}

	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	public void windowClosing(WindowEvent arg0) {
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}
}
