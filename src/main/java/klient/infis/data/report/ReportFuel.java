/*
 * Fuel report built on ReportStructure and holding ReportFuelObject entries. parseObjects fills
 * the list with at most one object taken from getNextObject. parsePart reads the "Dt" member of
 * the part JSON and passes each member's name and value to the first object as daily report times.
 * The date getters append a seconds field to the inherited start and finish times.
 */
package klient.infis.data.report;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReportFuel extends ReportStructure<ReportFuelObject> {

    private ArrayList<ReportFuelState> fuelStates;

    public ReportFuel(Report report, int reportType) {
        super(report, report.getStartTime(), report.getFinishTime(), reportType);
    }

    /**
     * reportObjects must hold at least one element, or get(0) throws IndexOutOfBoundsException.
     * Each entry is split on "=" into name and JSON-form value, so string values keep their
     * quotes.
     */
    public void getKeySet(JsonObject object) {
        Object[] entrySet = object.entrySet().toArray();
        for (int i = 0; i < entrySet.length; i++) {
            StringTokenizer sT = new StringTokenizer(entrySet[i].toString(), "=");
            reportObjects.get(0).setDailyReportsTime(sT.nextToken(), sT.nextToken());
        }
    }

    @Override
    void parsePart(String reportFuelPart) {
        // An empty report skips parsing, so the part string is never read.
        if (!isEmptyReport()) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(reportFuelPart).getAsJsonObject();
            getKeySet(jsonObject.get("Dt").getAsJsonObject());
        }
    }

    @Override
    void parseObjects() {
        // The list is replaced on every call, and stays empty for an empty report or when
        // getNextObject returns null.
        reportObjects = new ArrayList<>();
        if (!isEmptyReport()) {
            JsonObject temp = getNextObject();
            if (temp != null) {
                Log.i("reportlog", "get next object: " + temp.toString());
                reportObjects.add(new ReportFuelObject(temp));
            }
        }
    }

    /**
     * Adds a seconds field, so a time ending in "08:15" becomes "08:15:00".
     */
    public String getFullStartDate() {
        return startTime + ":00";
    }

    public String getFullEndDate() {
        return finishTime + ":00";
    }

    public ArrayList<ReportFuelState> getFuelStates() {
        return fuelStates;
    }

    public void setFuelStates(ArrayList<ReportFuelState> fuelStates) {
        this.fuelStates = fuelStates;
    }
}
