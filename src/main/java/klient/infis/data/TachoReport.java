/*
 * Bundles four ReportTime totals (rest, work, drive and available) with a Driver for one
 * tachograph report. It is a plain holder with a constructor and accessors and no logic.
 */
package klient.infis.data;

import klient.infis.data.report.Driver;
import klient.infis.data.report.ReportTime;

public class TachoReport {
	
	private ReportTime restTime;
	private ReportTime workTime;
	private ReportTime driveTime;
	private ReportTime availableTime;
	/**
	 * Despite its name, this holds one Driver, not a collection.
	 */
	private Driver driverList;

	
	public TachoReport(ReportTime restTime, ReportTime workTime,
			ReportTime driveTime, ReportTime availableTime, Driver driverList) {
		super();
		this.restTime = restTime;
		this.workTime = workTime;
		this.driveTime = driveTime;
		this.availableTime = availableTime;
		this.driverList = driverList;
	}
	public ReportTime getRestTime() {
		return restTime;
	}
	public void setRestTime(ReportTime restTime) {
		this.restTime = restTime;
	}
	public ReportTime getWorkTime() {
		return workTime;
	}
	public void setWorkTime(ReportTime workTime) {
		this.workTime = workTime;
	}
	public ReportTime getDriveTime() {
		return driveTime;
	}
	public void setDriveTime(ReportTime driveTime) {
		this.driveTime = driveTime;
	}
	public ReportTime getAvailableTime() {
		return availableTime;
	}
	public void setAvailableTime(ReportTime availableTime) {
		this.availableTime = availableTime;
	}
	public Driver getDriverList() {
		return driverList;
	}
	public void setDriverList(Driver driverList) {
		this.driverList = driverList;
	}
	
	
}
