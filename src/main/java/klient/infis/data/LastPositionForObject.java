/*
 * Holds the latest reported state of one object, including position, speed, signals, fuel, engine
 * and ignition, tachograph values, dashboard values and input and output details. Most members
 * only get or set a field. lastStatus and lastActivity are '#'-separated strings decoded on each
 * read: field 0 is a time, field 2 a name and fields 3 onward attributes, while for lastStatus
 * field 1 is a duration in seconds. Neither string has a setter, so the constructor fixes both.
 */
package klient.infis.data;

import java.util.ArrayList;
import java.util.Locale;

public class LastPositionForObject {
	
	private int altitude;
	private int speed;
	private int rpm;
	private int gsmSignal;
	private int gpsSignal;  
	private int alarm;    
	private int warning;  
	private int fuel;
	private int tankCapacity;  
	private double voltage;
	private double temperature;  
	private boolean engine;   
	private boolean ignition;
	private int tachograph;
	private int tachograph2;
	private double latitude;
	private double longitude;
	private String revgeo;
	private double distance;
	private String dynstate;
	private int type;
	private GpsTimeDif gpsTimeDif;
	private int distanceType; 
	private String assistancePhoneNumber; 
	/**
	 * '#'-separated: time, duration in seconds, name, then any number of attribute fields.
	 */
	private String lastStatus; 
	/**
	 * Same '#' layout as lastStatus, but no getter reads field 1.
	 */
	private String lastActivity;
	private int objectDashboardIcon;
	private int recordDashboard;
	
	private ArrayList<InputDetails> arrayInputDetails;
	
	private double avgFuelCombust;
	
	private ArrayList<InputDetails> arrayOutputDetails;
	private int outputsSteering;
	
    /**
     * Parameter order differs from the field order: the output details come before
     * outputsSteering, and avgFuelCombust is last, so callers must follow this signature. Both
     * lists are stored by reference.
     */
    public LastPositionForObject(int altitude, int speed, int rpm, int gsm_signal, int gps_signal,
			int alarm, int warning, int fuel, int tank_capacity, double voltage,
			double temperature, boolean engine, boolean ignition, int tachograph, int tachograph2, double latitude,
			double longitude, String revgeo, double distance, String dynstate,
			int type, GpsTimeDif gpsTimeDif, int distanceType, String assistancePhoneNumber, String lastStatus, String lastActivity, int objectDashboardIcon, 
			int recordDashboard, ArrayList<InputDetails> arrayInputDetails, ArrayList<InputDetails> arrayOutputsDetails, int outputsSteering, double avgFuelCombust) {
		super();
		this.altitude = altitude;
		this.speed = speed;
		this.rpm = rpm;
		this.gsmSignal = gsm_signal;
		this.gpsSignal = gps_signal;
		this.alarm = alarm;
		this.warning = warning;
		this.fuel = fuel;
		this.tankCapacity = tank_capacity;
		this.voltage = voltage;
		this.temperature = temperature;
		this.engine = engine;
		this.ignition = ignition;
		this.tachograph = tachograph;
		this.tachograph2 = tachograph2;
		this.latitude = latitude;
		this.longitude = longitude;
		this.revgeo = revgeo;
		this.distance = distance;
		this.dynstate = dynstate;
		this.type = type;
		this.gpsTimeDif = gpsTimeDif;
		this.distanceType = distanceType;
		this.assistancePhoneNumber = assistancePhoneNumber;
		this.lastStatus = lastStatus;
		this.lastActivity = lastActivity;
		this.objectDashboardIcon = objectDashboardIcon;
		this.recordDashboard = recordDashboard;
		this.arrayInputDetails = arrayInputDetails;
		this.avgFuelCombust = avgFuelCombust;
		this.arrayOutputDetails = arrayOutputsDetails;
		this.outputsSteering = outputsSteering;
	}
	
    
    public int getOutputsSteering() {
		return outputsSteering;
	}


