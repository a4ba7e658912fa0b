// Stand-in for osmbonuspack's Marker: a map overlay drawing its icon at its position, placed by its anchor.
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {
	private GeoPoint position = new GeoPoint(0.0, 0.0);
	private Drawable icon;
	private String title;
	private float anchorU = 0.5f;
	private float anchorV = 1.0f;
	private final Point point = new Point();

	public Marker(MapView mapView, ResourceProxy resourceProxy) {
		super(resourceProxy);
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Which point of the icon (fractions of its width and height) sits on the position. */
	public void setAnchor(float anchorU, float anchorV) {
		this.anchorU = anchorU;
		this.anchorV = anchorV;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || icon == null) {
			return;
		}
		mapView.getProjection().toPixels(position, point);
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		int left = point.x - (int) (w * anchorU);
		int top = point.y - (int) (h * anchorV);
		icon.setBounds(left, top, left + w, top + h);
		icon.draw(canvas);
	}
}
