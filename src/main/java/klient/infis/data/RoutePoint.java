/*
 * A GeoPoint built from integer microdegree coordinates that also carries a time string.
 */
package klient.infis.data;

import org.osmdroid.util.GeoPoint;

public class RoutePoint extends GeoPoint {

	private static final long serialVersionUID = 8223416663139212512L;
	private String time;
	
	public RoutePoint(int latitudeE6, int longitudeE6, String time) {
		super(latitudeE6, longitudeE6);
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}
