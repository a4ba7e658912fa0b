/*
 * Requests tachograph graph data for one object, day, report, graph type and driver card, and
 * returns the report_graph_data property as a string. The constructor stores and logs its
 * arguments, and makeRequest puts all six values on the request. The caller must decode the graph
 * string.
 */
package klient.infis.connect;

import android.util.Log;

import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetReportGraphTachoObject extends Connector<String> {

    private String sessionId;
    private String dayTime;
    private String reportId;
    private String graphType;
    private String[] reportDays;
    private String driverCard;
    private static int MILLIS_IN_DAY = 86400000;

    public GetReportGraphTachoObject(String sessionId, String objectId, String reportId, String graphType, String dayTime, String driverCard) {
        super("getReportGraphTacho");
        this.sessionId = sessionId;
        this.objectNumber = objectId;
        this.reportId = reportId;
        this.graphType = graphType;
        this.dayTime = dayTime;
        this.driverCard = driverCard;
        Log.i("devtrace", "object number: " + objectId + " reportId: "+reportId + " drivercard: " + driverCard+ " graph type "+ graphType);
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("dayTime", dayTime);
        request.addProperty("reportId", reportId);
        request.addProperty("graphType", graphType);
        request.addProperty("driverCard", driverCard);
        Log.i("devtrace", "Request GetReportGraphTachoObject:" + request.toString());
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        // No JSON parsing happens here, unlike the fuel graph request, so malformed graph data is
        // not detected at this point.
        return Tools.myGetProperty("report_graph_data", soapObject);
    }
}
