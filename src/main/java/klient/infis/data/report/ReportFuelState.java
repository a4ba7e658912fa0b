/*
 * One fuel level sample, with its date and time stored separately. The two-argument constructor
 * splits a space-separated date-time string through parseFullDate, and getFullDate joins the two
 * parts back together.
 */
package klient.infis.data.report;

import java.util.StringTokenizer;

public class ReportFuelState {
	private String date;
	private String time;
	private double fuelState;

	/**
	 * Leaves date and time null, so getFullDate returns "null null" until the setters or
	 * parseFullDate fill them.
	 */
	public ReportFuelState() {

	}

	public ReportFuelState(String date, double fuelState) {
		super();
		parseFullDate(date);
		this.fuelState = fuelState;
	}

	public void parseFullDate(String date) {
		// Only the first two space-separated tokens are kept. Fewer than two tokens throws
		// NoSuchElementException.
		StringTokenizer sT = new StringTokenizer(date, " ");
		this.date = sT.nextToken();
		this.time = sT.nextToken();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getFuelState() {
		return fuelState;
	}

	public void setFuelState(double fuelState) {
		this.fuelState = fuelState;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public String getFullDate() {
		return date + " " + time;
	}

	@Override
	public String toString() {
		return "ReportFuelState{" +
				"date='" + date + '\'' +
				", time='" + time + '\'' +
				", fuelState=" + fuelState +
				'}';
	}
}
