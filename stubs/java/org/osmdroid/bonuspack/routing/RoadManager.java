// Stand-in for osmbonuspack's RoadManager: turns a Road into a Polyline overlay.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Polyline;

public class RoadManager {

	public static Polyline buildRoadOverlay(Road road, Context context) {
		Polyline polyline = new Polyline(context);
		polyline.setPoints(road.mRouteHigh);
		return polyline;
	}
}
