/*
 * Builds a Swing preferences window for the workspace, the external tool paths, and the BLAST and
 * nucmer parameters, all kept in a java.util.prefs node. createFrame assembles three tabs. Their
 * widgets are filled from the same keys the public getters read, so a key that was never saved
 * shows the getter's default. The Browse buttons route through actionPerformed to file choosers
 * that write into the text fields. Save copies every widget back to the node, while Reset rewrites
 * only the widgets of the selected tab. A static online flag stops a second window from being
 * shown while one is open, and static workspace and group strings feed getWorkspaceGroup.
 */
package gui.frames;

import gui.frames.results.StatisticWrapper;
import gui.main.Main;
import gui.main.MainFrame;
import gui.main.statics.EqualsLayout;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.hyperlink.LinkModelAction;

/**
 * Acts as its own ActionListener for the Browse buttons and its own WindowListener, so closing the
 * window clears the online flag.
 */
public class PreferenceDialog extends JXFrame implements ActionListener, WindowListener{

	private static Logger log = Logger.getLogger(PreferenceDialog.class);
	/**
	 * Node for this object's package. Every getter and saveConfig read and write plain string, int
	 * and boolean keys here.
	 */
	private Preferences prefs =Preferences.userNodeForPackage(getClass());
	/**
	 * createFrame replaces this with the dialog itself. Save and Close dispose whatever it refers
	 * to, so after createFrame they close this window.
	 */
	private JXFrame mainFrame = new JXFrame("Preferences Dialog");
	// The main Panel 
	private JXPanel mainPanel = new JXPanel(new MigLayout("","[right]"));
	// Sup Panels
	private JXPanel tabGeneral = new JXPanel(new MigLayout("","[left]"));
	private JXPanel tabANI = new JXPanel(new MigLayout("","[left]"));
	private JXPanel buttonPanel = new JXPanel( new EqualsLayout(3));
	// Buttons
	private JButton  save = new JButton("Save");
	private JButton  close = new JButton("Close");
	private JButton reset = new JButton("Reset");
	// tabs of the preferences
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	//general Tab Stuff
	private JTextField workSLabel = new JTextField(40),ftpTField=new JTextField(40),formatDBField=new JTextField(40),
	fastacmdField = new JTextField(40);
	/**
	 * These values are kept and stored as raw text with no parsing, so any string typed here is
	 * saved exactly as entered.
	 */
	private JTextField blastANI_X = new JTextField(10),blastANI_Q= new JTextField(10), blastANI_F = new JTextField(10), 
	blastANI_E=new JTextField(10), blastANI_A = new JTextField(10);
	/**
	 * Their number models are installed in createBlastTab. saveConfig stores their values as text
	 * through toString.
	 */
	private JSpinner aniCalLength = new JSpinner(),aniCal_I=new JSpinner(), aniCal_AL=new JSpinner();
	private JTextField blastPath=new JTextField(40);
	// MEM Tab
	private JXPanel tabMEM = new JXPanel(new MigLayout("","[left]"));
	/**
	 * Saved under the key mem, not under a key named after nucmer.
	 */
	private JTextField nucmerPath = new JTextField(40);
	private JSpinner nucmerOptB = new JSpinner();
	private JSpinner nucmerOptC = new JSpinner();
	private JSpinner nucmerOptG = new JSpinner();
	/**
	 * createMEMTab replaces this with a box holding the four match modes before anything is added
	 * to a panel, so this initial empty box is never shown.
	 */
	private JComboBox nucmerUnique= new JComboBox();
	private JCheckBox nucmerOptimization= new JCheckBox();
	private JSpinner nucmerOptL = new JSpinner();
	// Dropbox for values
	private JComboBox dValues;
	// static thigs.
	static String GROUP = "";
	/**
	 * Both strings are static and shared by all instances. WORKSPACE is refreshed only by
	 * getWorkspace and GROUP only by setGroup; getWorkspaceGroup reads both, so it builds its path
	 * from empty strings until those calls have run.
	 */
	static String WORKSPACE = "";
	/**
	 * Static, so it is shared by all instances. It is true while a shown dialog is open, and Save,
	 * Close and the two closing window events set it back to false.
	 */
	static boolean online =false;

