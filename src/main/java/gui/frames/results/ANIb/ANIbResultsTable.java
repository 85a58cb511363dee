/*
 * Shows the ANIb results model in a striped table and rebuilds the table's single tooltip for
 * whichever cell the mouse is over. mouseMoved turns the pointer position into model row and
 * column indices and passes them to setToolTipCDS. That method takes the subject from column 0 and
 * the target from the column header, then looks up the pair in the static list behind
 * StatisticWrapper. From that entry it builds an HTML summary of the ANIb, ANIm and Tetra values.
 */
package gui.frames.results.ANIb;

import gui.frames.results.StatisticWrapper;
import gui.frames.results.Statistics;
import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ToolTipManager;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Table for the ANIb results, stripes the rows and adds a tooltip per cell
 */
public class ANIbResultsTable extends JXTable implements MouseMotionListener {

    /**
     * The constructor
     * @param model the model holding the ANIb results
     */
    public ANIbResultsTable(ANIbResultsTableModel model) {
        super(model);
        // Rows alternate between the application's blue and white, which is applied as a
        // highlighter on top of the renderers.
        super.addHighlighter(HighlighterFactory.createAlternateStriping(
                StaticMessages.JCOAST_BLUE2, Color.white));
        addMouseMotionListener(this);

        // The delays are set on the shared ToolTipManager, so they apply to every component in the
        // application: a 500 ms wait before showing, and 1,000,000 ms (about 16.7 minutes) before
        // hiding.
        ToolTipManager.sharedInstance().setInitialDelay(500);
        ToolTipManager.sharedInstance().setDismissDelay(1000000);
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        // rowAtPoint returns -1 when the pointer is below the last row, and then the previous
        // tooltip is kept.
        if (super.rowAtPoint(p) != -1) {
            // View indices are converted to model indices so the right cell is read after the
            // JXTable has been sorted or its columns moved.
            setToolTipCDS(convertRowIndexToModel(super.rowAtPoint(p)),
                    convertColumnIndexToModel(super.columnAtPoint(p)));
        }
    }

    /**
     * Sets the tooltip depending on the actual cell of the table
     *
     * @param row  the row of the selected cell
     * @param col  the column of the selected cell
     */
    private void setToolTipCDS(int row, int col) {

        // Column 0 holds the subject name, and its tooltip is just that name.
        if (col != 0) {
            String target = getModel().getColumnName(col);
            String subject = (String) getModel().getValueAt(row, 0);
            String value = (String) getModel().getValueAt(row, col);
            // Header for the cell
            String tooltiptext = "<html><b>" + subject + " vs " + target + "</b><br><br>";

            // Diagonal cells, where subject equals target, and "n.a." cells get only the header
            // and no statistics block.
            if (!subject.equals(target) && !value.equals("n.a.")) {

                tooltiptext = tooltiptext.concat("<div align=\"center\"><b>---ANIb---</b></div>");

                // A fresh wrapper is enough, because the entries live in a static list shared by
                // all instances.
                Statistics wStat = new StatisticWrapper().getStatistic(subject, target);
                tooltiptext = tooltiptext.concat("<b>ANIb: </b>" + wStat.getAnib() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb aigned: </b>" + wStat.getAnibAligned() + " / " + wStat.getAnibAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb Alignments: </b>" + wStat.getAnibAlignments() + "<br>");

                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---ANIm---</b></div>");
                tooltiptext = tooltiptext.concat("<b>ANIm: </b>" + wStat.getAnim() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm aligned: </b>" + wStat.getAnimAligned() + " / " + wStat.getAnimAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm Alignments: </b>" + wStat.getAnimAlignments() + "<br>");

                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---Tetra---</b></div>");
                tooltiptext = tooltiptext.concat("<b>Tetra: </b>" + wStat.getTetra() + "<br>");
            }

            // "n.a." cells get a notice appended, and every other cell just has its HTML closed.
            if (value.equals("n.a.")) {
                // finish the tooltip
                super.setToolTipText(tooltiptext.concat("No results available!</html>"));
            } else {
                // finish the tooltip
                super.setToolTipText(tooltiptext + "</html>");
            }
        } else {
            super.setToolTipText((String) getModel().getValueAt(row, col));
        }
    }
}
