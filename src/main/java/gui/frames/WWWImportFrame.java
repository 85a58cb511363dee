/*
 * Downloads nucleotide files of one genome from an FTP listing and hands the resulting local file
 * to the main menu for import. Connect fills the genome combo box from the directory listing.
 * Choosing a genome lists its ".fna" files as checkboxes. Download joins the ticked files into one
 * file in the workspace and then calls requestImport. Each network step runs on a worker thread of
 * its own. The static online flag keeps more than one of these windows from being shown at a time.
 */
package gui.frames;

import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.EqualsLayout;
import gui.main.utils.StatusBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

public class WWWImportFrame extends JXFrame implements WindowListener{
	private static Logger log = Logger.getLogger(WWWImportFrame.class);
	private JXPanel mainPanel = new JXPanel(new MigLayout("","[left]"));
	private JXPanel downloadPanel = new JXPanel(new MigLayout("","[left]"));
	/**
	 * Shared by all instances. It is true while a window is showing, and closing the window or any
	 * of its window events sets it back to false.
	 */
	static boolean online = false;

	private JXPanel buttonPanel = new JXPanel(new EqualsLayout(2));
	private JButton download = new JButton("Download");
	private JButton cancel = new JButton("Cancel");
	private JComboBox genomesCombo = new JComboBox();
	private MenuBar mBar = null;

	private PreferenceDialog pd = new PreferenceDialog();
	private JTextField ftpTField = new JTextField(60);

	public WWWImportFrame () {

	}

