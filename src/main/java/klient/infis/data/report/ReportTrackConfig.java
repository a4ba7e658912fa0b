/*
 * Holds the settings for a track report: a fuel flag, the JSON field names for distance, CAN
 * distance, fuel consumption and start and finish times, and a distance type, all set through
 * setters and left null, false or 0 until then.
 */
package klient.infis.data.report;

public class ReportTrackConfig implements ReportConfig {

	private boolean fuelInfo;
	private String distanceKey;
	private String distanceCanKey;
	@Override
	public String getDistanceCanKey() {
		return distanceCanKey;
	}
	@Override
	public String getDistanceMhsKey() {
		// Always null here; this config stores no such key.
		return null;
	}

	public void setDistanceCanKey(String distanceCanKey) {
		this.distanceCanKey = distanceCanKey;
	}

	/**
	 * Field name ReportTrackEvent looks up for fuel consumption; when the event JSON lacks that
	 * field, the event's consumption is 0.
	 */
	private String fuelConsumptionKey;
	private String startTKey;
	private String finishTKey;
	private int distanceType;
	public boolean isFuelInfo() {
		return fuelInfo;
	}
	public void setFuelInfo(boolean fuelInfo) {
		this.fuelInfo = fuelInfo;
	}
	public String getDistanceKey() {
		return distanceKey;
	}
	public void setDistanceKey(String distanceKey) {
		this.distanceKey = distanceKey;
	}
	public String getFuelConsumptionKey() {
		return fuelConsumptionKey;
	}
	public void setFuelConsumptionKey(String fuelConsumptionKey) {
		this.fuelConsumptionKey = fuelConsumptionKey;
	}
	public String getStartTKey() {
		return startTKey;
	}
	public void setStartTKey(String startTKey) {
		this.startTKey = startTKey;
	}
	public String getFinishTKey() {
		return finishTKey;
	}
	public void setFinishTKey(String finishTKey) {
		this.finishTKey = finishTKey;
	}

	public int getDistanceType() {
		return distanceType;
	}

	/**
	 * getoMt and getoTd always return 0 for this config, unlike ReportTrackGpsConfig, which stores
	 * both.
	 */
	@Override
	public int getoMt() {
		return 0;
	}
	
	@Override
	public int getoTd() {
		return 0;
	}
	
	public void setDistanceType(int distanceType) {
		this.distanceType = distanceType;
	}
	
	@Override
	public String toString() {
		return "ReportTrackConfig{" +
				"fuelInfo=" + fuelInfo +
				", distanceKey='" + distanceKey + '\'' +
				", distanceCanKey='" + distanceCanKey + '\'' +
				", fuelConsumptionKey='" + fuelConsumptionKey + '\'' +
				", startTKey='" + startTKey + '\'' +
				", finishTKey='" + finishTKey + '\'' +
				", distanceType=" + distanceType +
				'}';
	}
}
