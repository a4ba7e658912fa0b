/*
 * Requests the last trip of one object and returns its route as an ordered list of GeoPoint
 * values. makeRequest sends session and object ids and logs the request. getResponseObject turns
 * every child of the reply into a point from its latitude and longitude, in reply order, and gives
 * an empty list when there are no children.
 */
package klient.infis.connect;

import android.util.Log;

import java.util.ArrayList;

import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.util.GeoPoint;

public class GetLastTripForObjectRequest extends Connector<ArrayList<GeoPoint>> {
    private String sessionId;
    private String objectId;

    public GetLastTripForObjectRequest(String sessionId, String objectId) {
        super("getLastTripForObject");
        this.sessionId = sessionId;
        this.objectId = objectId;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectId);
        Log.i("devtrace", "Request GetLastTripForObjectRequest:"+request.toString());
    }

    @Override
    public ArrayList<GeoPoint> getResponseObject(SoapObject soapObject) {
        ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
        int count = soapObject.getPropertyCount();
        if(count>0) {
            for(int i=0;i<count;i++) {
                SoapObject soapCarObject = (SoapObject) soapObject.getProperty(i);
                GeoPoint point =  new GeoPoint(Tools.myGetPropertyDouble("latitude", soapCarObject), Tools.myGetPropertyDouble("longitude", soapCarObject));
                pointList.add(point);
            }
        }

        return pointList;
    }
}
