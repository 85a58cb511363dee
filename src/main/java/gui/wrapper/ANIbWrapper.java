/*
 * Fills an ANIb result table for each run string of the form "<query> vs <subject>". For each run,
 * the constructor looks for a result file named from the workspace, both names and the chop
 * length. If the file exists, loadStoredBlastResult parses it; otherwise createNewBlastProcess
 * formats the subject database, chops the query, runs blast and filters the hits. Both paths
 * register the table tab for the pair, clear its model, add one row with an ANIbIcon per kept hit,
 * fire a full table change and then compute statistics for the query.
 */
package gui.wrapper;

import api.calculation.blast.Blast;
import api.calculation.blast.FormatDB;
import api.calculation.chop.Chop;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class ANIbWrapper {

    private static Logger log = Logger.getLogger(ANIbWrapper.class);

    public ANIbWrapper(Vector runs, MainFrame mainFrame) {

        MainFrame mFrame = mainFrame;
        try {
            log.info("Number of requested runs: " + runs.size());

            for (int i = 0; i < runs.size(); i++) {
                log.debug("Run: " + runs.get(i));
                // Each run must read "<query> vs <subject>". Only the first two pieces are used.
                String[] tmpSplitt = runs.get(i).toString().split(" vs ");
                /* extract filenames */
                String queryTab = tmpSplitt[0].trim();
                // A run without " vs " splits into one piece, so index 1 throws, and the catch
                // below turns that into a RuntimeException.
                String subjectTab = tmpSplitt[1].trim();
                log.info("queryTab: " + queryTab);
                log.info("subjectTab: " + subjectTab);



                // A new PreferenceDialog is created only to read the chop length, which is part of
                // the file name, so results stored under a different chop length are never reused.
                PreferenceDialog pd = new PreferenceDialog();

                /* generate outfile name for blast results */
                String outfile = PreferenceDialog.getWorkspaceGroup() + queryTab + "_vs_" + subjectTab + "_" + pd.getChopLength() + ".blast";
                // With workspace W, query A, subject B and chop length 1000, the file checked is
                // "WA_vs_B_1000.blast".
                File checkOutfile = new File(outfile);
                if (checkOutfile.exists()) {
                    log.debug("Blast result file found !");
                    // Both helpers take the subject first and the query second.
                    loadStoredBlastResult(subjectTab, queryTab, mFrame);
                } else {
                    createNewBlastProcess(subjectTab, queryTab, mFrame);
                }

            } // end for loop


        } // end try
        catch (Exception ex) {
            // One failing run ends the loop, so the remaining runs are skipped, and the error is
            // passed on to the caller.
            log.error(ex.toString());
            throw new RuntimeException(ex);
        }



    }

    /**
     * Rebuilds the table from a stored result file without running blast. Each line needs at least
     * eleven tab-separated fields, in the order createNewBlastProcess writes them: query id, query
     * length, query start, query stop, subject id, subject length, subject start, subject stop,
     * identity, aligned length and alignment percentage. No threshold is applied again here.
     */
    private void loadStoredBlastResult(String subjectTab, String queryTab,
            MainFrame mFrame) {
        PreferenceDialog pd = new PreferenceDialog();

        /* add ANIbTable to mainFrame Tab collection */
        MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIb, subjectTab, mFrame);
        // The tab is found by the query name and the key TOOL_ANIb + "_" + subject. Its model must
        // be an ANITableModel, and the table itself is later cast to ANITable for each icon.
        JXTable aniTable = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIb + "_" + subjectTab);
        ANITableModel aniModel = (ANITableModel) aniTable.getModel();
        // Clearing first means loading the same pair again replaces its rows instead of appending
        // to them.
        aniModel.clean();

        StatusBar.addProcess("Loading Blast Alignments for  " + queryTab
                + " vs " + subjectTab);
        String infile = PreferenceDialog.getWorkspaceGroup() + queryTab + "_vs_" + subjectTab + "_" + pd.getChopLength() + ".blast";

        // Any read or parse error ends loading with an error, and rows added so far stay in the table.
        try (BufferedReader input = new BufferedReader(new FileReader(infile))) {

            String line = input.readLine();
            while (line != null) {
                String[] tmp = line.split("\\t");
                String query_id = tmp[0];
                int query_length = Integer.parseInt(tmp[1]);
                int query_start = Integer.parseInt(tmp[2]);
                int query_stop = Integer.parseInt(tmp[3]);
                String subject_id = tmp[4];
                int subject_length = Integer.parseInt(tmp[5]);
                int subject_start = Integer.parseInt(tmp[6]);
                int subject_stop = Integer.parseInt(tmp[7]);
                Double identity = Double.valueOf(tmp[8]);
                int align_length = Integer.parseInt(tmp[9]);
                Double align_percentage = Double.valueOf(tmp[10]);

                /* get created ANIbIcon */
                Icon alignIcon = new ANIbIcon(subject_length, subject_start, subject_stop, query_start, query_stop, query_length, (ANITable) aniTable);

                aniModel.addResult(query_id, query_length, query_start, query_stop, subject_id, subject_length, subject_start, subject_stop, identity, align_length, align_percentage, alignIcon);
                line = input.readLine();
            }
            // Listeners are notified once after the whole file is read, and statistics are
            // computed only once the table holds every row.
            aniModel.fireTableDataChanged();
            MainFunctions.calculateStat(queryTab);


        } catch (Exception e) {
            // The change is still fired, so rows added before the failure are shown before the
            // error propagates.
            aniModel.fireTableDataChanged();
            throw new RuntimeException("Error reading " + infile + ": " + e, e);
        }
    }

    /**
     * Computes a fresh result for the pair. It formats the subject database, chops the query into
     * fragments, runs blast, keeps the first hit per fragment that passes the identity and
     * coverage thresholds, shows those hits in the table, and writes them out in the eleven-field
     * format that loadStoredBlastResult reads.
     */
    private void createNewBlastProcess(String subjectTab, String queryTab,
            MainFrame mFrame) {
        try {
            // read table and write down results
            PreferenceDialog pd = new PreferenceDialog();

            /* add ANIbTable to mainFrame Tab collection */
            MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIb, subjectTab, mFrame);
            JXTable aniTable = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIb + "_" + subjectTab);
            ANITableModel aniModel = (ANITableModel) aniTable.getModel();
            aniModel.clean();

            log.debug("Subject Sequence Table = " + subjectTab);
            // The subject's sequence table supplies subject lengths. Column 0 holds each header
            // and column 1 its length.
            JXTable subjectSeqTable = (JXTable) TabCollector.getSpecificTabComponent(subjectTab, StaticMessages.SEQ_COMPONENT);

            /* first of all, format subject database */
            FormatDB fb = new FormatDB();
            // The subject database is formatted before blast searches it.
            fb.runFormatDB(subjectTab);

            /* chop contigs into fragments of the configured chop length */
            StatusBar.addProcess("Chopping " + queryTab + " into "
                    + pd.getChopLength() + " large Framgements");
            // doChop returns each fragment id mapped to its length, and these lengths serve below
            // as the query length of every hit.
            Chop ch = new Chop();
            /* this function needs the length of the chopped seuqences per contig
             * to calculate the coverage, thats why this function returns a hashmap */
            HashMap<String, Integer> lengthResult = ch.doChop(queryTab,
                    pd.getChopLength());

            /* run blast job */

            StatusBar.addProcess("Calculating Blast Alignment for  " + queryTab + " vs " + subjectTab);
            Long startTime = System.currentTimeMillis();
            Blast blast = new Blast();
            blast.runMultiBlast(queryTab, subjectTab, pd.getChopLength());
            // The elapsed time in seconds is printed to standard output; for example, 2500 ms
            // prints 2.5.
            double searchTime = (double) (System.currentTimeMillis() - startTime)
                    / 1000;
            System.out.println("Search ANIb: " + searchTime);
            log.debug("Finished Blast Job.");

            // clear table
            aniModel.clean();

            String infile = PreferenceDialog.getWorkspaceGroup() + queryTab + "_vs_" + subjectTab + "_" + pd.getChopLength() + ".blast";
            // The raw output is read from the workspace path, and the filtered rows are written
            // back under this name without the workspace prefix.
            String infileWOWorkspace = queryTab + "_vs_" + subjectTab + "_" + pd.getChopLength() + ".blast";
            try (BufferedReader input = new BufferedReader(new FileReader(infile))) {

            String line = input.readLine();
            String tmpQueryLocus = "";
            Vector toStoreBlast = new Vector();

            // A line counts only when its query id differs from the previous counted line's id, so
            // hits for one fragment are reduced to the first only when they are adjacent.
            while (line != null) {
                String[] tmp = line.split("\\t");
                /* only the first hit per query fragment is taken */
                if (!tmpQueryLocus.equals(tmp[0])) {

                    String query_id = tmp[0];
                    String subject_id = tmp[1];
                    Double identity = Double.valueOf(tmp[2]);
                    // The aligned length is field 3 minus field 5; for example, 1000 and 4 give
                    // 996.
                    int align_length = Integer.parseInt(tmp[3]) - Integer.parseInt(tmp[5]);
                    int mismatches = Integer.parseInt(tmp[5]);
                    int query_start = Integer.parseInt(tmp[6]);
                    int query_stop = Integer.parseInt(tmp[7]);
                    int subject_start = Integer.parseInt(tmp[8]);
                    int subject_stop = Integer.parseInt(tmp[9]);
                    Double align_percentage = 0.0;
                    int subject_length = 0;
                    int query_length = 0;

                    /* get length of the subject */
                    for (int t = 0; t < subjectSeqTable.getModel().getRowCount(); t++) {
                        // The first word of the sequence header is the id blast prints; case is
                        // ignored. If no row matches, the length stays 0.
                        if (subjectSeqTable.getModel().getValueAt(t, 0).toString().split("\\s")[0].equalsIgnoreCase(subject_id)) {
                            log.debug("Found: " + subject_id);
                            // Stops at the first matching row, so later rows with the same id are
                            // ignored.
                            subject_length = Integer.parseInt(subjectSeqTable.getModel().getValueAt(t, 1).toString());
                            break;
                        }
                    }

                    /* get length of the query */
                    for (Map.Entry<String, Integer> entry : lengthResult.entrySet()) {
                        // Fragment ids are matched without regard to case, and the query length
                        // stays 0 when no fragment matches.
                        if (entry.getKey().toLowerCase().equals(query_id.toLowerCase())) {
                            query_length = entry.getValue().intValue();
                            break;
                        }
                    }

                    /* calculate alignment percentage */
                    Double tQueryL = Double.valueOf(String.valueOf(query_length));
                    Double tSubjectL = Double.valueOf(String.valueOf(subject_length));
                    Double tAlign = Double.valueOf(String.valueOf(align_length));
                    /* get coverage length from smaller sequence */
                    if (query_length < subject_length) { // get the query coverage length
                        // Coverage is measured against the shorter sequence and rounded to two
                        // decimals: 900 aligned against a query of 1000 and a subject of 5000
                        // gives 90.0.
                        align_percentage = (Math.round((tAlign * 100 / tQueryL) * 100)) / 100.00;
                    } else { // take the subject coverage length
                        // When the lengths are equal, the subject length is used.
                        align_percentage = (Math.round((tAlign * 100 / tSubjectL) * 100)) / 100.00;
                    }

                    if (align_percentage.isNaN()) {
                        align_percentage = 0.0;
                    }

                    /* get created ANIbIcon */
                    Icon alignIcon = new ANIbIcon(subject_length, subject_start, subject_stop, query_start, query_stop, query_length, (ANITable) aniTable);

                    // Both thresholds are inclusive. A hit that fails them still marks its
                    // fragment as seen, so later hits for that fragment are not tried.
                    if (identity >= pd.getANIIdentity() && align_percentage >= pd.getANIAlignment()) {
                        // Each kept hit is stored as one tab-separated line, in the field order
                        // that loadStoredBlastResult parses.
                        toStoreBlast.add(query_id + "\t" + query_length + "\t"
                                + query_start + "\t" + query_stop + "\t"
                                + subject_id + "\t" + subject_length + "\t"
                                + subject_start + "\t" + subject_stop + "\t"
                                + identity + "\t" + align_length + "\t"
                                + align_percentage + "\n");

                        aniModel.addResult(query_id, query_length, query_start, query_stop, subject_id, subject_length, subject_start, subject_stop, identity, align_length, align_percentage, alignIcon);
                    }

                    // The id is remembered as blast printed it, matching the comparison on
                    // tmp[0].
                    tmpQueryLocus = tmp[0];
                }
                line = input.readLine();
            }

            aniModel.fireTableDataChanged();
            // Statistics for the query are computed only after all kept rows are in the table.
            MainFunctions.calculateStat(queryTab);

            // The stored rows are written only after the whole output has been parsed.
            MainFunctions.writeVectorToFile(toStoreBlast, infileWOWorkspace);
            }

        } catch (Exception e) {
            log.error(e);
            // The error is logged and rethrown unchecked, so the constructor's catch logs it again
            // and stops the remaining runs.
            throw new RuntimeException(e);
        }
    }
}
