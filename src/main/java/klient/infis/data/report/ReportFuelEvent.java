/*
 * Turns one fuel event JSON object into a start and end date and time, a distance, and two fuel
 * figures. The constructor stores the config before calling parse, because parse casts it to
 * ReportFuelConfig to learn which key holds the consumption value. The combustion value is always
 * read from the fixed key "Fus". The list of fuel states is never filled by parsing and only
 * arrives through setFuelStates.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReportFuelEvent extends BaseReportParser {

	private String startDate;
	private String endDate;

	private String startTime;
	private String endTime;
	private double fuelConsumption;
	private double fuelCombustion;
	private ArrayList<ReportFuelState> fuelStates;

	public ReportFuelEvent(JsonObject jsonObject, ReportConfig config) {
		super();
		// Must come before parse. parse casts this config to ReportFuelConfig, and a config of any
		// other type throws ClassCastException.
		this.config = config;
		parse(jsonObject);
	}

	public void parse(JsonObject toParse) {
		readDistance(toParse);

		// "sTs" and "fTs" are each split on spaces into a date token followed by a time token. A
		// value without a second token makes nextToken throw NoSuchElementException.
		StringTokenizer startST = new StringTokenizer(toParse.get("sTs")
				.getAsString(), " ");
		StringTokenizer finishST = new StringTokenizer(toParse.get("fTs")
				.getAsString(), " ");

		startDate = startST.nextToken();
		endDate = finishST.nextToken();

		startTime = startST.nextToken();
		endTime = finishST.nextToken();

		String fuelConsumptionKey = ((ReportFuelConfig)config).getFuelConsumptionKey();
		// If the configured key is absent, Gson's get returns null and getAsDouble throws
		// NullPointerException.
		fuelConsumption = toParse.get(fuelConsumptionKey).getAsDouble();
		fuelCombustion = toParse.get("Fus").getAsDouble();
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public double getFuelConsumption() {
		return fuelConsumption;
	}

	public double getFuelCombustion() {
		return fuelCombustion;
	}

	/**
	 * Joins the parts with a single space, which rebuilds the source text when that text held
	 * exactly one space.
	 */
	public String getFullStartDate() {
		return startDate + " " + startTime;
	}

	public String getFullEndDate() {
		return endDate + " " + endTime;
	}

	public ArrayList<ReportFuelState> getFuelStates() {
		return fuelStates;
	}

	public void setFuelStates(ArrayList<ReportFuelState> fuelStates) {
		this.fuelStates = fuelStates;
	}

}
