/*
 * Fills a nucmer alignment table for each run string of the form "<query> vs <subject>". For each
 * run it registers the table tab for the pair and calls RunEMA.calculateEMA. It then parses the
 * workspace file "<query>_vs_<subject>.delta" into the EMATableModel and computes statistics for
 * the query. Runs are handled one after another, and an exception in any run is logged and
 * rethrown as a RuntimeException, so later runs are not processed.
 */
package gui.wrapper;

import api.calculation.ema.RunEMA;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.ema.EMATableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class ANImWrapper {

    private static Logger log = Logger.getLogger(ANImWrapper.class);

    public ANImWrapper(Vector runs, MainFrame mFrame) {

        try {
            log.info("Number of requested runs: " + runs.size());

            for (int i = 0; i < runs.size(); i++) {
                log.debug("Run: " + runs.get(i));
                /* extract filenames */
                log.debug(runs.get(i));
                String[] tmpSplitt = runs.get(i).toString().split(" vs ");
                String queryTab = tmpSplitt[0].trim();
                // A run without " vs " makes index 1 throw, and the outer catch ends all runs.
                String subjectTab = tmpSplitt[1].trim();
                
                log.info("queryTab: " + queryTab);
                log.info("subjectTab: " + subjectTab);

                MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIm, subjectTab, mFrame);
                // The tab is found by the query name and the key TOOL_ANIm + "_" + subject, and
                // its model must be an EMATableModel.
                JXTable table = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIm + "_" + subjectTab);

                /* for statistic running milliseconds */
                StatusBar.addProcess("Calculating Nucmer Alignment for  " + queryTab
                        + " vs " + subjectTab);
                Long startTime = System.currentTimeMillis();

                // The delta file read below is expected to exist once this call returns.
                RunEMA.calculateEMA(queryTab, subjectTab);

                double searchTime = (double) (System.currentTimeMillis() - startTime)
                        / 1000;
                System.out.println("Search ANIm: " + searchTime);


                /*
                 * read delta and fill alignment table
                 */
                
                int error = 0;
                // Totals for this run only: error sums field 4 of every alignment record, and
                // align sums end minus start, so a record from 100 to 1100 adds 1000.
                int align = 0;
                // The names carry over from the most recent header line, so records before any
                // header get empty names.
                String query = "";
                String subject = "";
                EMATableModel model = (EMATableModel) table.getModel();
                /* clean whole table */
                model.clean();
                table.repaint();
                // Unlike the ANIb file name, this path does not include a chop length.
                String pathToDelta = PreferenceDialog.getWorkspaceGroup()
                        + queryTab + "_vs_" + subjectTab + ".delta";
                File aFile = new File(pathToDelta);
                // A missing or unreadable .delta file ends the runs with an error.
                try {
                    BufferedReader input = new BufferedReader(new FileReader(aFile));

                    String line = input.readLine();// read first line

                    while (line != null) {
                        String[] tmp = line.split(" ");
                        // A header such as ">A B ..." sets the query to A, dropping the '>', and
                        // the subject to B.
                        if (tmp[0].startsWith(">")) {
                            query = tmp[0].substring(1, tmp[0].length());
                            subject = tmp[1];
                        }
                        // Only lines with exactly seven space-separated tokens are read as
                        // alignment records, and any other line is skipped.
                        if (tmp.length == 7) {
                            error = error + Integer.parseInt(tmp[4]);
                            align = align + (Integer.parseInt(tmp[1]) - Integer.parseInt(tmp[0]));
                            model.add(query,
                                    Integer.parseInt(tmp[0]), // start
                                    Integer.parseInt(tmp[1]), // end
                                    subject,
                                    Integer.parseInt(tmp[2]), // start
                                    Integer.parseInt(tmp[3]), // end
                                    Integer.parseInt(tmp[4]), // sim-errors
                                    Integer.parseInt(tmp[5])); // stop-codons
                        }
                        line = input.readLine();
                    }

                    // The table is notified once after all records are added.
                    model.fireTableDataChanged();
                    input.close();
                    aFile = null;

                } catch (IOException ex) {
                    log.error(ex.getMessage());
                    // The rethrown exception reaches the outer catch, which wraps it and stops the
                    // remaining runs.
                    throw ex;
                }


                /*
                 * make statistic
                 */
                MainFunctions.calculateStat(queryTab);

            } // end loop vector
        } // end try 
        catch (Exception ex) {
            log.error(ex.toString());
            log.error(ex.getCause());
            // The caller shows the failure; the remaining runs are skipped.
            throw new RuntimeException(ex);
        }

    }
}
