/*
 * Reads one track event from a Gson object: distance through the inherited readDistance, stop and
 * drive times as ReportTime, start and finish timestamps as text, fuel usage and consumption, and
 * start and finish coordinates that getStartPoint and getFinishPoint turn into a new GeoPoint on
 * each call.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

import org.osmdroid.util.GeoPoint;

public class ReportTrackEvent extends BaseReportParser {

	private String startTime;
	private String finishTime;
	private ReportTime stopTime;
	private ReportTime driveTime;
	private double fuelUsage;
	private double fuelConsumption;
	private double startLatitude;
	private double startLongitude;
	private double finishLatitude;
	private double finishLongitude;
	
	
	/**
	 * config must be set before parse, which casts it to ReportTrackConfig; any other ReportConfig
	 * type throws ClassCastException.
	 */
	public ReportTrackEvent(JsonObject jsonObject, ReportConfig config) {
		this.config = config;
		parse(jsonObject);
	}

	public void parse(JsonObject toParse) {
		readDistance(toParse);
		// "Rdu", "Tdu", "sTs", "fTs", "Fus" and the four coordinate fields are required: Gson
		// returns null for a missing one and the call on it throws.
		stopTime = new ReportTime(toParse.get("Rdu").getAsString());
		driveTime = new ReportTime(toParse.get("Tdu").getAsString());
		startTime = toParse.get("sTs").getAsString();
		finishTime = toParse.get("fTs").getAsString();
		fuelUsage = toParse.get("Fus").getAsDouble();
		final String fuelConsumptionKey = ((ReportTrackConfig) config).getFuelConsumptionKey();
		fuelConsumption = toParse.get(fuelConsumptionKey) == null ? 0 : toParse.get(fuelConsumptionKey).getAsDouble();
		startLatitude = toParse.get("sLa").getAsDouble();
		startLongitude = toParse.get("sLn").getAsDouble();
		finishLatitude = toParse.get("fLa").getAsDouble();
		finishLongitude = toParse.get("fLn").getAsDouble();
	}

	/**
	 * A drive time of "00:00:00" parses to zero, so such an event is not a drive.
	 */
	public boolean isEventDrive(){
		return !driveTime.isTimeZero();
	}

	public String getStartTime() {
		return startTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public ReportTime getStopTime() {
		return stopTime;
	}

	public ReportTime getDriveTime() {
		return driveTime;
	}

	public double getFuelUsage() {
		return fuelUsage;
	}

	public double getFuelConsumption() {
		return fuelConsumption;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public double getFinishLatitude() {
		return finishLatitude;
	}

	public double getFinishLongitude() {
		return finishLongitude;
	}

	public GeoPoint getStartPoint(){
		return new GeoPoint(startLatitude, startLongitude);
	}
	
	public GeoPoint getFinishPoint(){
		return new GeoPoint(finishLatitude, finishLongitude);
	}
}
