package gui.main.statics;

import java.awt.Color;
import java.awt.GradientPaint;

import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * Painters shared by the frames.
 */
public class StaticComponentStyles {

	/**
	 * A white to light blue gradient, stretched over the painted panel.
	 */
	public static Painter getStandardbackgroundPainter() {
		return new MattePainter(new GradientPaint(0f, 0f, Color.WHITE, 0f, 1f, StaticMessages.JCOAST_BLUE2), true);
	}
}
