/*
 * Wraps the list of GeoPoint positions that make up an object's last route, returned as stored.
 */
package klient.infis.data;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

/**
 * Ostatnia trasa obiektu.
 */
public class ObjectRoute {
	private ArrayList<GeoPoint> points;

	public ObjectRoute(ArrayList<GeoPoint> points) {
		this.points = points;
	}

	public ArrayList<GeoPoint> getPoints() {
		return points;
	}
}
