// Stand-in for GraphView 3's GraphView (com.jjoe64.graphview): a view drawing labels and grid, then hands
// each series to the subclass's drawSeries and, when shown, the legend to drawLegend.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * In this stub GraphView extends View and draws everything in onDraw. GraphView 3 instead extends
 * LinearLayout and draws through an inner content view.
 */
public abstract class GraphView extends View {

	/** One point of a series. */
	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	/** A series of points. */
	public static class GraphViewSeries {
		final GraphViewData[] values;

		public GraphViewSeries(GraphViewData[] values) {
			this.values = values;
		}
	}

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	private final ArrayList<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private String[] horlabels;
	private String[] verlabels;
	private boolean manualYAxis;
	private double manualMaxYValue;
	private double manualMinYValue;
	private boolean showLegend;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title == null ? "" : title;
	}

	public abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight,
			float border, double minX, double minY, double diffX, double diffY, float horstart);

	protected abstract void drawLegend(Canvas canvas, float height, float width);

	public void setManualYAxisBounds(double max, double min) {
		manualMaxYValue = max;
		manualMinYValue = min;
		manualYAxis = true;
	}

	public void setVerticalLabels(String[] verlabels) {
		this.verlabels = verlabels;
	}

	public void setHorizontalLabels(String[] horlabels) {
		this.horlabels = horlabels;
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float border = 20;
		float horstart = 50;
		float height = getHeight();
		float width = getWidth() - 1;
		float graphheight = height - 2 * border;
		float graphwidth = width - horstart;

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		if (manualYAxis) {
			minY = manualMinYValue;
			maxY = manualMaxYValue;
		}
		if (minX > maxX) {
			minX = maxX = 0;
		}
		if (minY > maxY) {
			minY = maxY = 0;
		}
		double diffX = maxX - minX == 0 ? 1 : maxX - minX;
		double diffY = maxY - minY == 0 ? 1 : maxY - minY;

		paint.setStrokeWidth(0);
		paint.setTextSize(16);
		// In this stub, vertical labels that were never set are not drawn, whereas GraphView 3
		// generates them from the Y range.
		if (verlabels != null) {
			int n = verlabels.length - 1;
			for (int i = 0; i < verlabels.length; i++) {
				float y = n == 0 ? border : graphheight / n * i + border;
				paint.setColor(Color.DKGRAY);
				canvas.drawLine(horstart, y, width, y, paint);
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(verlabels[i], 0, y, paint);
			}
		}
		// Likewise, missing horizontal labels are skipped here, while GraphView 3 generates them
		// from the X range.
		if (horlabels != null) {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < horlabels.length; i++) {
				float x = horstart + graphwidth / horlabels.length * (i + 0.5f);
				canvas.drawText(horlabels[i], x, height - 4, paint);
			}
		}
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, horstart + graphwidth / 2, border - 4, paint);

		for (GraphViewSeries s : series) {
			drawSeries(canvas, s.values, graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart);
		}
		if (showLegend) {
			drawLegend(canvas, height, width);
		}
	}
}
