/*
 * Loads the user's favourite objects by sending their ids as one comma-separated list and mapping
 * each reply child to a CarObject keyed by object id. Every car is tagged with group "-1", the id
 * GetGroupsRequest gives its favourites entry, so these cars belong under it. A null reply yields
 * an empty map, and map order follows reply order.
 */
package klient.infis.connect;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import klient.infis.InfisData;
import klient.infis.data.CarObject;
import klient.infis.data.GpsTimeDif;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetObjectsFavoriteRequest extends Connector<LinkedHashMap<String, CarObject>> {

    private String sessionId;
    private InfisData globalData;
    private ArrayList<Integer> favoriteObjects;

    public GetObjectsFavoriteRequest(String sessionId, Activity context, ArrayList<Integer> favoriteObjects) {
        super("getObjectsFavorite");
        this.sessionId = sessionId;
        globalData = InfisData.getInstance();
        this.favoriteObjects = favoriteObjects;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        // Ids are joined with no trailing separator: [12, 7, 30] becomes "12,7,30", a single id
        // gives "12", and an empty list sends an empty string.
        StringBuilder sB = new StringBuilder();
        for(int i=0; i<favoriteObjects.size(); i++) {
            sB.append(favoriteObjects.get(i));
            if(i+1!=favoriteObjects.size()) {
                sB.append(",");
            }
        }
        request.addProperty("objects_list", sB.toString());
    }

    @Override
    public LinkedHashMap<String, CarObject> getResponseObject(SoapObject soapObject) {
        LinkedHashMap<String, CarObject> carList = new LinkedHashMap<String, CarObject>();

        if(soapObject!=null) {

            int count = soapObject.getPropertyCount();

            if(count>0) {
                for(int i=0;i<count;i++) {
                    SoapObject soapCarObject = (SoapObject) soapObject.getProperty(i);
                    // The GPS time here comes from record_gps_timestamp, not the gps_time field
                    // read for a single object's last position.
                    GpsTimeDif gpsTimeDif =  new GpsTimeDif(Tools.myGetProperty("gps_time_dif", soapCarObject),
                            Tools.myGetPropertyInt("gps_time_error", soapCarObject)>0,
                            Tools.myGetPropertyInt("gps_time_transparent", soapCarObject)>0,
                            Tools.myGetProperty("record_gps_timestamp", soapCarObject));
                    // The loop index i is passed last, recording each car's position in the reply.
                    // A repeated object id replaces the earlier car but keeps its first position
                    // in the map.
                    CarObject carObject = new CarObject(objectNumber,
                            Tools.myGetProperty("object_id", soapCarObject),
                            Tools.myGetProperty("object_name", soapCarObject),
                            Tools.myGetProperty("object_additional_name", soapCarObject),
                            gpsTimeDif,
                            Tools.myGetProperty("speed", soapCarObject), "",
                            Tools.myGetProperty("icon_dynstate", soapCarObject),
                            Tools.myGetPropertyInt("object_type", soapCarObject), i);
                    carObject.setGroupId("-1");
                    carList.put(carObject.getObjectId(),carObject);
                }
            }

        }

        return carList;
    }

}
