/*
 * Displays the Tetra result matrix as a striped Swing table whose tooltip is rebuilt as the mouse
 * moves. mouseMoved turns the pointer position into model row and column and calls setToolTipCDS.
 * That method pairs the row name in column 0 with the column header of the TetraResultsTableModel.
 * For such a pair, it builds an HTML summary from a Statistics object, listing Tetra first and
 * then ANIm and ANIb.
 */
package gui.frames.results.tetra;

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

public class TetraResultsTable extends JXTable implements MouseMotionListener
{


    public TetraResultsTable(
            TetraResultsTableModel model)
    {
        super(model);
        super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
        this.addMouseMotionListener(this);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        // These delays are set on the shared ToolTipManager, so they affect every component: 500
        // ms before showing and 1,000,000 ms before hiding.
        ToolTipManager.sharedInstance().setDismissDelay(1000000);

    }

    /**
     * Dragging does not change the tooltip.
     */
    @Override
    public void mouseDragged(
            MouseEvent e)
    {
        
    }

    @Override
    public void mouseMoved(
            MouseEvent e)
    {
        Point p = e.getPoint();
        // Nothing happens when no row is under the pointer (-1). Model indices are used because
        // the JXTable view may be sorted or have moved columns.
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

            // Only off-diagonal cells with a value get statistics, because "---" marks the
            // diagonal and "n.a." marks a missing result.
            if (!subject.equals(target) && !value.equals("n.a.")) {
                StatisticWrapper wStatWrapper = new StatisticWrapper();
                Statistics wStat = wStatWrapper.getStatistic(subject, target);

                //Tetra
                tooltiptext = tooltiptext.concat("<div align=\"center\"><b>---Tetra---</b></div>");
                tooltiptext = tooltiptext.concat("<b>Tetra: </b>" + wStat.getTetra() + "<br>");
                
                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---ANIm---</b></div>");
                tooltiptext = tooltiptext.concat("<b>ANIm: </b>" + wStat.getAnim() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm aligned: </b>" + wStat.getAnimAligned() + " / " + wStat.getAnimAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIm Alignments: </b>" + wStat.getAnimAlignments() + "<br>");
                
                tooltiptext = tooltiptext.concat("<br><div align=\"center\"><b>---ANIb---</b></div>");
                tooltiptext = tooltiptext.concat("<b>ANIb: </b>" + wStat.getAnib() + "<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb aigned: </b>" + wStat.getAnibAligned() + " / " + wStat.getAnibAlignedPercentage() + "%<br>");
                tooltiptext = tooltiptext.concat("<b>ANIb Alignments: </b>" + wStat.getAnibAlignments() + "<br>");
            }
            // An "n.a." cell shows the pair heading with a notice. Any other cell shows the
            // heading and the details built above.
            if (value.equals("n.a.")) {
                super.setToolTipText(tooltiptext.concat("No results available!</html>"));
            } else {
                super.setToolTipText(tooltiptext + "</html>");
            }
        } else {
            // For column 0, the tooltip is simply the genome name stored in that cell.
            super.setToolTipText((String) this.getModel().getValueAt(row, col));
        }
    }
}
