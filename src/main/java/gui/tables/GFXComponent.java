/*
 * A panel that shows one JFreeChart at a time. createTetra draws a scatter plot of XY series, and
 * createChart draws a 3D bar chart of category counts. Each of them first removes whatever the
 * panel held. createDataset turns a map of labels to counts into a category dataset that
 * createChart can draw. Both chart methods size their chart panel 40 pixels narrower and 60 pixels
 * shorter than this panel's current size, then call revalidate so the layout picks up the new
 * child.
 */
package gui.tables;

import gui.main.statics.StaticMessages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class GFXComponent extends JXPanel {
	private static Logger log = Logger.getLogger(GFXComponent.class);

	public JXPanel createComponent() {
		return this;
	}

	/**
	 * Clears every child component; an exception from removeAll is logged instead of thrown.
	 */
	public void remove() {
		try {
			this.removeAll();
		} catch (Exception e) {
			log.error("No GFX to remove.");
		}
	}

	/**
	 * The subject label goes on the x axis and the query label on the y axis. The three flags turn
	 * off the legend and URLs and keep tooltips.
	 */
	public void createTetra(XYSeriesCollection data, String query, String subject) {
		log.debug("new tetra");
		this.removeAll();
		JFreeChart chart = ChartFactory.createScatterPlot("Tetra distribution", subject, query, data, PlotOrientation.VERTICAL,
				false, true, false);
		chart.setTitle(new TextTitle("Tetra Distribution", new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12)));

		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		chart.setBackgroundPaint(java.awt.Color.white);
		chart.setAntiAlias(true);
		chart.setTextAntiAlias(true);

		XYPlot plot = chart.getXYPlot();

		// This cast works because a scatter plot from ChartFactory uses a line-and-shape renderer.
		// Every series is then given the same green colour and a small rounded-rectangle marker,
		// so the points are not told apart by series.
		XYLineAndShapeRenderer xyLineAndShapeRenderer = (XYLineAndShapeRenderer) plot.getRenderer();
		plot.setBackgroundPaint(java.awt.Color.white);

		// The marker is 4 by 4 with 4-unit corner arcs and is placed 4 units off the point's
		// origin.
		Shape shape = new RoundRectangle2D.Double(4.0, 4.0, 4.0, 4.0, 4.0, 4.0);

		for (int i = 0; i < data.getSeriesCount(); i++) {
			xyLineAndShapeRenderer.setSeriesPaint(i, StaticMessages.GREEN);
			xyLineAndShapeRenderer.setSeriesShape(i, shape);
		}
		plot.setRenderer(xyLineAndShapeRenderer);

		plot.setBackgroundAlpha(0.6f);
		ValueAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));

		// The second argument asks ChartPanel to buffer its drawing offscreen.
		ChartPanel panel = new ChartPanel(chart, true);
		panel.setBackground(Color.white);
		panel.setPreferredSize(new java.awt.Dimension(getWidth()-40, getHeight() -60));

		add(panel);
		revalidate();
	}

	/**
	 * Each entry is used as both the row key and the column key, so every label becomes its own
	 * series with one bar. This is why createChart colours bars by series index. For example, the
	 * entries {"a":3, "b":5} give two series, each holding one value.
	 */
	public CategoryDataset createDataset(HashMap<String, Integer> hash) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		for (Map.Entry<String, Integer> entry : hash.entrySet()) {
			dataset.addValue(entry.getValue(), entry.getKey(), entry.getKey());
		}
		return dataset;
	}

	/**
	 * The type is compared with three tool constants to pick the axis labels and the panel name.
	 * For any other type, the titles and the name stay empty strings.
	 */
	public void createChart(DefaultCategoryDataset hash, String type) {
		this.removeAll();
		String chartTitle = "", xAxis = "", yAxis = "", chartName = "";

		java.awt.Font allFont = new Font("SansSerif", Font.BOLD, 12);

		if (type.equals(StaticMessages.TOOL_ANIb)) {
			chartTitle = "";
			xAxis = "Percentage Identity";
			yAxis = "Number of fragments";
			chartName = "ANIChart";
		} else if (type.equals(StaticMessages.TOOL_ANIm)) {
			chartTitle = "";
			xAxis = "Alignment Length";
			yAxis = "Number of fragments";
			chartName = "SequenceChart";
		} else if (type.equals(StaticMessages.TOOL_SEQUENCE)) {
			chartTitle = "";
			xAxis = "Length [Nucleotides]";
			yAxis = "Number of fragments";
			chartName = "EMAChart";
		}

		JFreeChart chart = ChartFactory.createBarChart3D(chartTitle, xAxis, yAxis, hash, PlotOrientation.VERTICAL, false,
				true, false);
		chart.getTitle().setFont(allFont);
		chart.setBackgroundPaint(java.awt.Color.white);
		chart.setBorderPaint(java.awt.Color.black);
		chart.setBorderStroke(new java.awt.BasicStroke(2.0f));
		chart.setBorderVisible(true);
		chart.setAntiAlias(true);
		chart.setTextAntiAlias(true);
		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(java.awt.Color.white);

		plot.setRangeGridlinePaint(java.awt.Color.black);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setLabelFont(allFont);
		// Integer tick units keep the count axis from showing fractional steps.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabelFont(allFont);
		// Category labels are turned upward by pi/6, which is 30 degrees, so long range labels
		// fit.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));

		BarRenderer barConfig = (BarRenderer) plot.getRenderer();
		barConfig.setDrawBarOutline(true);

		// Only series 0 to 4 get explicit colours. A dataset with more series, such as the ten
		// identity bins, leaves the rest on the renderer's default paints.
		barConfig.setSeriesPaint(0, StaticMessages.GREEN);
		barConfig.setSeriesPaint(1, StaticMessages.JCOAST_BLUE);
		barConfig.setSeriesPaint(2, StaticMessages.JCOAST_ORANGE);
		barConfig.setSeriesPaint(3, StaticMessages.JCOAST_GREEN8);
		barConfig.setSeriesPaint(4, Color.yellow);

		ChartPanel chartPanel = new ChartPanel(chart);
		// The chart panel carries the name chosen above, so a given chart can be told apart by its
		// component name.
		chartPanel.setName(chartName);
		chartPanel.setPreferredSize(new java.awt.Dimension(getWidth() - 40, getHeight()-60));
		add(chartPanel);
		revalidate();
	}
}
