/*
 * Asks the getLastPositionForObject operation for one object's latest state and maps the flat
 * reply into a single LastPositionForObject. makeRequest sends the session id and the inherited
 * objectNumber. getResponseObject reads the named fields through the Tools helpers and builds
 * input and output lists with createInputDetails. Alarms and GPS time data are parsed before the
 * try block, so failures there propagate to the caller.
 */
package klient.infis.connect;

import java.util.ArrayList;
import java.util.Vector;

import klient.infis.data.AlarmsWarnings;
import klient.infis.data.GpsTimeDif;
import klient.infis.data.InputDetails;
import klient.infis.data.LastPositionForObject;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetLastPositionForObjectRequest extends Connector<LastPositionForObject> {

    private String sessionId;


    public GetLastPositionForObjectRequest(String sessionId, String objectNumber) {
        super("getLastPositionForObject");
        System.out.println("SessionId = " + sessionId);
        this.sessionId = sessionId;
        this.objectNumber = objectNumber;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
    }

    @Override
    public LastPositionForObject getResponseObject(SoapObject soapObject) {
        AlarmsWarnings alarmsWarnings = Tools.getAlarmsWarnings(Tools.myGetProperty("alarms", soapObject));
        GpsTimeDif gpsTimeDif =  new GpsTimeDif(Tools.myGetProperty("gps_time_dif", soapObject),
                Tools.myGetPropertyInt("gps_time_error", soapObject)>0,
                Tools.myGetPropertyInt("gps_time_transparent", soapObject)>0,
                Tools.myGetProperty("gps_time", soapObject));

        LastPositionForObject lastPositionForObject = null;

        try {
            // Arguments are positional and must follow the constructor order exactly. Only the
            // lowest bit of inputs is passed as a boolean (5 gives true, 4 gives false); the full
            // mask is decoded again per entry by createInputDetails. The three optional strings
            // are null when getProperty returns null, otherwise their string form.
            lastPositionForObject =  new LastPositionForObject(
                    Tools.myGetPropertyInt("altitude", soapObject),
                    Tools.myGetPropertyInt("speed", soapObject),
                    Tools.myGetPropertyInt("rpm", soapObject),
                    Tools.myGetPropertyInt("gsm_signal", soapObject),
                    Tools.myGetPropertyInt("sat_used", soapObject),
                    alarmsWarnings.getAlarms(),
                    alarmsWarnings.getWarnings(),
                    Tools.myGetPropertyInt("fuel", soapObject), Tools.myGetPropertyInt("tank_capacity", soapObject),
                    Tools.myGetPropertyDouble("voltage", soapObject), Tools.myGetPropertyDouble("t1", soapObject),
                    Tools.myGetPropertyInt("engine", soapObject)>0,
                    (Tools.myGetPropertyInt("inputs", soapObject) & 0x1)>0,
                    Tools.myGetPropertyInt("tacho", soapObject),
                    Tools.myGetPropertyInt("tacho2", soapObject),
                    Tools.myGetPropertyDouble("latitude", soapObject),
                    Tools.myGetPropertyDouble("longitude", soapObject),
                    Tools.myGetProperty("revgeo", soapObject).trim(),
                    Tools.myGetPropertyDouble("totaldistance", soapObject),
                    Tools.myGetProperty("icon_dynstate", soapObject),
                    Tools.myGetPropertyInt("object_type", soapObject),
                    gpsTimeDif,
                    Tools.myGetPropertyInt("distance_type", soapObject),
                    soapObject.getProperty("phone_assistance")!=null?soapObject.getPropertyAsString("phone_assistance") : null,
                    soapObject.getProperty("last_status_1")!=null?soapObject.getPropertyAsString("last_status_1") : null,
                    soapObject.getProperty("last_status_2")!=null?soapObject.getPropertyAsString("last_status_2") : null,
                    Tools.myGetPropertyInt("object_dashboard_icon", soapObject),
                    Tools.myGetPropertyInt("record_dashboard", soapObject),
                    createInputDetails(soapObject, "inputs", "inputs_details"),
                    createInputDetails(soapObject, "outputs", "outputs_details"),
                    Tools.myGetPropertyInt("outputs_steering", soapObject),
                    Tools.myGetPropertyDouble("avgfuel", soapObject));
        } catch(RuntimeException e) {
            // Any RuntimeException in the construction lands here, including a non-numeric iId or
            // a details property that is not a Vector inside createInputDetails. In that case the
            // method returns null, so callers must check for it.
            e.printStackTrace();
        }


        return lastPositionForObject;
    }

    /**
     * Builds one InputDetails per element of the vector stored under detailsKey, using the bit
     * mask under inputsKey to set each status. The same method serves inputs and outputs, selected
     * only by the two keys.
     */
    private ArrayList<InputDetails> createInputDetails(SoapObject soapObject, String inputsKey, String detailsKey) {
        ArrayList<InputDetails> arrayList = new ArrayList<InputDetails>();

        int inputsOn = Tools.myGetPropertyInt(inputsKey, soapObject);

        // Reset so that no entry reads as on; left at -1, every bit would be set and every entry
        // would get status 1.
        if(inputsOn == -1) {
            inputsOn = 0;
        }

        String name, onName, offName, onColor, offColor;
        int id, status;

        Vector resV = (Vector)soapObject.getProperty(detailsKey);
        int resVlenght = resV.size();

        for (int count = 0; count < resVlenght; count++) {
            SoapObject p = (SoapObject) resV.elementAt(count);

            id = Integer.parseInt(p.getProperty("iId").toString());
            // Missing labels and colours become empty strings rather than null; only iId is
            // required.
            name = p.getProperty("iNa") == null ? "" : p.getProperty("iNa").toString();
            // An entry is on only when all bits of its id are set in the mask. With mask 6, id 4
            // gives 6&4=4, so status 1, while id 3 gives 2, so status 0. An id of 0 always yields
            // status 1.
            status = ((id & inputsOn) == id) ? 1 : 0;
            onName = p.getProperty("iOn") == null ? "" : p.getProperty("iOn").toString();
            offName = p.getProperty("iOf") == null ? "" : p.getProperty("iOf").toString();
            onColor = p.getProperty("iCn") == null ? "" : p.getProperty("iCn").toString();
            offColor = p.getProperty("iCf") == null ? "" : p.getProperty("iCf").toString();
            arrayList.add(new InputDetails(id, name, status, onName, offName, onColor, offColor));
        }

        return arrayList;
    }

}
