package gui.wrapper;

import gui.main.statics.StaticMessages;
import gui.tables.ani.ANITable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws a black bar for the query length and a green bar for the aligned query span, scaled to the
 * width of the "Alignment" column.
 */
public class ANIbIcon implements Icon {

    /* subject align parameters */
    private int subjectLength, subjectAlignStart, subjectAlignStop,
            subjectSpacer, subjectStart;
    private int queryAlignStart, queryAlignStop, querySpacer, queryStart,
            regStop, queryLength;
    private ANITable aniTable;
    private boolean match = false;

    public ANIbIcon(int subjectSize, int subjectFrom, int subjectTo, int start,
            int stop, int querySize, ANITable aniTable) {
        /* set table from which the ANIbTable is wrapped (called) */
        this.aniTable = aniTable;

        /* set subject align parameter */
        this.subjectLength = querySize;
        this.subjectAlignStart = subjectTo;
        this.subjectAlignStop = subjectFrom;
        /* set query align parameter */
        this.queryAlignStart = start;
        this.queryAlignStop = stop;
        this.queryLength = querySize;

        /* set util values for paint icon */
        this.queryStart = 1;
        this.subjectStart = 1;
        this.subjectSpacer = subjectAlignStop - subjectAlignStart;
        this.subjectAlignStart = 1;
        // This is the aligned query span. Start 100 and stop 600 give 500 bases.
        this.querySpacer = queryAlignStop - queryAlignStart;

        // A subject size of 0 leaves match false, and paintIcon then draws nothing.
        if (subjectSize != 0) {
            /* true and gets painted in paintIcon */
            this.match = true;
        }

    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        /* please note:
         * default icon width and height is set by getIconWidth() & getIconHeight() */

        if (this.match) {
            /* figure width of 'alignment' column */
            int colAlignment = 0;
            // The last column named "Alignment" wins. If none matches, the width of column 0 is
            // used.
            for (int i = 0; i < aniTable.getColumnCount(); i++) {
                if (aniTable.getColumnName(i).equals(StaticMessages.AMODEL_HEADER_ICON)) {
                    colAlignment = i;
                }
            }
            int realColWidth = aniTable.getColumn(colAlignment).getWidth();
            // Bars use 90% of the column width after a 5% left margin. A 200 px column gives 180
            // px to draw in and a 10 px offset.
            int colWidth = (int) Math.round(realColWidth * 0.9);
            int spaceLeft = (int) Math.round(realColWidth * 0.05);
            double maxLength = 0;
            if (queryLength < subjectLength) {
                this.queryLength = subjectLength;
            } else {
                maxLength = queryLength;
            }
            // With 180 px over 3000 bases this is 0.06 px per base, so a 500-base alignment spans
            // 30 px.
            double bpp = colWidth / maxLength; // pixel per base

            /* draw query length */
            g.setColor(Color.black);
            g.fillRect(spaceLeft + (int) Math.round(queryStart * bpp), 1, (int) Math.round(queryLength * bpp), 8);

            /* draw alignment */
            g.setColor(Color.green);
            g.fillRect(spaceLeft + (int) Math.round(queryAlignStart * bpp), 3, (int) Math.round(querySpacer * bpp), 4);
        }
    }

    /**
     * The icon reports a fixed 20x20 size, but the bars are sized from the column width.
     */
    public int getIconWidth() {
        return 20;
    }

    public int getIconHeight() {
        return 20;
    }
}
