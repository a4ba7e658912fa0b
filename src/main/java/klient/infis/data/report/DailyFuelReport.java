/*
 * Parses one day's fuel report from a JSON string. The constructor runs parse, which reads the
 * distance through the base class and the consumption and combustion values at keys taken from a
 * ReportFuelConfig. It then collects the numbered entries under "evt" as events. Callers walk the
 * events through a cursor: resetEventIterator, then getNextEvent up to getEventsSize times.
 */
package klient.infis.data.report;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class DailyFuelReport extends BaseReportParser {
    private double fuelConsumption;
    private double fuelCombustion;
    /**
     * Shared cursor: parseEvents uses it as the key counter and leaves it past the last key, so
     * resetEventIterator must run before the first getNextEvent.
     */
    private int i;
    private String day;
    private ArrayList<ReportFuelEvent> events;
    private ArrayList<ReportFuelState> fuelStates;

    public DailyFuelReport(String data, String day, ReportConfig config) {
        this.day = day;
        // Assigned before parse, because readDistance and the cast in parse both need it.
        this.config = config;
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(data).getAsJsonObject();
        parse(jsonObject);
        parseEvents(jsonObject.get("evt").getAsJsonObject());
    }

    public void parse(JsonObject toParse) {
        // The config passed to the constructor must be a ReportFuelConfig, or this cast throws
        // ClassCastException.
        ReportFuelConfig config = (ReportFuelConfig) this.config;
        readDistance(toParse);
        // A null key skips the read and leaves the value at 0.0.
        if (config.getFuelConsumptionKey() != null) {
            fuelConsumption = toParse.get(config.getFuelConsumptionKey()).getAsDouble();
        }
        if (config.getFuelCombustionKey() != null) {
            fuelCombustion = toParse.get(config.getFuelCombustionKey()).getAsDouble();
        }
    }

    private void parseEvents(JsonObject toParse) {
        events = new ArrayList<ReportFuelEvent>();
        i = 0;
        // Keys run "0", "1", ... and reading stops at the first missing one. An event whose "Tdu"
        // is "00:00:00" is skipped, so the list can be shorter than the number of keys.
        while (toParse.get(Integer.toString(i)) != null) {
            JsonObject event = toParse.get(Integer.toString(i++)).getAsJsonObject();
            if (event.get("Tdu").getAsString().compareTo("00:00:00") != 0) {
                events.add(new ReportFuelEvent(event, config));
            }
        }
    }

    public void resetEventIterator() {
        i = 0;
    }

    public int getEventsSize() {
        return events.size();
    }

    /**
     * There is no bounds check; reading past getEventsSize throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public ReportFuelEvent getNextEvent() {
        return events.get(i++);
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public double getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public double getFuelCombustion() {
        return fuelCombustion;
    }

    public void setFuelCombustion(double fuelCombustion) {
        this.fuelCombustion = fuelCombustion;
    }

    /**
     * Appends times so the day covers midnight through the last second.
     */
    public String getFullStartDate() {
        return day + " 00:00:00";
    }

    public String getFullEndDate() {
        return day + " 23:59:59";
    }

    public ArrayList<ReportFuelState> getFuelStates() {
        return fuelStates;
    }

    public void setFuelStates(ArrayList<ReportFuelState> fuelStates) {
        this.fuelStates = fuelStates;
    }
}
