/*
 * Holds the settings for a GPS track report: a fuel flag, JSON field names for GPS, CAN and Mhs
 * distance, fuel consumption, start and finish times and average speed, a distance type, and the
 * stored oMt and oTd values. ReportTrackGpsEvent reads the fuel flag and the fuel consumption key
 * to decide which fuel fields it parses.
 */
package klient.infis.data.report;

public class ReportTrackGpsConfig implements ReportConfig {

    private boolean fuelInfo;
    private String distanceGpsKey;
    private String distanceCanKey;
    private String distanceMhsKey;

    public String getDistanceCanKey() {
        return distanceCanKey;
    }
    public void setDistanceCanKey(String distanceCanKey) {
        this.distanceCanKey = distanceCanKey;
    }
    public boolean isFuelInfo() {
        return fuelInfo;
    }
    public void setFuelInfo(boolean fuelInfo) {
        this.fuelInfo = fuelInfo;
    }
    /**
     * Returns the GPS distance key set through setDistanceGpsKey; no other setter changes it.
     */
    public String getDistanceKey() {
        return distanceGpsKey;
    }
    public void setDistanceGpsKey(String distanceKey) {
        this.distanceGpsKey = distanceKey;
    }
    public String getDistanceMhsKey() {
        return distanceMhsKey;
    }
    public void setDistanceMhsKey(String distanceMhsKey) {
        this.distanceMhsKey = distanceMhsKey;
    }
    /**
     * ReportTrackGpsEvent reads fuel hours from "fPh" when this is "fPh", and GPS and CAN
     * consumption from "aFuG" and "aFuC" when it is "other"; null or any other value reads
     * neither.
     */
    private String fuelConsumptionKey;
    private String startTKey;
    private String finishTKey;
    private int distanceType;
    private String avgSpeedKey;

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
    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    public String getAvgSpeedKey() {
        return avgSpeedKey;
    }
    public void setAvgSpeedKey(String avgSpeedKey) {
        this.avgSpeedKey = avgSpeedKey;
    }

    private int oMt;
    private int oTd;

    public int getoMt() {
        return oMt;
    }

    public void setoMt(int oMt) {
        this.oMt = oMt;
    }
    
    public int getoTd() {
		return oTd;
	}
	public void setoTd(int oTd) {
		this.oTd = oTd;
	}
	
    /**
     * Lists only part of the fields; distanceMhsKey, avgSpeedKey, oMt and oTd are left out.
     */
    @Override
    public String toString() {
        return "ReportTrackGpsConfig{" +
                "fuelInfo=" + fuelInfo +
                ", distanceGpsKey='" + distanceGpsKey + '\'' +
                ", distanceCanKey='" + distanceCanKey + '\'' +
                ", fuelConsumptionKey='" + fuelConsumptionKey + '\'' +
                ", startTKey='" + startTKey + '\'' +
                ", finishTKey='" + finishTKey + '\'' +
                ", distanceType=" + distanceType +
                '}';
    }
}
