// Stand-in for AChartEngine's PointStyle: the shape drawn at each point of a series.
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
