// Stand-in for AChartEngine's XYMultipleSeriesRenderer: the look and the visible range of a chart
// and its per-series renderers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The axis titles, legend, point size, x label count, background, zoom and pan settings are stored
 * without getters, so nothing drawn depends on them, unlike AChartEngine.
 */
public class XYMultipleSeriesRenderer {
	private final ArrayList<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private float axisTitleTextSize = 12;
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float pointSize = 3;
	private float xLabelsAngle;
	private int[] margins = { 20, 30, 10, 20 };
	private int axesColor = Color.LTGRAY;
	private int xLabels = 5;
	private boolean applyBackgroundColor;
	private boolean fitLegend;
	private boolean showGrid;
	private boolean showLegend = true;
	private boolean zoomEnabled = true;
	/**
	 * The range starts at 0 here, so an axis that is never set spans nothing and GraphicalView
	 * scales it by 1; in AChartEngine an unset bound is worked out from the data.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private double[] panLimits;
	private double[] zoomLimits;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setXLabelsAngle(float angle) {
		xLabelsAngle = angle;
	}

	public float getXLabelsAngle() {
		return xLabelsAngle;
	}

	/** Margins: top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	/** Range: minX, maxX, minY, maxY. */
	public void setRange(double[] range) {
		xAxisMin = range[0];
		xAxisMax = range[1];
		yAxisMin = range[2];
		yAxisMax = range[3];
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	/** Pan limits: minX, maxX, minY, maxY. */
	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		this.zoomLimits = zoomLimits;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void clearXTextLabels() {
		xTextLabels.clear();
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}
}
