/*
 * Gives every child the largest preferred width and height found among them and places the
 * children left to right from the left inset, so buttons in a row match. It keeps no state per
 * component, so the add and remove callbacks do nothing, and the minimum size equals the preferred
 * size.
 */
package gui.main.statics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out in one row, each as wide and as high as the largest preferred size, gap
 * pixels apart.
 */
public class EqualsLayout implements LayoutManager {

	private int gap;

	public EqualsLayout(int gap) {
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private Dimension largest(Container parent) {
		Dimension max = new Dimension(0, 0);
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			max.width = Math.max(max.width, d.width);
			max.height = Math.max(max.height, d.height);
		}
		return max;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension max = largest(parent);
		Insets in = parent.getInsets();
		int n = parent.getComponentCount();
		// For example, two buttons of preferred width 80 and 60 with gap 2 give 2*80 + 1*2 = 162,
		// plus insets. An empty container counts no gap.
		int width = n * max.width + Math.max(0, n - 1) * gap;
		return new Dimension(width + in.left + in.right, max.height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Dimension max = largest(parent);
		Insets in = parent.getInsets();
		int x = in.left;
		for (Component c : parent.getComponents()) {
			// Children are never stretched to the parent's width; any extra space stays at the
			// right.
			c.setBounds(x, in.top, max.width, max.height);
			x += max.width + gap;
		}
	}
}
