/*
 * Maps a symbolic icon name to a file name through two parallel arrays, builds a class-relative
 * resource path from that file name and, for icons, a pixel size, then returns the image or sets
 * it on a Swing component. Every public method resolves the name through getFileIconForName first.
 * All methods except getLogo catch any exception while building the icon and log it; getLogo
 * catches only IOException.
 */
package gui.graphics;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Loads icons and logos bundled as class resources and attaches them to
 * Swing components. Icons are looked up by a symbolic name and a size.
 */
public class IconsHandler {

    private static Logger log = Logger.getLogger(IconsHandler.class);
    /**
     * Parallel lookup tables: index i of iconNameList maps to index i of iconFileNameList, so both
     * arrays must keep the same length and order; at present "logo" maps to "logo.png".
     */
    private static String[] iconNameList = { "logo" };
    private static String[] iconFileNameList = { "logo.png" };

    public static void addIconToButton(JButton button, String iconName, int size) {
        String fileName = getFileIconForName(iconName);
        // Button and menu icons live under icon/sizeN/, resolved relative to this class's package;
        // for the name "logo" and size 16 the path is icon/size16/logo.png.
        URL myUrl = IconsHandler.class.getResource("icon/size" + size + "/" + fileName);
        try {
            // A resource that cannot be found gives a null URL; if building the ImageIcon then
            // throws, the catch logs at debug level and the button keeps its previous icon.
            ImageIcon myIcon = new ImageIcon(myUrl);
            button.setIcon(myIcon);
        } catch (Exception ex) {
            log.debug("Cannot find icon file! Exception: " + ex);
        }
    }

    public static void addIconToLabel(JLabel label, String iconName, int size) {
        String fileName = getFileIconForName(iconName);
        // Labels, tabs, text panes and getIcon use a different base folder,
        // icons/crystalsvg/sizeN/, so an icon needed by both groups of methods must exist in both
        // trees.
        URL myUrl = IconsHandler.class.getResource("icons/crystalsvg/size" + size + "/" + fileName);
        try {
            ImageIcon myIcon = new ImageIcon(myUrl);
            label.setIcon(myIcon);
        } catch (Exception ex) {
            log.debug("Cannot find icon file! Exception: " + ex);
        }
    }

    public static ImageIcon getIcon(String iconName, int size) {
        ImageIcon myIcon = null;
        String fileName = getFileIconForName(iconName);
        URL myUrl = IconsHandler.class.getResource("icons/crystalsvg/size" + size + "/" + fileName);
        try {
            myIcon = new ImageIcon(myUrl);
        } catch (Exception e) {
            log.error("");
        }
        return myIcon;
    }

    public static ImageIcon getLogoIcon(String iconName) {
        ImageIcon myIcon = null;
        String fileName = getFileIconForName(iconName);
        // Logos take no size: the path is logos/ plus the mapped file name, for example
        // logos/logo.png.
        URL myUrl = IconsHandler.class.getResource("logos/" + fileName);
        try {
            myIcon = new ImageIcon(myUrl);
        } catch (Exception e) {
            log.error("");
        }
        return myIcon;
    }

    public static void addIconToMenuItem(JMenuItem menuItem, String iconName, int size) {
        String fileName = getFileIconForName(iconName);

        URL myUrl = IconsHandler.class.getResource("icon/size" + size + "/" + fileName);
        try {
            ImageIcon myIcon = new ImageIcon(myUrl);
            menuItem.setIcon(myIcon);
        } catch (Exception ex) {
            log.debug("Cannot find icon file! Exception: " + ex);
        }
    }

    public static void addIconToTab(JTabbedPane tabbedPane, int tabNumber, String iconName, int size) {
        String fileName = getFileIconForName(iconName);

        URL myUrl = IconsHandler.class.getResource("icons/crystalsvg/size" + size + "/" + fileName);
        try {
            ImageIcon myIcon = new ImageIcon(myUrl);
            tabbedPane.setIconAt(tabNumber, myIcon);
        } catch (Exception ex) {
            log.debug("Cannot find icon file! Exception: " + ex);
        }
    }

    public static void addIconToTextPane(JTextPane textPane, String iconName, int size) {
        String fileName = getFileIconForName(iconName);
        URL myUrl = IconsHandler.class.getResource("icons/crystalsvg/size" + size + "/" + fileName);
        try {
            ImageIcon myIcon = new ImageIcon(myUrl);
            textPane.insertIcon(myIcon);
        } catch (Exception ex) {
            log.debug("Cannot find icon file! Exception: " + ex);
        }
    }

    public static void addLogo(JLabel label, String iconName) {
        String fileName = getFileIconForName(iconName);
        URL myUrl = IconsHandler.class.getResource("logos/" + fileName);
        try {
            ImageIcon myIcon = new ImageIcon(myUrl);
            label.setIcon(myIcon);
            // The logo is framed by a 3-pixel white line with 3 pixels of empty padding inside it.
            label.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.white, 3), new EmptyBorder(3, 3, 3, 3)));
        } catch (Exception ex) {
            log.error("Cannot find logo file " + iconName + " ! Exception: " + ex);
        }
    }

    public static Image getLogo(String logoName) {
        String fileName = getFileIconForName(logoName);
        try {
            // Returns a decoded Image rather than an ImageIcon; on IOException the stack trace is
            // printed and null is returned.
            Image img = ImageIO.read(IconsHandler.class.getResource("logos/" + fileName));
            return img;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getFileIconForName(String iconName) {
        String fileName = null;

        // The loop has no break, so a name listed twice would resolve to its last file. An unknown
        // name leaves the result null, which string concatenation in the callers turns into the
        // text "null" at the end of the path.
        for (int i = 0; i < iconNameList.length; i++) {
            if (iconNameList[i].equals(iconName)) {
                fileName = iconFileNameList[i];
            }
        }
        return fileName;
    }
}
