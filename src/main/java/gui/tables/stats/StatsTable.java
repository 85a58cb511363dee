/*
 * A JXTable over a StatsTableModel whose rows alternate between light blue and white.
 */
package gui.tables.stats;

import gui.main.statics.StaticMessages;

import java.awt.Color;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class StatsTable extends JXTable {

	public StatsTable(StatsTableModel model) {
		super(model);
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
	}
}
