/*
 * ReportConfig for fuel reports. The distance key, distance type and two fuel keys are settable,
 * while the CAN key, MHS key, oTd and oMt are fixed at null or 0. DailyFuelReport reads distance
 * through readDistance, which uses only distanceKey and distanceType. The two fuel keys, when
 * non-null, tell DailyFuelReport.parse which members to read.
 */
package klient.infis.data.report;

public class ReportFuelConfig implements ReportConfig {

    private String distanceKey;
    private String fuelConsumptionKey;
    private String fuelCombustionKey;
    private int distanceType;

    public void setDistanceKey(String distanceKey) {
        this.distanceKey = distanceKey;
    }

    public void setFuelConsumptionKey(String fuelConsumptionKey) {
        this.fuelConsumptionKey = fuelConsumptionKey;
    }

    public void setFuelCombustionKey(String fuelCombustionKey) {
        this.fuelCombustionKey = fuelCombustionKey;
    }

    @Override
    public String getDistanceKey() {
        return distanceKey;
    }

    @Override
    public String getDistanceCanKey() {
        // No CAN distance key exists for this report kind.
        return null;
    }

    @Override
    public String getDistanceMhsKey() {
        return null;
    }

    @Override
    public int getoTd() {
        // With oTd fixed at 0, readCanGpsDistance at type 0 reads no distances.
        return 0;
    }

    public String getFuelConsumptionKey() {
        return fuelConsumptionKey;
    }

    /**
     * A null key makes DailyFuelReport.parse skip combustion, leaving it at 0.0.
     */
    public String getFuelCombustionKey() {
        return fuelCombustionKey;
    }

    @Override
    public int getDistanceType() {
        return distanceType;
    }

    @Override
    public int getoMt() {
        return 0;
    }

    /**
     * Any non-zero value makes readDistance also read the "mhs" member.
     */
    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    @Override
    public String toString() {
        return "ReportFuelConfig{" +
                "distanceKey='" + distanceKey + '\'' +
                ", fuelConsumptionKey='" + fuelConsumptionKey + '\'' +
                ", fuelCombustionKey='" + fuelCombustionKey + '\'' +
                ", distanceType=" + distanceType +
                '}';
    }
}
