/*
 * Builds borderless information windows on a panel with a logo and a grey border. The constructor
 * lays out the shared panel and wires the Ok button to dispose the window. showAbout then adds a
 * version and disclaimer text, two hyperlinks that open fixed web addresses in a browser, and the
 * Ok button, and keeps the window on top. showHelpPDGeneral instead adds text explaining which
 * executable to pick for each external tool path. Both show methods add to the same panel, so each
 * instance is meant for a single call to one of them.
 */
package gui.frames;

import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.statics.StaticComponentStyles;
import gui.main.utils.OpenBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.hyperlink.LinkModelAction;

public class SplashFrames extends JXFrame {

	private JXPanel mainPanel = new JXPanel(new MigLayout("", "[center]"));
	private JButton ok = new JButton("Ok");
	private JLabel progressLabel = new JLabel("");

	/**
	 * The window is undecorated, so it has no title bar or close box. The Ok button wired below is
	 * the only way the window itself offers to close it.
	 */
	public SplashFrames(){

		setUndecorated(true);
		mainPanel.setBackgroundPainter(StaticComponentStyles.getStandardbackgroundPainter());

		JLabel image = new JLabel();
		// The logo is loaded as a classpath resource relative to IconsHandler's package, so the
		// image file must sit beside that class.
		URL myUrl = IconsHandler.class.getResource("icon/logo_trans.png");
		ImageIcon myIcon = new ImageIcon (myUrl);
		image.setIcon(myIcon);
		mainPanel.add(image, "wrap, gapright 60");
		mainPanel.setBorder(
				new CompoundBorder(
						BorderFactory.createLineBorder(Color.gray),
						new EmptyBorder(6,6,6,6)));

		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				destroyFrame();
			}
		});
	}


	/**
	 * Adds the about text, two hyperlinks and the Ok button below the logo, then packs the window
	 * and centres it on the main window. Each hyperlink passes its fixed address to
	 * OpenBrowser.openURL when clicked.
	 */
	public void showAbout(){

		JXHyperlink mmgLink = new JXHyperlink();
		mmgLink.setText("Example Research Team");
		mmgLink.addActionListener(new LinkModelAction() {
			public void actionPerformed(ActionEvent e) {
				OpenBrowser.openURL("http://lab.example/team");
			}
		});

		JXHyperlink jsLink = new JXHyperlink();
		jsLink.setText("JSpecies Homepage");
		jsLink.addActionListener(new LinkModelAction() {
			public void actionPerformed(ActionEvent e) {
				OpenBrowser.openURL("http://lab.example/jspecies");
			}
		});


		JXLabel title = new JXLabel("<html>"
				+ "<div align=\"center\"><b><font size=\"+1\">v1.0</font>" +
						"<br><br>Developed by the Example Research Team at the Example Institute, Sampletown, Example Region. <br>(C) 2009 Example Research Team - Contact: contact@lab.example <br><br> </b>" +
						"JSpecies is provided as is, with no warranty. The developers, the Example Institute, and any other associated <br>" +
						"parties, provide no warranty for the use of JSpecies. While every effort is taken to provide a reliable<br>" +
						"and trustworthy application, the authors, and associated parties, accept no liability for any damages, <br>" +
						"loss, or inconvenience caused by the use of JSpecies. Comments, suggestions, queries, and bug reports<br>" +
						"are encouraged though - please feel free to email the author.<br><br> <br> " +
						"Visit us at: </div>" +
						" </html>");


		mainPanel.add(title, "wrap");
		mainPanel.add(mmgLink, "wrap");
		mainPanel.add(jsLink, "wrap");
		mainPanel.add(ok, "wrap, gaptop 40");

		setTitle("About");
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		this.pack();
		// Keeps the about window above the main window so it is not lost behind it while open.
		this.setAlwaysOnTop(true);

		setLocationRelativeTo(MainFrame.getRootFrame());
		setVisible(true);

	}


	/**
	 * Adds the installation help text and the Ok button to the same panel used by showAbout.
	 * Calling both methods on one instance would stack both texts, and would move the single Ok
	 * button to whichever method added it last.
	 */
	public void showHelpPDGeneral(){

		JXLabel label = new JXLabel("<html> <b>Installation Path Help</b><br> " +
				"<br>In order to calculate ANI values, JSpecies needs local access to blastall, fastcmd, formatDB and nucmer. " +
				"<br>Please read the JSpecies website for detailed download and installation directions. <br><br>To set a path, use the corresponding 'Browse' buttton to " +
						"navigate to the installation directory for a given tool. <br><br>Select for: <br><li>blastall = <b>blastall</b> under Linux or <b>blastall.exe</b> under Windows </li><br>" +
						"<li>formatdb = <b>formatdb</b> under Linux or <b>formatdb.exe</b> under Windows </li><br>" +
						"<li>fastacmd = <b>fastacmd</b> under Linux or <b>fastacmd.exe</b> under Windows </li><br>" +
						"<li>numcer = <b>nucmer</b> under Linux, not available for Windows" +
				" </li><br></html>");

		mainPanel.add(label, "wrap");
		mainPanel.add(ok, "wrap, gaptop 40");

		setTitle("Installation Path Help");
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		this.pack();

		setLocationRelativeTo(MainFrame.getRootFrame());
		setVisible(true);

	}


	/**
	 * Disposes this window and releases its native resources. Nothing on it is reused, so a new
	 * instance is needed to show it again.
	 */
	public void destroyFrame(){
		this.dispose();
	}
}
