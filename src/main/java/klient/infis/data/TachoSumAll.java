/*
 * Holds tachograph sum totals for rest, available, work, drive and a second rest value. All are
 * kept as strings exactly as passed in, with no parsing or arithmetic.
 */
package klient.infis.data;

public class TachoSumAll {

	private String rest;
	private String available;
	private String work;
	private String drive;
	
	private String secondRest;
	
	/**
	 * The second rest value is the last parameter, after drive.
	 */
	public TachoSumAll(String rest, String available, String work,
			String drive, String second_rest) {
		super();
		this.rest = rest;
		this.available = available;
		this.work = work;
		this.drive = drive;
		this.secondRest = second_rest;
	}
	public String getRest() {
		return rest;
	}
	public void setRest(String rest) {
		this.rest = rest;
	}
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}
	public String getDrive() {
		return drive;
	}
	public void setDrive(String drive) {
		this.drive = drive;
	}
	public String getSecondRest() {
		return secondRest;
	}
	public void setSecondRest(String second_rest) {
		this.secondRest = second_rest;
	}
	
	
	
}
