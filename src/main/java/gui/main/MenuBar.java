/*
 * Builds the main window's menu bar and carries out its commands: creating, opening, saving and
 * renaming analysis groups kept as subdirectories of a workspace folder, importing FASTA files as
 * tabs, and opening the dialogs for chopping, preferences, calculations and results. A group's
 * config file lists its genome files, its pairwise result files and the run settings. requestSave
 * writes that file. requestOpen reads it back, re-imports each genome through
 * requestImport(String) and passes the pairwise result names to the three wrappers. setVisibility
 * switches the menu items among four named states as groups are created or loaded and tabs are
 * added, while the static saveNeeded flag decides whether exiting asks to save first.
 */
package gui.main;

import api.Imports;
import api.exceptions.NoFASTA;
import api.objects.Fasta;

import gui.frames.ChopDialog;
import gui.frames.PreferenceDialog;
import gui.frames.SplashFrames;
import gui.frames.WWWImportFrame;
import gui.frames.deletion.DeletionFrame;
import gui.frames.results.ResultsFrame;
import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.frames.selection.SelectionFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.OpenBrowser;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.wrapper.ANIbWrapper;
import gui.wrapper.ANImWrapper;
import gui.wrapper.TetraWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class MenuBar extends JMenuBar implements ActionListener {

	private static Logger log = Logger.getLogger(MenuBar.class);	
	
	/**
	 * User preference node for this package that holds the four recent group names under the keys
	 * recent1 (newest) to recent4, so the list survives restarts.
	 */
	private Preferences recentPrefs = Preferences.userNodeForPackage(getClass());
	/**
	 * Owner window for the dialogs and receiver of new tabs and titles; it stays null until
	 * addMainFrame is called, and the import and open paths call methods on it.
	 */
	private MainFrame mFrame;
	private JMenu file, edit, calc, results, help, qual;
	private JMenuItem newG, iSeqFile, about,iSeqWWW,exit, prefs, chop, sResults, dResults, ani, mumi, open, save, saveA, openL;
	private JMenuItem tandt, maskRRNA, dup, tetra;
	/**
	 * Tabbed pane passed to StatusBar while a group is loading; it is set by createMenu.
	 */
	private JTabbedPane mainTab;
	
	/**
	 * The recent-group entries start without text; getRecentOpened labels them as "n. " plus a
	 * group name, and actionPerformed relies on that three-character prefix.
	 */
	private JMenuItem recent1 = new JMenuItem();
	private JMenuItem recent2 = new JMenuItem();
	private JMenuItem recent3 = new JMenuItem();
	private JMenuItem recent4 = new JMenuItem();
	/**
	 * Shared across instances and set through setSaveNeeded by the import, open, save, chop,
	 * preference and selection paths; closeJSpecies reads it to decide whether to offer saving.
	 */
	static boolean saveNeeded = false; 
	
	/**
	 * Only creates the menus and items; no listener is attached and nothing is added to the bar
	 * until createMenu runs.
	 */
	public MenuBar() {		
			
		super();		
		this.file = new JMenu("File");
		this.newG = new JMenuItem ("New");
		this.open = new JMenuItem ("Open Group...");
		this.openL = new JMenuItem ("Open Group Location ...");
		this.save = new JMenuItem ("Save");
		this.saveA = new JMenuItem ("Save As ...");
		this.iSeqFile = new JMenuItem ("Import FASTA(S) from File(s)");
		this.iSeqWWW = new JMenuItem ("Import FASTA(S) from WWW");
		this.exit = new JMenuItem ("Exit");
		
		this.edit = new JMenu ("Edit");		
		this.chop = new JMenuItem ("Chop Sequence Length");
		
		this.results = new JMenu("Results");		
		this.sResults = new JMenuItem ("Show");		
		this.dResults = new JMenuItem ("Delete");
		
		this.prefs = new JMenuItem ("Preferences");
		
		this.calc = new JMenu ("Calculation");
		this.ani = new JMenuItem ("Average Nucleotide Identity (BLAST)");
		this.tetra = new JMenuItem("Tetra Nucleotide Distribution");
		this.mumi = new JMenuItem ("Average Nucleotide Identity (Nucmer)");
		
		this.qual = new JMenu ("Quality Checks");
		this.maskRRNA = new JMenuItem("Mask 16S rRNA");	
		this.dup = new JMenuItem ("Duplicate Sequence");
		
		
		this.help = new JMenu ("Help");		
		this.tandt = new JMenuItem ("Get Online Help");
		this.about = new JMenuItem ("About");
	}
	
	/**
	 * Create the menubar 
	 * @param tabTh
	 */
	public void createMenu(JTabbedPane tabTh) {		
		// Final alias so the anonymous WWW-import listener can hand this menu bar to the import
		// frame.
		final MenuBar mBar = this;
		mainTab=tabTh;		
		
		this.open.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestOpen("");
			}
		});
		
		this.openL.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestOpenLocation();
			}
		});
		
		this.newG.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				createNewGroup();
			}
		});
		

		this.save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				requestSave();
			}
		});
		
		this.saveA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				requestSaveAs();
			}
		});
		
		this.iSeqWWW.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				WWWImportFrame wf = new WWWImportFrame();
				wf.createFrame(mBar);
			}
		});
		
		this.iSeqFile.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestImport();
			}
		});
		
		this.exit.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				exit();
			}
		});
		
		// register the recent-group listeners only once
		recent1.addActionListener(this);		
		recent2.addActionListener(this);
		recent3.addActionListener(this);
		recent4.addActionListener(this);
		
		// Fills the recent-group labels from the preferences before the items are placed in the
		// File menu.
		getRecentOpened();
		
		file.add(newG);
		file.addSeparator();
		file.add(open);
		file.add(openL);
		file.addSeparator();
		file.add(save);
		file.add(saveA);
		file.addSeparator();
		file.add(iSeqFile);
		file.add(iSeqWWW);		
		file.addSeparator();
		// add here the last opened groups.
		file.add(recent1);
		file.add(recent2);
		file.add(recent3);
		file.add(recent4);
		file.addSeparator();
		file.add(exit);	
		
		this.chop.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {
				requestChopSequences();
			}
		});
		
		this.prefs.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestPreferenceDialog();
			}
		});
		
		edit.add(chop);
		edit.addSeparator();
		edit.add(prefs);
		
		this.ani.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestSelection(StaticMessages.TOOL_ANIb);
			}
		});
		
		this.tetra.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestSelection(StaticMessages.TOOL_TETRA);
			}
		});
		
		this.mumi.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestSelection(StaticMessages.TOOL_ANIm);
			}
		});
		
		calc.add(ani);
		calc.add(tetra);
		calc.add(mumi);
		
		this.sResults.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestShowResults();
			}
		});
		
		this.dResults.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestDeleteResults();
			}
		});
		
		results.add(sResults);
		results.add(dResults);
		
		this.maskRRNA.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				requestMaskRRNA();
			}
		});
		
		this.dup.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {				
				calculateDuplicates();
			}
		});
		
		qual.add(maskRRNA);
		qual.add(dup);
		
		this.tandt.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {		
			
				OpenBrowser.openURL("http://www.toolsite.example/help/index.html");
			}
		});
		
		this.about.addActionListener(new ActionListener() {			 
			public void actionPerformed(ActionEvent actionEvent) {	
				SplashFrames gf = new SplashFrames();
				gf.showAbout();
			}
		});
		help.add(tandt);
		help.add(about);
		
		
		this.add(file);
		this.add(edit);
		this.add(calc);
		this.add(results);
		this.add(help);	
		// Starts in the state where no group is active, so only New, the open items, Preferences
		// and Help are usable.
		setVisibility ("initial");
		
	}
	/**
	 * Add recently opened groups to the menu
	 */
	private void setRecentOpened(String group) {
		
		// Only the newest slot is compared, so reopening the group already on top leaves the list
		// alone. Otherwise every entry moves down one slot and the oldest is dropped: with A, B,
		// C, D stored, opening E gives E, A, B, C.
		if(!recentPrefs.get("recent1", "").equals(group)){
			recentPrefs.put("recent4", recentPrefs.get("recent3", ""));
			recentPrefs.put("recent3", recentPrefs.get("recent2", ""));
			recentPrefs.put("recent2", recentPrefs.get("recent1", ""));
			recentPrefs.put("recent1", group);
			getRecentOpened();
		}
	
	}

	private void getRecentOpened(){
	
		// An empty slot shows only its number prefix, "1. " for example; clicking it passes an
		// empty name to requestOpen, which then shows the group chooser.
		if (recentPrefs.get("recent1", "").equals("")){
			recent1.setText("1. " );
		}else{
			recent1.setText("1. " + recentPrefs.get("recent1", "1. ") );
		}				

		if (recentPrefs.get("recent2", "").equals("")){
			recent2.setText("2. " );
		}else{
			recent2.setText("2. " + recentPrefs.get("recent2", "2. ") );
		}				

		if (recentPrefs.get("recent3", "").equals("")){
			recent3.setText("3. " );
		}else{
			recent3.setText("3. " + recentPrefs.get("recent3", "3. ") );
		}
		
		if (recentPrefs.get("recent4", "").equals("")){
			recent4.setText("4. " );
		}else{
			recent4.setText("4. " + recentPrefs.get("recent4", "4. ") );
		}

	}
	
	/**
	 * Adds the main frame
	 * @param mFrame
	 */
	public void addMainFrame (MainFrame mFrame) {		
		this.mFrame=mFrame;				
	}
	
	public JMenuBar getJMenuBar (){
		
		return this;
	}
	
	private void exit () {
		
		// The Exit item goes through the same save prompt as closeJSpecies.
		this.closeJSpecies();
	}
	
	private void requestDeleteResults () {

		DeletionFrame dFrame = new DeletionFrame();
		dFrame.createFrame(this);	
		
	}	
	
	
	/**
	 * Open a JOptionPane and request a filename and create a new working directory 
	 */
	private void createNewGroup (){
		
		// Proposes the name after the highest numbered Group_ entry in the workspace, and falls
		// back to Group_1 when there is none.
		String groupName = "Group_1";
		//Get the list of directories
		//Check if directories like Group_ exists
		PreferenceDialog p = new PreferenceDialog ();
		File dir = new File(p.getWorkspace());
		String[] children = dir.list();
		String filename;
		// File.list returns null when the workspace path is missing or is not a directory, so the
		// default stays Group_1.
		if (children == null) {
	        // Either dir does not exist or is not a directory
			groupName = "Group_1";
		} else {
		    Vector<Integer> group = new Vector<Integer>();
			for (int i=0; i<children.length; i++) {
		        // Get filename of file or directory
		        filename = children[i];
		        
		        // Only names whose text between the first and second underscore is a number count.
		        // For example, Group_1 and Group_3 give the default Group_4.
		        if(filename.matches("Group_[0-9]+(_.*)?")){
		        	String[] tmp = filename.split("_");
		        	group.add(Integer.parseInt(tmp[1]));
		        }
		        
		    } 
			// After sorting ascending, the last element is the highest number, so the proposal is
			// one above it even when the numbers have gaps.
			Collections.sort(group);
			if(group.size() != 0)
				groupName = "Group_"+String.valueOf((group.get(group.size()-1)+1));
			log.debug(groupName);
		} 
		
		// showInputDialog returns null on cancel, which skips all the naming checks below.
		String s = (String) JOptionPane.showInputDialog(
				mFrame,
				"Please give a valid group name:",
				"New Group",
				JOptionPane.INFORMATION_MESSAGE,
				null,null,groupName);
		if (s != null) {
			if (s != null && s.length() > 0) {				
				log.debug("Working on: "+s);
				//check if group already exists
				//string replace
				s = s.replace(" ", "_");
				// By this point spaces have become underscores, so "my group" is checked and
				// created as my_group; an existing entry with that name is refused instead of
				// being reused.
				File testDir = new File(p.getWorkspace()+"/"+s);				
				if (testDir.exists()){					
					JOptionPane.showMessageDialog(mFrame, "Group already exist.","Group Name Error", JOptionPane.ERROR_MESSAGE);
				}else{					
					
					// The group is switched, the window retitled and the name put on top of the
					// recent list only after the name passes the checks; the menus then allow
					// importing only.
					p.setGroup(s);
					mFrame.setTitle("JSpecies v1.0 - "+s);
					setRecentOpened(s);
					setVisibility ("import");
				}
			}else{				
				JOptionPane.showMessageDialog(mFrame, "This is not a valid group name.","Group Name Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		
		// Runs on every path, including cancel and a rejected name, and creates whatever directory
		// getWorkspaceGroup reports at this point if it does not exist.
		File f = new File (PreferenceDialog.getWorkspaceGroup());
		if (!f.exists()) {			
			f.mkdirs();
		}else {
			log.info("Directory exists!");
		}
		log.debug(PreferenceDialog.getWorkspaceGroup());
	}
	
	private void requestShowResults () {
		
		ResultsFrame rf = new ResultsFrame();
		rf.createFrame();
	}
	
	/**
	 * Opens the preferences dialog
	 * 
	 */
	private void requestPreferenceDialog() {		
		
		PreferenceDialog pPanel = new PreferenceDialog ();
		pPanel.createFrame();
		
		saveNeeded = true;
	}
	
	/**
	 * Open a file chooser and let the user choose between multiple files.
	 * Each valid FASTA file is imported and added as a tab.
	 *
	 */
	private void requestImport () {
		
		// Opens the multi-file chooser; a null or empty result leaves the state unchanged.
		File[] filenames = MainFunctions.requestImport(mFrame);
		if (filenames == null || filenames.length == 0) {
			log.info("No File Selected, doing nothing.");
		}else {
			
			// The imports run on a separate thread while the status bar shows a busy label per
			// file.
			Thread worker = new Thread() {
		           public void run() {
		        	   
		        	try {
		        		for (int i=0; i<filenames.length; i++) {
							  String filepath = filenames[i].toString();
							  String filename = "";
							  log.info("Importing file: " + filenames[i].toString() );
							  StatusBar.setBusyLabelVisible(true,"Importing "+ filenames[i]);
							  // make filename according to OS
							  if (Main.IamLinux()){
								  // The tab name is the text after the last path separator, chosen
								  // by platform: "/data/x.fna" becomes "x.fna" on Linux, and a
								  // backslash is used elsewhere.
								  filename = filenames[i].toString().substring( filenames[i].toString().lastIndexOf("/")+1, filenames[i].toString().length() );
							  } else{
								  filename = filenames[i].toString().substring( filenames[i].toString().lastIndexOf("\\")+1, filenames[i].toString().length() );
							  }
							  // Tab names must be unique, so a file whose short name is already
							  // loaded is refused even when its full path differs.
							  if (TabCollector.checkFilename(filename)){
								  JOptionPane.showMessageDialog(mFrame, "Already loaded.","Error", JOptionPane.ERROR_MESSAGE);
							  	}
							  else{
								try {
									Imports im = new Imports();
									mFrame.addTab(filename, im.importFasta (filepath));								
									// The copy into the temporary area happens only after the
									// FASTA parsed and its tab was added; a NoFASTA error skips
									// both and shows the message.
									MainFunctions.copyToTmp(filepath);
									im=null;
								} catch (NoFASTA e) {
									 JOptionPane.showMessageDialog(mFrame, e.getMessage() ,"Error", JOptionPane.ERROR_MESSAGE);
								}
							 }
							  // Runs after each file, whether or not it was refused, so the menus
							  // follow the tab count and the session is marked unsaved.
							  StatusBar.setBusyLabelVisible(false,"Ready");
							  setMenuItemVisibility ();
							  setSaveNeeded (true);
						  }
		        	} catch (Exception ex) {
		        		// Any other exception ends the loop, so the remaining selected files are
		        		// not imported and the error is only logged.
		        		log.error("Error: "+ex);
		        	}
		        }
		     };
		  worker.start();
		}
	}
	/**
	 * Imports a single FASTA file, e.g. one listed in a saved JSpecies config file
	 * @param filename
	 */
	public void requestImport (final String filename) {
		
		// Imports one file by full path on the calling thread. requestOpen uses it for each genome
		// listed in a config file.
		if (filename == null) {
			log.info("No File Selected, doing nothing.");
		}else {
			
		log.info("File selected, importing..." + filename);
		StatusBar.setBusyLabelVisible(true,"Importing "+ filename);
		Imports im = new Imports();
		
		ArrayList<Fasta> fastaFile = null;
		try {
			// On a NoFASTA error no tab is added and nothing is copied, but the session is still
			// marked unsaved.
			fastaFile = im.importFasta(filename);
			String parseFile = "";
			//make filename according to OS
			  if (Main.IamLinux()){
				  // Same naming rule as the multi-file import: "/ws/g1/a.fna" gives the tab name
				  // "a.fna".
				  parseFile = filename.substring(filename.lastIndexOf("/")+1, filename.length());
			  } else{
				  parseFile = filename.substring(filename.lastIndexOf("\\")+1, filename.length()) ;
			  }
			mFrame.addTab(parseFile, fastaFile);
			//save to tmp
			MainFunctions.copyToTmp(filename);
			fastaFile.clear();
			fastaFile=null;			
			im=null;
		} catch (NoFASTA e) {
			JOptionPane.showMessageDialog(mFrame, e.getMessage() );
		}
		// requestOpen resets this flag after it has finished reloading all genomes of a group.
		setSaveNeeded (true);       
		}
		// Runs even for a null filename; with zero tabs setMenuItemVisibility changes nothing.
		setMenuItemVisibility ();
	}
	
	private void requestSelection (String tool) {
		
		// The selection frame gets the tool constant chosen by the Calculation item, one of the
		// ANIb, TETRA or ANIm tools.
		SelectionFrame sFrame = new SelectionFrame ();
		sFrame.createFrame(mFrame,tool);
		setSaveNeeded (true);
	}
	
	private void calculateDuplicates () {
		
	}
	
	private void requestMaskRRNA () {
		
		
	}
	private void requestChopSequences () {
		
		ChopDialog cDia = new ChopDialog ();
		cDia.createFrame(mFrame);
		
		setSaveNeeded (true);
	}
	/**
	 * 
	 * Checks how many Tabs are open and activates menue item accordingly
	 */
	public void setMenuItemVisibility (){		
		// Two or more tabs enable calculations and results; one tab enables only saving, importing
		// and chopping; zero tabs leaves the current state as it is.
		if (TabCollector.getAllTabsNames().size()>=2){
			setVisibility("ready");
		}else if(TabCollector.getAllTabsNames().size()==1){
			setVisibility("oneSeq");
		}
	}
	
	private void requestOpen (String filename) {
		log.debug("request Open ..." + filename);
		String tmpGroup = "";
		
		PreferenceDialog pd = new PreferenceDialog();		
		
		// An empty name means the user picks from the workspace; a non-empty one, from a recent
		// item, opens that group directly.
		if (filename.equals("")){
		File wSpace = new File (pd.getWorkspace());
		// listFiles returns null for a missing workspace; the guard below turns that into an empty
		// choice list.
		File[] wFiles = wSpace.listFiles();
		// A workspace folder that does not exist yet holds no groups.
		if (wFiles == null)
			wFiles = new File[0];
		
		Vector vFileNames = new Vector ();
		
		for (int i=0; i<wFiles.length; i++) {
			
			// Only subdirectories count as groups, and they are offered in sorted order.
			if(wFiles[i].isDirectory())
				vFileNames.add(wFiles[i].getName());			
		}
		Collections.sort(vFileNames);
		Object[] options = {"Cancel", "Open"};
		
		// Cancelling returns null, which becomes "" so nothing is opened.
		tmpGroup = (String) JOptionPane.showInputDialog(
				mFrame,
				"Select form the list of available groups in workspace:\n" + pd.getWorkspace() + "\n\n",
				"Open Group",				
				JOptionPane.INFORMATION_MESSAGE,				
				null,vFileNames.toArray(),"");
			
			if (tmpGroup==null)
				tmpGroup = "";
		}else {
			tmpGroup = filename;
		}
		if (!tmpGroup.equals("")){
			
			final String group = tmpGroup;		
			// The group is set before the worker starts, so the config path and the GENOME paths
			// below resolve inside the chosen group.
			pd.setGroup(group);			
			
			// Loading runs off the caller's thread while the status bar shows a busy state tied to
			// the frame and the main tab pane.
			Thread worker = new Thread() {
		           public void run() {
		        	   try {
							StatusBar.setBusyLabelEnabled(true,"Opening "+pd.getWorkspace(),mFrame,mainTab);
		        	   
		        	   //read the group's config file jspecies.conf
						File jConfig = new File (PreferenceDialog.getWorkspaceGroup() + "jspecies.conf");						
						// The config file name is appended directly to getWorkspaceGroup(), the
						// same way requestSave builds the path.
						BufferedReader input = null;
						String line;
						try {
							input = new BufferedReader(new FileReader(jConfig));
							line = input.readLine();
							
							Vector<String> tetraRuns = new Vector ();
							Vector<String> animRuns = new Vector ();
							Vector<String> anibRuns = new Vector ();
							
							// The file is read line by line as KEY=value; only the part between
							// the first and second "=" is used as the value.
							while (line != null) {
								
								// Each genome is imported by its name relative to the group
								// directory, and becomes a tab just as a manual import does.
								if (line.startsWith("GENOME=")) {
									//get the filename
									String[] tmp = line.split("=");
									//add to Genome
									requestImport (PreferenceDialog.getWorkspaceGroup()+tmp[1]);
								}else if(line.startsWith("TETRA=")) {
									// A value such as "a.fna_vs_b.fna.tetra" splits into "a.fna"
									// and "b.fna.tetra".
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									// Dropping everything from the last dot of the second name
									// turns the example into the run name "a.fna vs b.fna".
									fileNames[1] = fileNames[1].substring(0, fileNames[1].lastIndexOf("."));
									tetraRuns.add(fileNames[0]+" vs "+fileNames[1]);
								}else if(line.startsWith("ANIm=")) {
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									//get rid of delta postfix 
									fileNames[1]=fileNames[1].substring(0, fileNames[1].lastIndexOf("."));
									animRuns.add(fileNames[0]+" vs "+fileNames[1]);
									
								}
								// Restores the chop length saved with the group; a non-numeric
								// value throws and falls to the outer handler. The other setting
								// keys that requestSave writes are not read back here.
								if (line.startsWith("CLENGTH=")) {									
									String[] tmp = line.split("=");
									//add to preferences
									pd.setChopLength(Integer.parseInt(tmp[1]));
								}	
								// Same parsing as TETRA, with the .blast extension removed from
								// the second name.
								if(line.startsWith("ANIb=")) {
									String[] tmp = line.split("=");
									String[] fileNames = tmp[1].split("_vs_");
									//get rid of blast postfix 
									fileNames[1]=fileNames[1].substring(0, fileNames[1].lastIndexOf("."));
									anibRuns.add(fileNames[0]+" vs "+fileNames[1]);
									log.debug("***** "+fileNames[0]+" vs "+fileNames[1]);
							}									
								line = input.readLine();								
							}
							// The wrappers receive the run lists only after the whole file has
							// been read and every genome imported.
							input.close();
							//call the wrappers to parse and visualize
							new TetraWrapper(tetraRuns, mFrame);
							new ANImWrapper (animRuns, mFrame);
							new ANIbWrapper (anibRuns, mFrame);							
							mFrame.setTitle("JSpecies v1.0 - "+group);
							// The group goes into the recent list only after its config file was
							// read without an I/O error.
							setRecentOpened(group);				
						} catch (FileNotFoundException e) {
							log.error("File not found ....");
							JOptionPane.showMessageDialog(mFrame, e.getMessage() , "Error", JOptionPane.ERROR_MESSAGE);
						} catch (IOException e) {
							log.debug("Erro io .");
							JOptionPane.showMessageDialog(mFrame, e.getMessage() , "Error", JOptionPane.ERROR_MESSAGE);
						} finally {
							if (input != null)
								input.close();
						}
						
					setVisibility ("ready");					
					StatusBar.setBusyLabelEnabled(false,"Ready",mFrame,mainTab);
					// Cleared last because each GENOME import set it to true; the reloaded group
					// counts as unchanged.
					saveNeeded = false;
		           }catch ( Exception ex) {
	        	   // Any other failure also restores the menus and the status bar before
	        	   // reporting, so the interface does not stay busy.
	        	   log.error("Failure of Thread.");
	        	   log.error(ex.getMessage());
	        	   setVisibility ("ready");
	        	   StatusBar.setBusyLabelEnabled(false,"Ready",mFrame,mainTab);
	        	   JOptionPane.showMessageDialog(mFrame, "Error opening group: " + ex , "Error", JOptionPane.ERROR_MESSAGE);
	           }
		           }
		     };
		     worker.start();

		}
	}
	
	private void requestOpenLocation () {
		JOptionPane.showMessageDialog(mFrame, "Not yet implemented" , "Information", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Writes the group's config file in the format requestOpen reads: GENOME lines first, then
	 * result lines, then the settings.
	 */
	public void requestSave () {				
		BufferedWriter out = null;
		log.info("Going to save config file: "+PreferenceDialog.getWorkspaceGroup()+"jspecies.conf");
		try {
			
			// FileWriter truncates any existing config file, so the file always reflects only the
			// current tabs.
			out = new BufferedWriter(new FileWriter(new File(PreferenceDialog.getWorkspaceGroup()+"jspecies.conf")));
			Vector genomeFiles = TabCollector.getAllTabsNames();
			
			for (int i=0; i<genomeFiles.size(); i++) {				
				
				// Tab names are written as they are, and requestOpen resolves them against the
				// group directory.
				out.append("GENOME="+genomeFiles.get(i)+"\n");	
				
			}
			boolean hasANIb=false;
			boolean hasANIm=false;
			//now the runs
			for (int i=0; i<genomeFiles.size(); i++) {
				
				// Every ordered pair of distinct names is checked in both directions: three tabs
				// give six lookups.
				for (int k=0; k<genomeFiles.size(); k++) {
					if (!genomeFiles.get(i).toString().equals(genomeFiles.get(k).toString())){						
						// A pair without a statistic is skipped, and an empty result string means
						// that tool has no result for the pair.
						Statistics statistic = new StatisticWrapper().getStatistic(genomeFiles.get(i).toString(), genomeFiles.get(k).toString());
						if (statistic != null) {
					
							if (!statistic.getTetra().equals("")) {
								
								// The extensions .tetra, .delta and .blast are the parts
								// requestOpen removes to rebuild the run names.
								out.append("TETRA="+genomeFiles.get(i).toString()+"_vs_"+genomeFiles.get(k).toString()+".tetra" + "\n");
								
							}
							if (!statistic.getAnim().equals("")){
								
								out.append("ANIm="+genomeFiles.get(i).toString()+"_vs_"+genomeFiles.get(k).toString()+".delta" + "\n");
								hasANIm=true;
								
							}
							if (!statistic.getAnib().equals("")){
								
								out.append("ANIb="+genomeFiles.get(i).toString()+"_vs_"+genomeFiles.get(k).toString()+".blast" + "\n");
								hasANIb=true;
							}
							
						}
					}
				}
			}
			
			PreferenceDialog pd = new PreferenceDialog();
			// Settings are written only when at least one pair has that tool's result; CLENGTH is
			// written only together with ANIb results.
			if (hasANIb) {
				
				out.append("CLENGTH="+pd.getChopLength()+ "\n");
				out.append("ANIbX="+pd.getBlastX()+ "\n");
				out.append("ANIbQ="+pd.getBlastQ()+ "\n");
				out.append("ANIbF="+pd.getBlastF()+ "\n");
				out.append("ANIbE="+pd.getBlastE()+ "\n");
				out.append("ANIbA="+pd.getBlastA()+ "\n");
				out.append("ANIbIP="+pd.getANIIdentity()+ "\n");
				out.append("ANIbAP="+pd.getANIAlignment()+ "\n");
			}
			if(hasANIm){
				out.append("ANImM="+ pd.getNucmerBasicOpt()+"\n");
				out.append("ANImB="+ pd.getNucmerOptB()+"\n");
				out.append("ANImC="+ pd.getNucmerOptC()+"\n");				
				out.append("ANImG="+ pd.getNucmerOptG()+"\n");
				out.append("ANImO="+ pd.getNucmerOptOptimization()+"\n");
				out.append("ANImI="+ pd.getNucmerOptL()+"\n");
			}
			// Cleared before closing the writer; if an IOException occurs before this point the
			// flag stays set.
			setSaveNeeded(false);
			out.close();			
		}catch (IOException e) {
			log.error("Error create JSpecies config file.");
			JOptionPane.showMessageDialog(mFrame, e.getMessage() , "Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				log.error(e);
			}
		}
		
	}
	
	static void setSaveNeeded (boolean n) {
		saveNeeded = n;		
	}
	
	/**
	 * Renames the current group's directory inside the workspace without writing its config file.
	 */
	private void requestSaveAs () {
		
		PreferenceDialog p = new PreferenceDialog ();
		// The source is the current group directory as PreferenceDialog reports it.
		File oldFile = new File(p.getWorkspaceGroup());		
		
		String s = (String) JOptionPane.showInputDialog(
				mFrame,
				"Please give a new group name for "+oldFile+":",
				"New Group",
				JOptionPane.INFORMATION_MESSAGE,
				null,null,"");
		if (s != null) {
			if (s != null && s.length() > 0) {
				s = s.replace(" ", "_");
				File newFile = new File(p.getWorkspace()+"/"+s);
				if (newFile.exists()){					
					JOptionPane.showMessageDialog(mFrame, "Group already exist.","Group Name Error", JOptionPane.ERROR_MESSAGE);
				}else{					
					
					// Rename file (or directory)
					boolean success = oldFile.renameTo(newFile);	
					// renameTo returns false instead of throwing on failure, so the group and
					// title stay unchanged.
					if (!success) {
					    // File was not successfully renamed
						JOptionPane.showMessageDialog(mFrame, "Error renaming group.","Group Name Error", JOptionPane.ERROR_MESSAGE);
						
					} else {
						
						// The group and title switch only after a successful rename; the recent
						// list keeps the old name.
						p.setGroup(s);					
						mFrame.setTitle("JSpecies v1.0 - "+s);
					}				
				}
			}else{				
				JOptionPane.showMessageDialog(mFrame, "This is not a valid group name.","Group Name Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}	
	
	/**
	 * Sets the visibility of the menuBar items
	 * type determines which items have to be set
	 * @param type
	 */
	private void setVisibility (String type){
		
		// Four state names are recognised, and any other string leaves every item as it is. Group
		// open and Open Group Location are not changed here.
		if (type.equals("initial")){
		
			openL.setEnabled(false);		
			save.setEnabled(false);
			saveA.setEnabled(false);
			iSeqFile.setEnabled(false);
			iSeqWWW.setEnabled(false);
			
			chop.setEnabled(false);
			
			// Disabling a whole JMenu blocks all of its items at once, so the Calculation and
			// Results entries need no per-item switching.
			calc.setEnabled(false);
			results.setEnabled(false);
			qual.setEnabled(false);
			
		} else if (type.equals("ready")){
		
			openL.setEnabled(false);				
			save.setEnabled(true);
			saveA.setEnabled(true);
			iSeqFile.setEnabled(true);
			iSeqWWW.setEnabled(true);
			
			chop.setEnabled(true);
			
			calc.setEnabled(true);
			results.setEnabled(true);
			// Quality Checks stays disabled in every state.
			qual.setEnabled(false);
			
		}else if (type.equals("import")){
			openL.setEnabled(false);		
			save.setEnabled(false);
			saveA.setEnabled(false);
			iSeqFile.setEnabled(true);
			iSeqWWW.setEnabled(true);
			
			chop.setEnabled(false);
			
			calc.setEnabled(false);
			results.setEnabled(false);
			qual.setEnabled(false);
		}else if (type.equals("oneSeq")){
			
			openL.setEnabled(false);				
			save.setEnabled(true);
			saveA.setEnabled(true);
			iSeqFile.setEnabled(true);
			iSeqWWW.setEnabled(true);
			
			chop.setEnabled(true);
			
			// With a single tab, calculations and results stay off; setMenuItemVisibility enables
			// them only from two tabs on.
			calc.setEnabled(false);
			results.setEnabled(false);
			qual.setEnabled(false);
		}
		
	}
	
	/**
	 * Request exit form JSpecies, ask for saving group
	 *
	 */
	public void closeJSpecies (){
		
		// Without unsaved changes it exits immediately; with them, Yes saves first, No exits
		// without saving and Cancel keeps the program running.
		boolean close = true;
		
		if (saveNeeded){
			int value = JOptionPane.showConfirmDialog(
					mFrame, "Save Group before Exit?", "Exit",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Closing the dialog returns CLOSED_OPTION, which leaves close true, so the program
			// exits without saving.
			if (value == JOptionPane.YES_OPTION) {
				requestSave ();
				close = true;
			}
			if (value == JOptionPane.NO_OPTION) {
				close = true;
			}if (value == JOptionPane.CANCEL_OPTION) {
				close = false;
			}
		}
		
		if (close) {			
			// The program ends through System.exit with status 1 whichever way it gets here.
			System.exit( 1 );
		}		
		
	}

	/**
	 * Handles the four recent-group items. A JMenuItem's action command defaults to its text, so
	 * dropping the three-character prefix turns "2. Group_5" into "Group_5", and an empty slot "1.
	 * " into "", which makes requestOpen show the chooser.
	 */
	public void actionPerformed(ActionEvent e) {
		log.debug(e.getActionCommand().substring(3));
		this.requestOpen(e.getActionCommand().substring(3));
		
	
	}	
	
}
