/*
 * Displays the ANIm result matrix as a striped Swing table and rebuilds its hover tooltip on every
 * mouse move. mouseMoved converts the pointer position to model coordinates and passes them to
 * setToolTipCDS. That method reads the row name from column 0 and the column header from the
 * ANImResultsTableModel. For a pair, it fetches a Statistics object through a new StatisticWrapper
 * and lays out the ANIm, ANIb and Tetra figures as HTML.
 */
package gui.frames.results.ANIm;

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

public class ANImResultsTable extends JXTable implements MouseMotionListener
{


    public ANImResultsTable(
            ANImResultsTableModel model)
    {
        super(model);
        super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
        this.addMouseMotionListener(this);
        // ToolTipManager is shared by every Swing component, so a 500 ms show delay and a
        // 1,000,000 ms (about 16.7 minute) hide delay apply across the application.
        ToolTipManager.sharedInstance().setInitialDelay(500);
        ToolTipManager.sharedInstance().setDismissDelay(1000000);

    }

    /**
     * Drags are ignored, so the tooltip is only updated by plain moves.
     */
    @Override
    public void mouseDragged(
            MouseEvent e) {
        
    }

    @Override
    public void mouseMoved(
            MouseEvent e) {
        Point p = e.getPoint();
        // rowAtPoint returns -1 below the last row, which leaves the tooltip unchanged. Indices
        // are converted because sorting or reordering in a JXTable separates view positions from
        // model positions.
        if (super.rowAtPoint(p) != -1) {
            this.setToolTipCDS(convertRowIndexToModel(super.rowAtPoint(p)), convertColumnIndexToModel(super.columnAtPoint(p)));
        }
    }

    private void setToolTipCDS(
            int row, int col)
    {

        if (col != 0) {

            String target = this.getModel().getColumnName(col);
            String subject = (String) this.getModel().getValueAt(row, 0);
            String value = (String) this.getModel().getValueAt(row, col);
            String tooltiptext = "<html><b>" + subject + " vs " + target + "</b><br><br>";

            // Diagonal cells hold "---" and missing results hold "n.a.", so statistics are fetched
            // only for off-diagonal cells that have a result.
            if (!subject.equals(target) && !value.equals("n.a.")) {
                StatisticWrapper wStatWrapper = new StatisticWrapper();
                Statistics wStat = wStatWrapper.getStatistic(subject, target);

                //ANIm
                tooltiptext = tooltiptext.concat("<div align=\"center\"><b>---ANIm---</b></div>");
                tooltiptext = tooltiptext.concat("<b>ANIm: </b>" + wStat.getAnim() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm aligned: </b>" + wStat.getAnimAligned() + " / " + wStat.getAnimAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm Alignments: </b>" + wStat.getAnimAlignments() + "<br>");
                
                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---ANIb---</b></div>");
                tooltiptext = tooltiptext.concat("<b>ANIb: </b>" + wStat.getAnib() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb aigned: </b>" + wStat.getAnibAligned() + " / " + wStat.getAnibAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb Alignments: </b>" + wStat.getAnibAlignments() + "<br>");
                
                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---Tetra---</b></div>");
                tooltiptext = tooltiptext.concat("<b>Tetra: </b>" + wStat.getTetra() + "<br>");
            }
            // An "n.a." cell gets the heading plus a notice. Closing with </html> keeps Swing
            // rendering the text as HTML.
            if (value.equals("n.a.")) {
                super.setToolTipText(tooltiptext.concat("No results available!</html>"));
            } else {
                super.setToolTipText(tooltiptext + "</html>");
            }
        } else {
            // Column 0 holds the row's own name, so that name is the whole tooltip.
            super.setToolTipText((String) this.getModel().getValueAt(row, col));
        }
    }
}
