/*
 * Requests the tracks and stops of one object over a time range for a given report and tracks
 * type. makeRequest sends six values, with reportId and tracksType as integers. getResponseObject
 * passes tracks_points and stops_points to Track as raw strings without parsing them here.
 */
package klient.infis.connect;

import android.util.Log;

import klient.infis.data.Track;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetReportTrackStopsObject extends Connector<Track> {

    private String sessionId;
    private String startTime;
    private String finishTime;
    private int reportId;
    private int tracksType;

    public GetReportTrackStopsObject(String sessionId, String objectId, int reportId, String startTime, String finishTime, int tracksType) {
        super("getReportTracksStopsObject");
        this.sessionId = sessionId;
        this.objectNumber = objectId;
        this.reportId = reportId;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.tracksType = tracksType;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("reportId", reportId);
        request.addProperty("startTime", startTime);
        request.addProperty("finishTime", finishTime);
        request.addProperty("tracksType", tracksType);
        Log.i("devtrace", "Request GetReportTrackStopsObject:" + request.toString());
    }

    @Override
    public Track getResponseObject(SoapObject soapObject) {
        // A null reply leaves track null, unlike GetReport, which returns an empty Report in that
        // case; callers must check for null.
        Track track = null;

        if(soapObject!=null) {
         track = new Track(
                    Tools.myGetProperty("tracks_points", soapObject),
                    Tools.myGetProperty("stops_points", soapObject));

        }

        return track;
    }
}
