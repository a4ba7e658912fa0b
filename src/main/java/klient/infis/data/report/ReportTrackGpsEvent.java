/*
 * Reads one GPS track event from a Gson object, with the ReportTrackGpsConfig in the inherited
 * config field choosing which fuel fields are read. Distance comes through the inherited
 * readCanGpsDistance; stop and drive times become ReportTime, timestamps stay text and coordinates
 * become a new GeoPoint on each getter call.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;

import org.osmdroid.util.GeoPoint;

public class ReportTrackGpsEvent extends BaseReportParser {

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
     * Boxed so it can stay null: it is set only when the fuel key is "fPh" or through
     * setFuelHours.
     */
    private Double fuelHours;


    private double fuelConsumptionCan;

    /**
     * config must be set before parse, which casts it to ReportTrackGpsConfig and throws
     * ClassCastException for any other ReportConfig.
     */
    public ReportTrackGpsEvent(JsonObject jsonObject, ReportConfig config) {
        this.config = config;
        parse(jsonObject);
    }

    public void parse(JsonObject toParse) {
        readCanGpsDistance(toParse);
        // The local config shadows the field, so the checks below use the typed reference.
        ReportTrackGpsConfig config = (ReportTrackGpsConfig)this.config;
        Log.i("kamilll","event config to string "+config.toString());
        stopTime = new ReportTime(toParse.get("Rdu").getAsString());
        driveTime = new ReportTime(toParse.get("Tdu").getAsString());
        startTime = toParse.get("sTs").getAsString();
        finishTime = toParse.get("fTs").getAsString();

        // Example: with key "other" and an event holding "aFuG" but not "aFuC", fuelConsumption
        // takes the "aFuG" value and fuelConsumptionCan stays 0.
        if(config.getFuelConsumptionKey() != null){
            if( config.getFuelConsumptionKey().equals("fPh") ){
                // A missing "fPh" field gives 0.0, so fuelHours is not null after parse once the
                // key is "fPh".
                if( toParse.get("fPh") != null )
                    fuelHours = toParse.get("fPh").getAsDouble();
                else
                    fuelHours = 0.0;
            }

            if( config.getFuelConsumptionKey().equals("other") ){
                if( toParse.get("aFuG") != null )
                    fuelConsumption = toParse.get("aFuG").getAsDouble();
                if( toParse.get("aFuC") != null )
                    fuelConsumptionCan = toParse.get("aFuC").getAsDouble();
            }

        }
        // Without fuel info "Fus" is not read and fuelUsage stays 0; with it, "Fus" must be
        // present or the call throws.
        if(config.isFuelInfo()){
            fuelUsage = toParse.get("Fus").getAsDouble();
        }
        // The four coordinate fields, like "Rdu", "Tdu", "sTs" and "fTs" above, are required; a
        // missing one throws.
        startLatitude = toParse.get("sLa").getAsDouble();
        startLongitude = toParse.get("sLn").getAsDouble();
        finishLatitude = toParse.get("fLa").getAsDouble();
        finishLongitude = toParse.get("fLn").getAsDouble();
    }

    /**
     * True unless the drive time parsed to zero, as "00:00:00" does.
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

    public double getFuelConsumptionCan() {
        return fuelConsumptionCan;
    }

    public Double getFuelHours() {
        return fuelHours;
    }

    public void setFuelHours(Double fuelHours) {
        this.fuelHours = fuelHours;
    }

    /**
     * Omits fuelHours and appends the superclass text.
     */
    @Override
    public String toString() {
        return "ReportTrackGpsEvent{" +
                "startTime='" + startTime + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", stopTime=" + stopTime +
                ", driveTime=" + driveTime +
                ", fuelUsage=" + fuelUsage +
                ", fuelConsumption=" + fuelConsumption +
                ", fuelConsumptionCan=" + fuelConsumptionCan +
                ", startLatitude=" + startLatitude +
                ", startLongitude=" + startLongitude +
                ", finishLatitude=" + finishLatitude +
                ", finishLongitude=" + finishLongitude +
                "} " + super.toString();
    }
}
