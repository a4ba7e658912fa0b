/*
 * Requests fuel graph data for one object and time range, then turns the JSON string in
 * report_graph_data into a list of time and fuel readings. getResponseObject walks the numbered
 * entries of the "fuel" object in index order and tracks the lowest and highest fuel value. The
 * returned list holds one state per entry followed by the minimum and then the maximum, so n
 * entries yield n + 2 elements.
 */
package klient.infis.connect;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import klient.infis.data.report.ReportFuelState;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetReportGraphFuelFEObject extends Connector<ArrayList<ReportFuelState>> {

    private String sessionId;
    private String startTime;
    private String stopTime;
    private String reportId;

    public GetReportGraphFuelFEObject(String sessionId, String objectId, int reportId, String startTime, String stopTime) {
        super("getReportGraphFuelFEObject");
        this.sessionId = sessionId;
        this.objectNumber = objectId;
        this.reportId = Integer.toString(reportId);
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("reportId", reportId);
        request.addProperty("startTime", startTime);
        request.addProperty("stopTime", stopTime);
        Log.i("devtrace", "Request GetReportGraphFuelFEObject:" + request.toString());
    }

    @Override
    public ArrayList<ReportFuelState> getResponseObject(SoapObject soapObject) {
        JsonParser parser = new JsonParser();
        // The property is parsed as JSON and cast to JsonObject. A reply that is not a JSON
        // object, or that lacks a "fuel" object, makes this method throw.
        JsonObject graphData = (JsonObject)parser.parse(Tools.myGetProperty("report_graph_data", soapObject));
        ArrayList<ReportFuelState> fuelStates = new ArrayList<ReportFuelState>();
        ReportFuelState state;
        ReportFuelState minState = new ReportFuelState();
        ReportFuelState maxState = new ReportFuelState();
        double tempFuel=0;
        JsonObject fuelEntries = graphData.get("fuel").getAsJsonObject();
        JsonObject fuelEntry;
        // entries are keyed "0", "1", ... until the first missing index
        for (int i = 0; (fuelEntries.get(Integer.toString(i))!= null); i++) {
            fuelEntry = fuelEntries.get(Integer.toString(i)).getAsJsonObject();
            tempFuel = fuelEntry.get("f").getAsDouble();
            if(maxState.getFuelState()<tempFuel) {
                maxState.setFuelState(tempFuel);
            }

            // The i==0 test seeds the minimum with the first value whatever the default state
            // holds; for f values 40, 35, 52 the minimum goes 40, then 35. The maximum has no such
            // seed and only rises when a value exceeds its current one.
            if(i==0 || minState.getFuelState()>tempFuel) {
                minState.setFuelState(tempFuel);
            }

            state = new ReportFuelState(fuelEntry.get("t").getAsString(), tempFuel);
            fuelStates.add(state);
        }

        // These two states carry only a fuel value, no time, and callers must read them as the
        // last two elements. With no entries, both keep their default values.
        fuelStates.add(minState);
        fuelStates.add(maxState);

        return fuelStates;
    }
}
