// Stand-in for osmbonuspack's Polyline: a map overlay drawing a line through its points.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Polyline extends Overlay {
	private final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Point point = new Point();

	public Polyline(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(10.0f);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setPoints(List<GeoPoint> points) {
		this.points.clear();
		this.points.addAll(points);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setWidth(float width) {
		paint.setStrokeWidth(width);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || points.size() < 2) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			mapView.getProjection().toPixels(points.get(i), point);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
