// Stand-in for AChartEngine's GraphicalView: a view drawing a line chart of the dataset with the renderer's
// settings; pan and zoom listeners are kept (this stand-in neither pans nor zooms).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomListener;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final ArrayList<PanListener> panListeners = new ArrayList<PanListener>();
	private final ArrayList<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * This constructor takes the dataset and renderer directly, where AChartEngine's public
	 * constructor takes a chart object.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	/**
	 * onButtons and onPinch are ignored here; in AChartEngine they decide whether the listener
	 * hears zoom-button zooms and pinch zooms.
	 */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		zoomListeners.add(listener);
	}

	/**
	 * Only the title, five evenly spaced y labels, the x text labels, the grid and the series
	 * lines are drawn; unlike AChartEngine, there is no legend, no axis titles, no point markers
	 * and no fill below the line.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
		double minY = renderer.getYAxisMin(), maxY = renderer.getYAxisMax();
		double sx = (right - left) / (maxX - minX == 0 ? 1 : maxX - minX);
		double sy = (bottom - top) / (maxY - minY == 0 ? 1 : maxY - minY);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(renderer.getAxesColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, top / 2 + paint.getTextSize() / 2, paint);
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int i = 0; i <= 4; i++) {
			float y = bottom - (bottom - top) * i / 4;
			if (renderer.isShowGrid()) {
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(Math.round(minY + (maxY - minY) * i / 4)), left - 2, y, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			float x = (float) (left + (label.getKey() - minX) * sx);
			if (x < left || x > right) {
				continue;
			}
			if (renderer.isShowGrid()) {
				canvas.drawLine(x, top, x, bottom, paint);
			}
			canvas.save();
			canvas.rotate(renderer.getXLabelsAngle(), x, bottom + paint.getTextSize());
			canvas.drawText(label.getValue(), x, bottom + paint.getTextSize(), paint);
			canvas.restore();
		}
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		paint.setStyle(Paint.Style.STROKE);
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			Path path = new Path();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - minX) * sx);
				float y = (float) (bottom - (series.getY(i) - minY) * sy);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}
}
