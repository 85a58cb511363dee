/*
 * Keeps one Statistics entry per ordered (subject, target) pair in a static list, so every
 * StatisticWrapper instance sees the same data. addStatistic finds or creates the entry through
 * checkStats and copies the tool values into it from the table's model. getStatistic only reads.
 * Both lookups scan the list in order, and (A,B) and (B,A) are separate entries.
 */
package gui.frames.results;

import gui.tables.stats.StatsTableModel;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTable;

/**
 * Collects the statistics and stores it in a list
 */
public class StatisticWrapper {

    static ArrayList<Statistics> aStat = new ArrayList<Statistics>();

    /**
     * The model must be a StatsTableModel, or the cast throws ClassCastException. Calling again
     * for the same pair overwrites that pair's values.
     */
    public void addStatistic(JXTable stats, String subject, String target) {

        Statistics work = checkStats(subject, target);

        work.setTetra(((StatsTableModel) stats.getModel()).getTetra());
        work.setAnim(((StatsTableModel) stats.getModel()).getANIm());
        work.setAnimAligned(((StatsTableModel) stats.getModel()).getANImAligned());
        work.setAnimAlignedPercentage(((StatsTableModel) stats.getModel()).getANImAlignedPercentage());
        work.setAnimAlignments(((StatsTableModel) stats.getModel()).getANImAlignments());

        work.setAnib(((StatsTableModel) stats.getModel()).getANIb());
        work.setAnibAligned(((StatsTableModel) stats.getModel()).getANIbAligned());
        work.setAnibAlignedPercentage(((StatsTableModel) stats.getModel()).getANIbAlignedPercentage());
        work.setAnibAlignments(((StatsTableModel) stats.getModel()).getANIbAlignments());
    }

    /**
     * Returns the existing entry, or appends a new one with only the names set and every value
     * null until it is filled.
     */
    public Statistics checkStats(String subject, String target) {
        Statistics back = new Statistics();
        for (int i = 0; i < aStat.size(); i++) {
            if (aStat.get(i).getTarget().equals(target) && aStat.get(i).getSubject().equals(subject)) {
                return aStat.get(i);
            }
        }
        back.setSubject(subject);
        back.setTarget(target);
        aStat.add(back);
        return back;
    }

    /**
     * Returns null for an unknown pair, which the ANIb model shows as "n.a.".
     */
    public Statistics getStatistic(String subject, String target) {
        for (int i = 0; i < aStat.size(); i++) {
            if (aStat.get(i).getTarget().equals(target) && aStat.get(i).getSubject().equals(subject)) {
                return aStat.get(i);
            }
        }
        return null;
    }

    /**
     * Empties the four ANIm values of every entry, which the results show as "n.a.". The Tetra
     * and ANIb values are kept.
     */
    public void deleteStatsByTool(String tool) {
        for (int i = 0; i < aStat.size(); i++) {
            aStat.get(i).setAnim("");
            aStat.get(i).setAnimAligned("");
            aStat.get(i).setAnimAlignedPercentage("");
            aStat.get(i).setAnimAlignments("");
        }
    }
}