	/**
	 * Meant to run once per instance after construction. The tab names set here are what
	 * resetConfig matches to choose which defaults to restore.
	 */
	public  void createFrame(){
		createGeneralTab();
		tabGeneral.setName("general");
		tabbedPane.add("General",tabGeneral);

		createBlastTab();
		tabANI.setName("ani");
		tabbedPane.add("ANIb",tabANI);

		createMEMTab();
		tabMEM.setName("mem");
		tabbedPane.add("ANIm",tabMEM);
		// MainPanel
		mainPanel.add(tabbedPane,"span,wrap");
		// The Seperator
		mainPanel.add(new JSeparator(),"growx,span 2, wrap, gaptop 20");
		// An empty label fills a cell so that the button panel lands in the following cell of the
		// right-aligned column layout.
		mainPanel.add(new JLabel(""));
		// Buttons
		configButtons();
		mainPanel.add(buttonPanel,"gaptop 10");
		// Main Frame
		mainFrame = this;
		this.addWindowListener(this);
		this.setTitle("Preferences");
		this.getContentPane().add(mainPanel,BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(520,390));
		this.setMinimumSize(new Dimension(520,390));
		// pack runs after the size hints so the window opens at least 520 by 390.
		this.pack();
		this.setLocationRelativeTo(MainFrame.getRootFrame());
		// While another dialog is marked open, this instance is built, then released unseen.
		if(!online){
			this.setVisible(true);
			online = true;
		} else {
			this.removeWindowListener(this);
			this.dispose();
		}
	}
	/**
	 * Each Browse button carries an action command; actionPerformed matches it to pick the field
	 * that directoryDialog fills.
	 */
	public  void createGeneralTab(){
		// file choosers
		JButton fileChoWS = new JButton("Browse");
		fileChoWS.setActionCommand("workspace");
		fileChoWS.addActionListener(this);	
		JButton fileChoWSFCMD = new JButton("Browse");
		fileChoWSFCMD.setActionCommand("fastacmd");
		fileChoWSFCMD.addActionListener(this);		
		JButton fileChoWSFDB = new JButton("Browse");
		fileChoWSFDB.setActionCommand("formatdb");
		fileChoWSFDB.addActionListener(this);			
		JButton fileChoWSFBLAST = new JButton("Browse");
		fileChoWSFBLAST.setActionCommand("blast");
		fileChoWSFBLAST.addActionListener(this);	
		JButton fileChoWSFNUCMER= new JButton("Browse");
		fileChoWSFNUCMER.setActionCommand("nucmer");
		fileChoWSFNUCMER.addActionListener(this);	
		// General Options
		tabGeneral.add(new JLabel("General"),"split,span,gaptop 10");
		tabGeneral.add(new JSeparator(),"growx,  gaptop 10");
		// The help link sits on the same row as the General heading and its separator, ending that
		// row.
		tabGeneral.add(getLink(),"wrap");
		
		tabGeneral.add(new JLabel("Workspace:"),"gap 10");
		tabGeneral.add(workSLabel,"gap 10");
		workSLabel.setToolTipText("JSpecies working directory.");
		tabGeneral.add(fileChoWS,"gap 10, wrap");
		// FTP URL
		tabGeneral.add(new JLabel("FTP URL:"),"gap 10");
		tabGeneral.add(ftpTField,"gap 10, wrap");
		// BLASTall
		tabGeneral.add(new JLabel("blastall:"),"gap 10");
		tabGeneral.add(blastPath,"gap 10");
		blastPath.setToolTipText("Path to 'blastall' from the BLAST package.");
		tabGeneral.add(fileChoWSFBLAST,"gap 10, wrap");
		// nucmr
		tabGeneral.add(new JLabel("nucmer:"),"gap 10");
		tabGeneral.add(nucmerPath,"gap 10");
		nucmerPath.setToolTipText("Path to 'nucmer' from the MUMmer package.");
		tabGeneral.add(fileChoWSFNUCMER,"gap 10, wrap");
		// FormatDB
		tabGeneral.add(new JLabel("formatDB:"),"gap 10");
		tabGeneral.add(formatDBField,"gap 10");
		formatDBField.setToolTipText("Path to 'formatdb' from the BLAST package.");
		tabGeneral.add(fileChoWSFDB,"gap 10, wrap");
		// FastaCMD
		tabGeneral.add(new JLabel("fastacmd:"),"gap 10");
		tabGeneral.add(fastacmdField,"gap 10");
		fastacmdField.setToolTipText("Path to 'fastacmd' from the BLAST package.");
		tabGeneral.add(fileChoWSFCMD,"gap 10, wrap");
		// now fill the fields i have :)
		workSLabel.setText(prefs.get("workspace",""));
		ftpTField.setText(getFtpURL());
		blastPath.setText(getBlastPath());
		nucmerPath.setText(getNucmerPath());
		fastacmdField.setText(getFastaCMDPath());
		formatDBField.setText(getFormatDBPath());
	}
	// The Link to the help
	private JXHyperlink getLink(){
		// Each click builds a new help window rather than reusing an earlier one.
		JXHyperlink linkAction = new JXHyperlink(new LinkModelAction() {
            public void actionPerformed(ActionEvent e) {
                SplashFrames sFrame = new SplashFrames();
                sFrame.showHelpPDGeneral();
            }
        });
        linkAction.setText("Help");
        return linkAction;
	}
	// MEM shit goes here
	private void createMEMTab(){
		JXPanel tabEMAOpt = new JXPanel(new MigLayout("","[right]"));
		//================================ ema OPTIONS (NUCMER)
		// Basic Options
		tabEMAOpt.add(new JLabel("Nucmer Options"),"split, span, gaptop 10");
		tabEMAOpt.add(new JSeparator(),"growx, wrap, gaptop 10");
		// Major one
		Vector <String>basOpt = new Vector<String>();
		basOpt.add("maxmatch");
		basOpt.add("mum");
		basOpt.add("mumcand");
		basOpt.add("mumreference");
		nucmerUnique = new JComboBox(basOpt);
		tabEMAOpt.add(new JLabel("--"),"gap 5");
		tabEMAOpt.add(nucmerUnique,"gap 10");
		nucmerUnique.setToolTipText("<html> <b>maxmatch</b> - Set the matching algorithm to find all maximal matches"+
				"<br><b>mumcand</b> - Set the matching algorithm to only find maximal matches that are unique in the reference but not necessarily unique in the query sequence "+
				"<br><b>mum</b> - Set the matching algorithm to only find maximal matches that are unique in both sequences </html>");
		// two B
		tabEMAOpt.add(new JLabel("-b"),"gap 5");
		// Default 200, range 0 to 500, step 10. The stored value is applied below, after all the
		// models are set; setting the model later would discard it, because the value lives in
		// the model.
		SpinnerModel modelB = new SpinnerNumberModel(200, 0,500, 10);      
		nucmerOptB.setModel(modelB);
		tabEMAOpt.add(nucmerOptB,"gap 10");
		nucmerOptB.setToolTipText("<html><left>Set the distance an alignment extension will attempt to extend poor scoring regions before giving up. " +
				"<br>This distance should be measured in DNA bases, and it effects the tolerance to error of the alignment " +
				"<br>extensions. A higher value will result in greater tolerance to error in hopes of finding good alignments " +
				"<br>on the other side of a poorly scoring region.</left></html>");
		// t three c
		tabEMAOpt.add(new JLabel("-c"),"gap 5");
		// -c defaults to 65 within 0 to 500, step 5; -g below defaults to 90 with step 10; -l
		// defaults to 20 within 0 to 100.
		SpinnerModel modelC = new SpinnerNumberModel(65, 0,500, 5);      
		nucmerOptC.setModel(modelC);
		tabEMAOpt.add(nucmerOptC,"gap 10");
		nucmerOptC.setToolTipText("<html><left>Sets the minimum length of a cluster. The length of a match cluster is determined by the sum of the " +
				"<br>lengths of the matches within. A higher value will decrease the sensitivity of the alignment, but " +
				"<br>will also result in more confident results. </left></html>");
		// t four g
		tabEMAOpt.add(new JLabel("-g"),"gap 5");
		SpinnerModel modelG = new SpinnerNumberModel(90, 0,500, 10);      
		nucmerOptG.setModel(modelG);
		tabEMAOpt.add(nucmerOptG,"gap 10, wrap");
		nucmerOptG.setToolTipText("<html><left>Set the maximum gap between two adjacent matches in a cluster. A smaller value then default will <br>" +
				"result in smaller (but more) clusters, a larger value will result in larger (but fewer) clusters. </left></html>");
		// several boolean options
			// five optimize
		tabEMAOpt.add(nucmerOptimization);
		nucmerOptimization.setToolTipText("<html><left>Toggle alignment score optimization, i.e. if an alignment extension reaches the end of a sequence, it will backtrack" +
				"<br>to optimize the alignment score instead of terminating the alignment at the end of the sequence. </left></html>");
		tabEMAOpt.add(new JLabel("Optimize"),"gap 10, align left");
		// six
		SpinnerModel model1 = new SpinnerNumberModel(20, 0,100, 1);      
		nucmerOptL.setModel(model1);
		tabEMAOpt.add(new JLabel("-l"),"gap 5");
		tabEMAOpt.add(nucmerOptL,"gap 10, wrap");	
		nucmerOptL.setToolTipText("<html><left>Set the minimum length of a single match. </left></html>");
		tabMEM.add(tabEMAOpt,"wrap");
		// see the current
		nucmerUnique.setSelectedItem(getNucmerBasicOpt());
		nucmerOptB.setValue(getNucmerOptB());
		nucmerOptC.setValue(getNucmerOptC());
		nucmerOptG.setValue(getNucmerOptG());
		nucmerOptimization.setSelected(getNucmerOptOptimization());
		nucmerOptL.setValue(getNucmerOptL());		
		// ================= Parameter Sets: Strict or Relaxed
		Vector dNames = new Vector();
		dNames.add("Select...");
		dNames.add("Strict");
		dNames.add("Relaxed");
		dValues = new JComboBox(dNames);
		dValues.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// Only SELECTED events act, so the deselection event of the previous entry is
				// ignored. Choosing the entry that is already selected fires nothing, so
				// reapplying the same set needs another entry picked first. The values change only
				// the widgets until Save.
				if (e.getStateChange() == ItemEvent.SELECTED){
					if(e.getItem().equals("Relaxed")){
						nucmerUnique.setSelectedItem("mum");
						nucmerOptB.setValue(200);
						nucmerOptC.setValue(30);
						nucmerOptG.setValue(125);
						nucmerOptL.setValue(10);
						nucmerOptimization.setSelected(true);
					}else if(e.getItem().equals("Strict")){
						nucmerUnique.setSelectedItem("mum");
						nucmerOptB.setValue(200);
						nucmerOptC.setValue(65);
						nucmerOptG.setValue(90);
						nucmerOptL.setValue(20);
						nucmerOptimization.setSelected(true);
					}
				}
			}
		});
		tabEMAOpt.add(new JLabel("Parameter Sets"),"split, span, gaptop 30");
		tabEMAOpt.add(new JSeparator(),"growx, wrap, gaptop 30");
		tabMEM.add(dValues);
	}
	/**
	 * The blastall flags are free text fields and the ANI thresholds are bounded spinners; stored
	 * values are loaded only after every model is installed.
	 */
	public  void createBlastTab(){
		JXPanel tabANIblast = new JXPanel(new MigLayout("","[left]"));
		JXPanel tabANIOptions = new JXPanel(new MigLayout("","[left]"));
		
		// ===================== Blastall options
		tabANIblast.add(new JLabel("Blast Options"),"split, span, gaptop 10");
		tabANIblast.add(new JSeparator(),"growx, wrap, gaptop 10");
		// Options here (Blastall)
		tabANIblast.add(new JLabel("-X"),"gap 10");
		tabANIblast.add(blastANI_X,"gap 10");
		blastANI_X.setToolTipText("X dropoff value for gapped alignment [Integer]");
		tabANIblast.add(new JLabel("-q"),"gap 10");
		tabANIblast.add(blastANI_Q,"gap 10");
		blastANI_Q.setToolTipText("Penalty for a nucleotide mismatch [Integer]");
		tabANIblast.add(new JLabel("-F"),"gap 10");
		tabANIblast.add(blastANI_F, "gap 10");
		blastANI_F.setToolTipText("Filter query sequence [T/F]");
		tabANIblast.add(new JLabel("-e"),"gap 10");
		tabANIblast.add(blastANI_E,"gap 10");
		blastANI_E.setToolTipText("Expectation value (E) [Real]");
		tabANIblast.add(new JLabel("-a"),"gap 10");
		tabANIblast.add(blastANI_A,"gap 10, wrap");
		blastANI_A.setToolTipText("Number of processors to use [Integer]");
		// ===================== ANI Options
		// some options for the calculation
		tabANIOptions.add(new JLabel("ANI Calculation"),"split, span");
		tabANIOptions.add(new JSeparator(),"growx, span 2, wrap");
		tabANIOptions.add(new JLabel("Identity [%] >="),"gap 10");
		tabANIOptions.add(aniCal_I,"gap 10");
		aniCal_I.setToolTipText("Minimum Identity [%]");
		// Identity default 30%, alignment default 70%, both limited to 0 to 100. Stored values are
		// applied below, after the models are set.
		SpinnerModel model = new SpinnerNumberModel(30, 0,100, 1);      
		aniCal_I.setModel(model);
		tabANIOptions.add(new JLabel("Alignment [%] >="),"gap 10");
		tabANIOptions.add(aniCal_AL,"gap 10, wrap");
		aniCal_AL.setToolTipText("Minimum Alignment Length [%]");
		SpinnerModel model1 = new SpinnerNumberModel(70, 0,100, 1);      
		aniCal_AL.setModel(model1);
		tabANIOptions.add(new JLabel("Length"),"gap 10");
		tabANIOptions.add(aniCalLength,"gap 10");
		aniCalLength.setToolTipText("");
		// Chop length defaults to 1020, range 0 to 5000, step 10.
		SpinnerModel model2 = new SpinnerNumberModel(1020, 0,5000, 10);      
		aniCalLength.setModel(model2);
		
		// The getters return int for the spinners, which autoboxes to Integer and matches the
		// Integer values the int-built models hold.
		blastANI_X.setText(getBlastX());
		blastANI_Q.setText(getBlastQ());
		blastANI_F.setText(getBlastF());
		blastANI_E.setText(getBlastE());
		blastANI_A.setText(getBlastA());
		aniCal_I.setValue(getANIIdentity());
		aniCal_AL.setValue(getANIAlignment());
		aniCalLength.setValue(getANIChopLength());
		tabANI.add(tabANIblast,"wrap");
		tabANI.add(tabANIOptions,"wrap");
	}
	// Directories and Shit
	private void directoryDialog(String action){
		// A cancelled chooser leaves the field untouched, and an action not listed here opens no
		// chooser.
		JFileChooser myFileChooser = new JFileChooser();
		if(action.equals("workspace")){
			// Only the workspace asks for a directory; the four tool choices ask for a file.
			myFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
			myFileChooser.setDialogTitle("Specifiy the location of the workspace");
			int returnVal = myFileChooser.showOpenDialog( this);
			if( returnVal == JFileChooser .APPROVE_OPTION){
				workSLabel .setText(myFileChooser .getSelectedFile() .toString());
			}
		}else if(action.equals("formatdb")){
			myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
			myFileChooser.setDialogTitle("Specifiy the location of the formatdb executable");
			// try to see the current dir.
			try {
				// Only formatdb starts the chooser at the current field value, resolved to its
				// canonical form. If that resolution fails, the error is logged and the chooser
				// opens at its usual starting place.
				myFileChooser.setSelectedFile(new File(formatDBField.getText()).getCanonicalFile());
			} catch (IOException e1) {
				log.error(e1.getStackTrace());
			}
			// Should be my File only then :)
			int returnVal = myFileChooser.showOpenDialog( this);
			if( returnVal == JFileChooser .APPROVE_OPTION){
				formatDBField.setText(myFileChooser .getSelectedFile() .toString());
			}
		}else if(action.equals("fastacmd")){
			myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
			myFileChooser.setDialogTitle("Specifiy the location of the fastacmd executable");
			int returnVal = myFileChooser.showOpenDialog( this);
			if( returnVal == JFileChooser .APPROVE_OPTION){
				fastacmdField.setText(myFileChooser .getSelectedFile() .toString());
			}
		}else if(action.equals("blast")){
			myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
			myFileChooser.setDialogTitle("Specifiy the location of the blastall executable");
			
			int returnVal = myFileChooser.showOpenDialog( this);
			if( returnVal == JFileChooser .APPROVE_OPTION){
				blastPath.setText(myFileChooser .getSelectedFile() .toString());
			}
		}else if(action.equals("nucmer")){
			myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
			myFileChooser.setDialogTitle("Specifiy the location of the nucmer executable");
			int returnVal = myFileChooser.showOpenDialog( this);
			if( returnVal == JFileChooser .APPROVE_OPTION){
				nucmerPath.setText(myFileChooser .getSelectedFile() .toString());
			}
		}
	}
	// Save the Changes we made to parameters
	private void saveConfig(){
		// general
		prefs.put("workspace",workSLabel.getText());
		// Every key here must match the key its getter reads; the nucmer path, for example, goes
		// under mem.
		prefs.put("ftp",ftpTField.getText());
		prefs.put("formatdb",formatDBField.getText());
		prefs.put("fastacmd", fastacmdField.getText());
		prefs.put("blastall",blastPath.getText());
		prefs.put("blastANI_X", blastANI_X.getText());
		prefs.put("blastANI_Q", blastANI_Q.getText());
		prefs.put("blastANI_F", blastANI_F.getText());
		prefs.put("blastANI_E", blastANI_E.getText());
		prefs.put("blastANI_A", blastANI_A.getText());
		// ANI calculation thresholds
		prefs.put("aniCal_I", aniCal_I.getValue().toString());
		prefs.put("aniCal_AL", aniCal_AL.getValue().toString());
		prefs.put("aniCal_chop", aniCalLength.getValue().toString());
		prefs.put("mem", nucmerPath.getText());
		// ema opts
		prefs.put("ema_opt_basic",nucmerUnique.getSelectedItem().toString());
		// These casts hold because each nucmer spinner model was built from int arguments and so
		// holds Integer values.
		prefs.putInt("ema_opt_b", (Integer)nucmerOptB.getValue());
		prefs.putInt("ema_opt_c", (Integer)nucmerOptC.getValue());
		prefs.putInt("ema_opt_g", (Integer)nucmerOptG.getValue());
		prefs.putInt("ema_opt_l",(Integer)nucmerOptL.getValue());
		prefs.putBoolean("ema_opt_opti", nucmerOptimization.isSelected());	
		// Saving also clears online and closes the window, so there is no way to save and keep
		// editing.
		online =false;
		mainFrame.dispose();
	}
	// Configure those goddamn buttons.
	private void configButtons(){
		// Close leaves the node as it is, so any unsaved edits are lost; only Save writes.
		save.addActionListener(new ActionListener(){
			public void actionPerformed (ActionEvent e){
				saveConfig();
			}
		});
		close.addActionListener(new ActionListener(){
			public void actionPerformed (ActionEvent e){
				online = false;
				mainFrame.dispose();
			}
		});
		reset.addActionListener(new ActionListener(){
			public void actionPerformed (ActionEvent e){
				resetConfig();
			}
		});
		buttonPanel.add(save);
		buttonPanel.add(close);
		buttonPanel.add(reset);
	}
	// change the default of all 
	private void resetConfig(){
		// Resets only the tab whose name matches what createFrame set, and only in the widgets;
		// nothing is stored until Save.
		Component p = tabbedPane.getSelectedComponent();
		// based on the current component, restore defaults
		if(p.getName().equals("general")){
			// The General reset leaves the blastall and nucmer path fields alone even though they
			// sit on this tab; those are reset with the ANIb and ANIm tabs below. The workspace
			// default here is the home directory, not the empty default getWorkspace falls back
			// to.
			workSLabel.setText(System.getProperty("user.home"));
			ftpTField.setText("ftp://ftp.ncbi.nih.gov/genomes/Bacteria/");
			fastacmdField.setText("/usr/bin/fastacmd");
			formatDBField.setText("/usr/bin/formatdb");
		}else if(p.getName().equals("ani")){
			blastPath.setText("/usr/bin/blastall");
			blastANI_X.setText("150");
			blastANI_Q.setText("-1");
			blastANI_F.setText("F");
			blastANI_E.setText("1e-15");
			blastANI_A.setText("2");
			// These are the same numbers as the spinner model defaults and the getter defaults.
			aniCal_I.setValue(30);
			aniCal_AL.setValue(70);
			aniCalLength.setValue(1020);
		}else if(p.getName().equals("mem")){
			nucmerPath.setText("/usr/bin/nucmer");
			nucmerUnique.setSelectedItem("mum");
			nucmerOptB.setValue(200);
			nucmerOptC.setValue(65);
			nucmerOptG.setValue(90);
			nucmerOptL.setValue(20);
			nucmerOptimization.setSelected(true);
		}
	}

	// =============== Windows Events
	public void windowActivated(WindowEvent arg0) {
	}
	/**
	 * Both closing events clear online, so closing from the title bar also lets a later
	 * createFrame show its window.
	 */
	public void windowClosed(WindowEvent arg0) {
		online = false;
	}
	public void windowClosing(WindowEvent arg0) {
		online = false;
	}
	public void windowDeactivated(WindowEvent arg0) {
	}
	public void windowDeiconified(WindowEvent arg0) {
	}
	public void windowIconified(WindowEvent arg0) {
	}
	public void windowOpened(WindowEvent arg0) {
	}

	// ================ GetterS BooI
	public int getANIIdentity(){
		// The getter defaults match the spinner defaults and resetConfig, so a fresh node and a
		// reset tab show the same numbers.
		return  prefs.getInt("aniCal_I",30);
	}
	public int getANIAlignment(){
		return  prefs.getInt("aniCal_AL",70);
	}
	public int getANIChopLength(){
		return  prefs.getInt("aniCal_chop",1020);
	}	
	public  String getFtpURL(){
		return prefs.get("ftp","ftp://ftp.ncbi.nih.gov/genomes/Bacteria/");
	}
	public String getBlastX(){
		return prefs.get("blastANI_X","150");
	}	
	public  String getBlastQ(){
		return prefs.get("blastANI_Q","-1");
	}
	public  String getBlastF(){
		return prefs.get("blastANI_F","F");
	}
	public  String getBlastE(){
		return prefs.get("blastANI_E","1e-15");
	}	
	public  String getBlastA(){
		return prefs.get("blastANI_A","2");
	}	
	public  String getBlastPath(){
		// The tool paths default to empty strings, while resetConfig fills in paths under
		// /usr/bin.
		return prefs.get("blastall","");
	}	
	public String getFormatDBPath(){
		return prefs.get("formatdb","");
	}
	public String getFastaCMDPath(){
		return prefs.get("fastacmd","");
	}
	//======================== MEM sequence
	public String getNucmerPath(){
		// Reads the key mem, which is where saveConfig writes the nucmer path.
		return prefs.get("mem","");
	}	
	public String getNucmerBasicOpt(){
		return prefs.get("ema_opt_basic","mum");
	}
	public int getNucmerOptB(){
		return prefs.getInt("ema_opt_b",200);
	}
	public int getNucmerOptC(){
		return prefs.getInt("ema_opt_c",65);
	}
	public int getNucmerOptG(){
		return prefs.getInt("ema_opt_g",90);
	}
	public boolean getNucmerOptOptimization(){
		return prefs.getBoolean("ema_opt_opti",true);
	}
	public int getNucmerOptL(){
		return prefs.getInt("ema_opt_l",20);
	}
	public void actionPerformed (ActionEvent e){
		// The five Browse commands set in createGeneralTab are passed to directoryDialog, which
		// opens the chooser for that command.
		String action = e.getActionCommand();
		// work with actions
		if(action.equals("workspace") || action.equals("fastacmd") || action.equals("formatdb") || action.equals("blast") || action.equals("nucmer")){
			directoryDialog(action);
		}else if(action.equals(StaticMessages.TOOL_ANIb)){
		}else if(action.equals(StaticMessages.TOOL_ANIm)){

		}
	}

	//===================	 delete the old Ani results
	private void deleteANImResults(){
		Vector<String> oldAni = new Vector<String>();
		// opens the File
		File jConfig = new File(getWorkspaceGroup()+"jspecies.conf");
		// check if its open.
		try {
			// Reads the config file in the current group directory line by line. getWorkspaceGroup
			// already ends with a separator, so the file name is appended directly. A missing or
			// unreadable file is logged and shown in an error dialog, and the method still goes on
			// to the removal steps below.
			BufferedReader input =  new BufferedReader(new FileReader(jConfig));
			String line;
			line = input.readLine();
			while(line != null){
				if(line.startsWith("ANIm=")){
					String [] parts = line.split("=");					
				}
				line = input.readLine();
			}
		}catch (FileNotFoundException ex) {
			log.error("File not found ....");
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",JOptionPane.ERROR_MESSAGE);
		}catch (IOException ex) {
			log.debug("Erro io .");
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",JOptionPane.ERROR_MESSAGE);
		}
		// Clears all the OLD GUI
		TabCollector.removeAllANIm();
		// wipe out old statistic
		StatisticWrapper sWrapper = new StatisticWrapper();
		// Runs whether or not the file could be read, after the ANIm result tabs have been
		// removed.
		sWrapper.deleteStatsByTool(StaticMessages.TOOL_ANIm);
	}

	// ========================== GETERS AND SETERS
	public String getLastOpenDirectory(){
		// Falls back to the user's home directory until setLastOpenDirectory has stored a value.
		return prefs.get("last_dir",System.getProperty("user.home"));
	}
	public void setLastOpenDirectory(String dir){
		prefs.put("last_dir", dir);
	}
	public String getWorkspace(){
		// Also refreshes the static WORKSPACE that getWorkspaceGroup reads, so call this before
		// building group paths.
		WORKSPACE = prefs.get("workspace","");
		return WORKSPACE;
	}
	public void setGroup(String group){
		// GROUP is static, so this changes the group for every instance and for getWorkspaceGroup.
		GROUP = group;
		log.debug("Setting new Group: "+group);
	}
	/**
	 * Builds the group directory from the static fields. For example, WORKSPACE "/home/u/ws" and
	 * GROUP "g" give "/home/u/ws/g/". Windows gets backslashes instead.
	 */
	public static String getWorkspaceGroup(){
		// Main.IamLinux decides the separator; every other platform gets backslashes.
		if(Main.IamLinux()){
			return WORKSPACE+"/"+GROUP+"/";
		}else{
			return WORKSPACE+"\\"+GROUP+"\\";
		}
	}
	public void setChopLength(int length){
		// Writes the same key that getANIChopLength and the Length spinner read, so the next
		// dialog shows this length.
		prefs.putInt("aniCal_chop", length);
	}
	public int getChopLength(){
		// Same key and default as getANIChopLength.
		return prefs.getInt("aniCal_chop",1020);
	}
}
