/*
 * Parses one day's GPS track report from a JSON string. The constructor reads distances through
 * readCanGpsDistance and fuel values at keys chosen by a ReportTrackGpsConfig. It also reads
 * optional start and finish temperatures, and the required stop and drive times, coordinates and
 * timestamps. It then collects every numbered "evt" entry as an event. Events are read through a
 * cursor reset by resetEventIterator and advanced by getNextEvent.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

//informacje o raporcie
public class DailyTrackGpsReport extends BaseReportParser {

    private String day;

    private double fuelConsumption;

    private double fuelConsumptionCan;

    /**
     * A boxed Double that stays null unless the fuel key is "fPh".
     */
    private Double fuelHours;

    private double startT;

    private double finishT;

    private double fuelUsage;

    private String stopTime;

    private String driveTime;

    private String startTime;

    private String finishTime;

    //współrzędne
    private double startLatitude;

    private double startLongitude;

    private double finishLatitude;

    private double finishLongitude;

    private ArrayList<ReportTrackGpsEvent> events;

    /**
     * Cursor for getNextEvent; it starts at 0 from the field default.
     */
    private int i;


    public DailyTrackGpsReport(String dailyReport, String day, ReportConfig config) {
        Log.i("reportlog", "doszedlem az tutaj config");
        // The list and config are set before parse, because parseEvents adds to the list and both
        // parse and readCanGpsDistance read config.
        events = new ArrayList<>();
        this.day = day;
        this.config = config;
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(dailyReport).getAsJsonObject();
        parse(jsonObject);
        parseEvents(jsonObject.get("evt").getAsJsonObject());
    }

    protected void parse(JsonObject toParse) {
        // The result is discarded; this call only throws when "dst" is missing or not an object.
        toParse.get("dst").getAsJsonObject();

         readCanGpsDistance(toParse);

        // The config must be a ReportTrackGpsConfig, or this cast throws ClassCastException.
        ReportTrackGpsConfig config = (ReportTrackGpsConfig) this.config;

        // The key "fPh" fills fuelHours, and "other" fills both consumption values from "aFuG" and
        // "aFuC". Any other key reads nothing, leaving the values at 0.0.
        if (config.getFuelConsumptionKey() != null) {
            if (config.getFuelConsumptionKey().equals("fPh")) {
                fuelHours = toParse.get("fPh").getAsDouble();
            }
            if (config.getFuelConsumptionKey().equals("other")) {
                fuelConsumption = toParse.get("aFuG").getAsDouble();
                fuelConsumptionCan = toParse.get("aFuC").getAsDouble();
            }

        }
        // "Fus" is read only when the config reports fuel info; otherwise usage stays 0.0.
        if (config.isFuelInfo()) {
            fuelUsage = toParse.get("Fus").getAsDouble();
        }

        // Both temperature keys must be set and "Tmp" present; otherwise startT and finishT stay
        // 0.0.
        if (config.getStartTKey() != null && config.getFinishTKey() != null) {
            if (toParse.get("Tmp") != null) {
                JsonObject tempT = toParse.get("Tmp").getAsJsonObject();
                startT = tempT.get(config.getStartTKey()).getAsDouble();
                finishT = tempT.get(config.getFinishTKey()).getAsDouble();
            }
        }

        // These members are required, so a missing one throws NullPointerException and aborts the
        // constructor.
        stopTime = toParse.get("rTi").getAsString();
        driveTime = toParse.get("wTi").getAsString();

        startLatitude = toParse.get("sLa").getAsDouble();
        startLongitude = toParse.get("sLn").getAsDouble();

        finishLatitude = toParse.get("fLa").getAsDouble();
        finishLongitude = toParse.get("fLn").getAsDouble();

        startTime = toParse.get("sTs").getAsString();
        finishTime = toParse.get("fTs").getAsString();

    }

    private void parseEvents(JsonObject toParse) {
        int index = 0;
        // Keys must run consecutively from "0". Unlike the fuel report, every event is kept with
        // no filter.
        while (toParse.get(Integer.toString(index)) != null) {

            JsonObject event = toParse.get(Integer.toString(index++)).getAsJsonObject();

            events.add(new ReportTrackGpsEvent(event, config));

        }
    }

    public void resetEventIterator() {
        i = 0;
    }

    public int getEventsSize() {
        return events.size();
    }

    /**
     * There is no bounds check; reading past getEventsSize throws IndexOutOfBoundsException.
     */
    public ReportTrackGpsEvent getNextEvent() {
        return events.get(i++);
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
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

    public Double getFuelHours() {
        return fuelHours;
    }

    public void setFuelHours(Double fuelHours) {
        this.fuelHours = fuelHours;
    }

    public double getFuelUsage() {
        return fuelUsage;
    }

    public double getFuelConsumption() {
        return fuelConsumption;
    }

    public double getFuelConsumptionCan() {
        return fuelConsumptionCan;
    }

    public String getDay() {
        return day;
    }
}