	/**
	 * Builds the layout and fills the URL field from the preferences. If another window is already
	 * open (online is true), this one is built but never made visible.
	 */
	public void createFrame (MenuBar mBar) {
		this.mBar = mBar;

		ftpTField.setText(pd.getFtpURL());
		JButton connectButton = new JButton ("Connect");
		connectButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				loadAllGenomes ();
			}
		});

		mainPanel.add(new JLabel ("URL"),"split, span, gaptop 10");
		mainPanel.add(new JSeparator(),"growx, wrap, gaptop 10");

		mainPanel.add(ftpTField,"split, span ");
		mainPanel.add(connectButton, "wrap");

		mainPanel.add(new JLabel ("Available Genomes"),"split, span, gaptop 10");
		mainPanel.add(new JSeparator(),"growx, wrap, gaptop 10");
		
		genomesCombo.setEditable(false);
		genomesCombo.addItemListener(new ItemListener () {
			public void itemStateChanged (ItemEvent e) {
				log.debug(e.getItem());
				if (e.getStateChange() == ItemEvent.SELECTED) {
					log.debug("Change: "+e.getItem().toString());
					downloadPanel.removeAll();
					getNucleotideFiles(e.getItem().toString());
				}
			}
		});
		mainPanel.add(genomesCombo,"growx, span 2,  wrap");

		mainPanel.add(new JLabel ("Available Nucleotide Files"),"split, span, gaptop 10");
		mainPanel.add(new JSeparator(),"growx, wrap, gaptop 10");
		downloadPanel.setMaximumSize(new Dimension (520, 110));
		downloadPanel.setMinimumSize(new Dimension (520, 110));
		mainPanel.add(downloadPanel,"growx, span 2, wrap");

		mainPanel.add(new JSeparator(),"growx,span, wrap, gaptop 10");
		configButtons ();
		mainPanel.add(new JLabel());
		mainPanel.add(buttonPanel,"align right");



		setTitle("Import Sequences over FTP");
		addWindowListener(this);
		getContentPane().add(mainPanel,"Center");
		setPreferredSize( new Dimension(550, 350));
		setResizable(false);
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		if (!(online)) {
			setVisible(true);
			online = true;
		}
	}

	/**
	 * Download starts disabled; only addChromo turns it on, once at least one file is listed.
	 */
	private void configButtons () {
		download.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				importFasta ();
				closeFrame();
			}
		});
		cancel.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				closeFrame();
			}
		});
		buttonPanel.add(download);
		buttonPanel.add(cancel);
		download.setEnabled(false);
	}

	/**
	 * Runs on a worker thread. If a download fails with an IOException, the writer is closed and
	 * the error goes to the outer catch, which shows a dialog, so requestImport is never called. A
	 * malformed URL skips just that file.
	 */
	private void importFasta () {
		Thread worker = new Thread () {
			public void run () {
				try {
					String genome = genomesCombo.getSelectedItem().toString().trim();
					if (!isPlainName(genome)) {
						log.error ("Invalid genome name: "+genome);
						return;
					}
					// All ticked nucleotide files of the genome are appended into one local file
					// named after the genome.
					FileWriter fstream = new FileWriter(PreferenceDialog.getWorkspaceGroup()+genome);
					BufferedWriter toOut = new BufferedWriter(fstream);
					// Every component in downloadPanel is a checkbox added by addChromo, which is
					// why the cast holds.
					for (Component box: downloadPanel.getComponents()) {
						if (!((JCheckBox) box).isSelected())
							continue;
						String single = ((JCheckBox) box).getText();
						try {
							// The genome and file name are appended straight onto the URL text, so
							// that text has to end with "/" for the path to be correct.
							URL u = new URL(ftpTField.getText()+genome+"/"+single.trim());

							URLConnection con = u.openConnection();
							InputStreamReader inputStream = new InputStreamReader(new BufferedInputStream(con.getInputStream()));
							try (BufferedReader reader = new BufferedReader(inputStream)) {
								String line = reader.readLine();
								while (line != null) {
									toOut.append(line+"\n");
									line = reader.readLine();
								}
							}
						} catch (MalformedURLException me) {
							log.error ("MalformedURLException: "+me);
						} catch (IOException ioe) {
							log.error ("IOException: "+ioe);
							// An incomplete genome is not imported.
							toOut.close();
							throw ioe;
						}
					}
					// flush the buffered data to disk before the file is imported
					toOut.close();
					// dispose() off the event thread can wait forever on the event thread's own close
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							closeFrame();
						}
					});
					// The import starts only after every ticked file has been written and the
					// writer closed.
					mBar.requestImport(PreferenceDialog.getWorkspaceGroup()+genome);
					StatusBar.setBusyLabelVisible(false, "Ready");
				} catch (Exception ex) {
					log.error (ex.toString());
					JOptionPane.showMessageDialog(MainFrame.getRootFrame(), "Error downloading: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		worker.start();

	}

	/**
	 * Keeps the genome name a single path element, so the output file stays inside the workspace
	 * folder: "abc" passes, while "", ".", "..", "a/b" and "a\b" fail.
	 */
	private static boolean isPlainName (String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') == -1 && name.indexOf('\\') == -1;
	}

	/**
	 * On a worker thread, reads the listing at the URL field and refills the combo box, keeping a
	 * prompt entry as its first item. A connection error shows a dialog and leaves the list as it
	 * was before the error.
	 */
	private void loadAllGenomes () {
		Thread worker = new Thread() {
			public void run () {
				try {
					setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
					try{
						URL u = new URL(ftpTField.getText());
						URLConnection con = u.openConnection();
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								con.getInputStream()));
						genomesCombo.removeAllItems();
						genomesCombo.addItem("Please Select a Organism...");
						String inputLine;
						while ((inputLine = reader.readLine()) != null) {
							// A line that starts with "d" is treated as a directory entry of a
							// Unix-style listing. Its name is the text after the last space, so
							// "drwxr-xr-x 2 0 0 4096 x abc" gives "abc", and a name that contains
							// a space keeps only its last word.
							if (inputLine.startsWith("d")) {
								genomesCombo.addItem(inputLine.substring(inputLine.lastIndexOf(" ")+1, inputLine.length()));
							}
						}
						reader.close();
					} catch (IOException e) {
						setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(getComponent(0), "Error connecting to ftp. Please check your url.", "Error", JOptionPane.ERROR_MESSAGE);
					}

					setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					log.error (ex.toString());
				}
			}
		};
		worker.start();
	}



	/**
	 * Lists the ".fna" entries under the chosen genome's directory on a worker thread. Errors are
	 * logged and leave the list short or empty.
	 */
	private void getNucleotideFiles (String genome) {
		final String genomeSel = genome; 
		// Each fetch fills a list of its own, so a fetch still running for an earlier choice
		// cannot mix into it.
		final Vector<String> files = new Vector<String>();
		Thread worker = new Thread() {
			public void run () {
				try {
					setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
					try{
						URL u = new URL(ftpTField.getText()+genomeSel.trim()+"/");
						URLConnection con = u.openConnection();
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								con.getInputStream()));
						String inputLine;
						while ((inputLine = reader.readLine()) != null) {
							if (inputLine.endsWith(".fna")) {
								// The substring starts at the last space, so each name keeps a
								// leading space, as in " x.fna". importFasta trims it off before
								// building the URL.
								files.add(inputLine.substring(inputLine.lastIndexOf(" "), inputLine.length()));
							}
						}
						reader.close();
					} catch (MalformedURLException me) {
						log.error ("MalformedURLException: "+me);
					} catch (IOException ioe) {
						log.error ("IOException: "+ioe);
					}

					log.debug("Chromo size:"+files.size());
					// A fetch for a genome that is no longer selected shows nothing.
					if (genomeSel.equals(genomesCombo.getSelectedItem()))
						addChromo (files);
					setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					log.error (ex.toString());
				}
			}
		};
		worker.start();
	}

	/**
	 * Replaces the checkboxes with one per name, all ticked, four to a row.
	 */
	public void addChromo (Vector<String> chromo) {
		int count = 0;
		downloadPanel.removeAll();
		for (String single: chromo) {
			count++;
			// The fourth box in a row gets "wrap" and count is reset, so six names fill one row of
			// four and a second row of two.
			if (count == 1 || count == 2 || count == 3) {
				downloadPanel.add(new JCheckBox (single, true));
			} else {
				downloadPanel.add(new JCheckBox (single, true),"wrap");
				count = 0;
			}
		}
		downloadPanel.revalidate();
		if (downloadPanel.getComponentCount() > 0)
			download.setEnabled(true);
		else
			download.setEnabled(false);
	}

	/**
	 * Clears online before dispose so that the next createFrame shows its window.
	 */
	private void closeFrame () {
		online = false;
		dispose();
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		online = false;
	}

	public void windowClosing(WindowEvent e) {
		online = false;
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