	public void setOutputsSteering(int outputsSteering) {
		this.outputsSteering = outputsSteering;
	}


	public ArrayList<InputDetails> getArrayOutputDetails() {
		return arrayOutputDetails;
	}


	public void setArrayOutputDetails(
			ArrayList<InputDetails> arrayOutputDetails) {
		this.arrayOutputDetails = arrayOutputDetails;
	}


	public double getAvgFuelCombust() {
		return avgFuelCombust;
	}


	public void setAvgFuelCombust(double avgFuelCombust) {
		this.avgFuelCombust = avgFuelCombust;
	}


	public int getObjectDashboardIcon() {
		return objectDashboardIcon;
	}


	public void setObjectDashboardIcon(int objectDashboardIcon) {
		this.objectDashboardIcon = objectDashboardIcon;
	}


	public int getRecordDashboard() {
		return recordDashboard;
	}


	public void setRecordDashboard(int recordDashboard) {
		this.recordDashboard = recordDashboard;
	}


	public String getDynstate() {
		return dynstate;
	}

	public void setDynstate(String dynstate) {
		this.dynstate = dynstate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public GpsTimeDif getGpsTimeDif() {
		return gpsTimeDif;
	}

	public void setGpsTimeDif(GpsTimeDif gpsTimeDif) {
		this.gpsTimeDif = gpsTimeDif;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setGpsSignal(int gpsSignal) {
		this.gpsSignal = gpsSignal;
	}

	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getRpm() {
		return rpm;
	}

	public void setRpm(int rpm) {
		this.rpm = rpm;
	}

	public int getGsmSignal() {
		return gsmSignal;
	}

	public void setGsmSignal(int gsm_signal) {
		this.gsmSignal = gsm_signal;
	}

	public int getGpsSignal() {
		return gpsSignal;
	}

	/**
	 * Writes the same gpsSignal field as setGpsSignal.
	 */
	public void setSat_used(int gps_signal) {
		this.gpsSignal = gps_signal;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public int getFuel() {
		return fuel;
	}

	public void setFuel(int fuel) {
		this.fuel = fuel;
	}

	public int getTankCapacity() {
		return tankCapacity;
	}

	public void setTankCapacity(int tank_capacity) {
		this.tankCapacity = tank_capacity;
	}

	public double getVoltage() {
		return voltage;
	}

	/**
	 * int overloads of setVoltage, setTemperature, setLatitude and setLongitude widen to double;
	 * an int argument picks this overload, so setVoltage(12) stores 12.0.
	 */
	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public boolean isEngine() {
		return engine;
	}

	public void setEngine(boolean engine) {
		this.engine = engine;
	}

	public boolean isIgnition() {
		return ignition;
	}

	public void setIgnition(boolean ignition) {
		this.ignition = ignition;
	}

	public int getTachograph() {
		return tachograph;
	}

	public void setTachograph(int tachograph) {
		this.tachograph = tachograph;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public String getRevgeo() {
		return revgeo;
	}

	public void setRevgeo(String revgeo) {
		this.revgeo = revgeo;
	}
	

	public int getDistanceType() {
		return distanceType;
	}

	public void setDistanceType(int distanceType) {
		this.distanceType = distanceType;
	}

	public String getAssistancePhoneNumber() {
		return assistancePhoneNumber;
	}

	public void setAssistancePhoneNumber(String assistancePhoneNumber) {
		this.assistancePhoneNumber = assistancePhoneNumber;
	}

	public String getLastStatus() {
		return lastStatus;
	}
	
	/**
	 * Returns field 0. String.split drops trailing empty fields, so "x##" yields only one field
	 * and the name and attribute getters return null for it.
	 */
	public String getLastStatusTime() {
		if (lastStatus != null) {
			String array[] = lastStatus.split("#");
			if (array.length > 0)
				return (array[0]);
		}
		return null;
	}
	
	
	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	/**
	 * Returns field 2, or null when the split gives fewer than three fields.
	 */
	public String getLastStatusName() {
		if (lastStatus != null) {
			String array[] = lastStatus.split("#");
			if (array.length > 2)
				return (array[2]);
		}
		return null;
	}
	
	/**
	 * Field 1 is read as seconds and broken into 365-day years, days, hours, minutes and seconds.
	 * Leading zero units are dropped but inner ones kept: 90061 gives "1d 1h 1m 1s" and 3605 gives
	 * "1h 0m 5s". A non-numeric field prints the stack trace and formats 0 as "0s".
	 */
	public String getLastStatusDurationTime() {
		if (lastStatus != null) {
			String array[] = lastStatus.split("#");
			if (array.length > 1) {
				int time = 0;
				try {
					time = Integer.parseInt(array[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 31536000 is 365 days of 86400 seconds each.
				int years = time / 31536000;
				int rem = time % 31536000;
				int days = rem / 86400;
				rem = rem % 86400;
				int hours = rem / 3600;
				rem = rem % 3600;
				int minutes = rem / 60;
				int sec = rem % 60;
				
				String returnValue = null;
				
				if (years != 0) {
					returnValue = String.format(Locale.getDefault(), "%dl %dd %dh %dm %ds", years, days, hours, minutes, sec);
				} else if (days != 0) {
					returnValue = String.format(Locale.getDefault(), "%dd %dh %dm %ds", days, hours, minutes, sec);
				} else if (hours != 0) {
					returnValue = String.format(Locale.getDefault(), "%dh %dm %ds", hours, minutes, sec);
				} else if (minutes != 0) {
					returnValue = String.format(Locale.getDefault(), "%dm %ds", minutes, sec);
				} else {
					returnValue = String.format(Locale.getDefault(), "%ds", sec);
				}
				return returnValue;
			}
		}
		return null;
	}
	
	/**
	 * Joins field 3 and every later field with " / ", so "t#5#n#a#b" returns "a / b"; returns null
	 * with fewer than four fields.
	 */
	public String getLastStatusAttributes() {
		if (lastStatus != null) {
			String array[] = lastStatus.split("#");
			if (array.length > 3) {
				String string = array[3];
				 
				for (int i = 4; array.length != i; i++)
					string += " / " + array[i];
				
				return  string;
			}
		}
		return null;
	}

	public String getLastActivity() {
		return lastActivity;
	}

	/**
	 * Returns field 0 of lastActivity, or null when lastActivity is null.
	 */
	public String getLastActivityTime() {
		if (lastActivity != null) {
			String array[] = lastActivity.split("#");
			if (array.length > 0)
				return (array[0]);
		}
		return null;
	}
	/**
	 * Returns field 2 of lastActivity, or null when it has fewer than three fields.
	 */
	public String getLastActivityName() {
		if (lastActivity != null) {
			String array[] = lastActivity.split("#");
			if (array.length > 2)
				return (array[2]);
		}
		return null;
	}
	/**
	 * Joins fields 3 onward of lastActivity with " / ", in the same way as
	 * getLastStatusAttributes.
	 */
	public String getLastActivityAttributes() {
		if (lastActivity != null) {
			String array[] = lastActivity.split("#");
			if (array.length > 3) {
				String string = array[3];
				 
				for (int i = 4; array.length != i; i++)
					string += " / " + array[i];
				
				return  string;
			}
		}
		return null;
	}


	public ArrayList<InputDetails> getArrayInputDetails() {
		return arrayInputDetails;
	}


	public void setArrayInputDetails(ArrayList<InputDetails> arrayInputDetails) {
		this.arrayInputDetails = arrayInputDetails;
	}


	public int getTachograph2() {
		return tachograph2;
	}


	public void setTachograph2(int tachograph2) {
		this.tachograph2 = tachograph2;
	}
}
