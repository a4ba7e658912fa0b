// Stand-in for osmbonuspack's Road: a route as the list of its way points.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public class Road {
	public final ArrayList<GeoPoint> mRouteHigh;

	public Road(ArrayList<GeoPoint> waypoints) {
		mRouteHigh = new ArrayList<GeoPoint>(waypoints);
	}
}
