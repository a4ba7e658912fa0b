/*
 * Builds a route from two JSON object strings: track points come from each member's "lat" and
 * "lng" values, and stop points from each member's "a" and "n" values, both read in the key order
 * Tools.getJsonObjectKeyset returns. The single-point constructor only creates stopPoints, holding
 * the start point, and leaves trackPoints null.
 */
package klient.infis.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import klient.infis.tools.Tools;

import org.osmdroid.util.GeoPoint;

public class Track {

	private ArrayList<GeoPoint> trackPoints;
	private ArrayList<GeoPoint> stopPoints;
	private int i;
	
	public Track(GeoPoint start) {
		stopPoints = new ArrayList<GeoPoint>();
		stopPoints.add(start);
	}
	
	/**
	 * Gson's getAsJsonObject throws IllegalStateException if either string does not parse to a
	 * JSON object.
	 */
	public Track(String track, String stops) {
		JsonParser parser = new JsonParser();
		trackPoints = new ArrayList<GeoPoint>();
		stopPoints = new ArrayList<GeoPoint>();
		parseTrackPoints(parser.parse(track).getAsJsonObject());
		parseStopPoints(parser.parse(stops).getAsJsonObject());
	}

	/**
	 * Appends to the existing list without clearing it, so a second call duplicates points; after
	 * the single-point constructor trackPoints is null.
	 */
	public void parseTrackPoints(JsonObject track) {
		
		i = 0;
		
		ArrayList<String> keyset = Tools.getJsonObjectKeyset(track);

		for (String key: keyset) {

			JsonObject temp = track.get(key).getAsJsonObject();
			trackPoints.add(new GeoPoint(temp.get("lat").getAsDouble(), temp.get("lng").getAsDouble()));
			i++;
		}
	}
	
	public void parseStopPoints(JsonObject stops) {
		i = 1;
		
		ArrayList<String> keyset = Tools.getJsonObjectKeyset(stops);

		for (String key: keyset) {

			JsonObject temp = stops.get(key).getAsJsonObject();
			// "a" is passed as latitude and "n" as longitude, following GeoPoint's constructor
			// order.
			stopPoints.add(new GeoPoint(temp.get("a").getAsDouble(), temp.get("n").getAsDouble()));
			i++;
		}
	}

	public ArrayList<GeoPoint> getTrackPoints() {
		return trackPoints;
	}

	public ArrayList<GeoPoint> getStopPoints() {
		return stopPoints;
	}
	
	
}
