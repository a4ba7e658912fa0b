// Stand-in for AChartEngine's ZoomListener: told when the chart has been zoomed or its zoom reset.
package org.achartengine.tools;

public interface ZoomListener {
	void zoomApplied(ZoomEvent e);

	void zoomReset();
}
