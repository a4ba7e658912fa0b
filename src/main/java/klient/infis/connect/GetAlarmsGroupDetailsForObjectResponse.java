/*
 * Requests the alarms of one group for an object and turns each returned record into a
 * SimpleAlarm, keeping the server's order.
 */
package klient.infis.connect;

import java.util.ArrayList;
import java.util.TimeZone;

import klient.infis.data.SimpleAlarm;

import org.ksoap2.serialization.SoapObject;

public class GetAlarmsGroupDetailsForObjectResponse extends
		Connector<ArrayList<SimpleAlarm>> {
	private String sessionId;
	private String objectId;
	private int severity;
	private String timeZone;
	private String type;

	public GetAlarmsGroupDetailsForObjectResponse(String sessionId,
			String objectId, int severity, String type) {
		super("getAlarmsGroupDetailsForObjectNew");
		this.sessionId = sessionId;
		this.objectId = objectId;
		this.severity = severity;
		this.type = type;
	}

	@Override
	public void makeRequest() {
		// createNewRequest runs first so that the properties below are added to the request it
		// sets up.
		createNewRequest();
		request.addProperty("sessionId", sessionId);
		request.addProperty("objectId", objectId);
		request.addProperty("severity", severity);
		request.addProperty("type", type);
		// The device's default time zone ID, such as Europe/Warsaw, is sent with every call.
		request.addProperty("timezone", TimeZone.getDefault().getID());
	}

	@Override
	public ArrayList<SimpleAlarm> getResponseObject(SoapObject soapObject) {
		ArrayList<SimpleAlarm> simpleAlarmList = new ArrayList<SimpleAlarm>();
		// A null body gives an empty list rather than null.
		if (soapObject != null) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject tmp = (SoapObject) soapObject.getProperty(i);

				// record_number, latitude and longitude must be numeric text, or parseInt and
				// parseDouble throw NumberFormatException; a child that is not a SoapObject fails
				// the cast.
				int recordNumber = Integer.parseInt(tmp
						.getProperty("record_number").toString());
				String type = tmp.getProperty("type").toString();
				String timestamp = tmp.getProperty("timestamp").toString();
				String description = tmp.getProperty("description")
						.toString();
				double latitude = Double.parseDouble(tmp.getProperty("latitude").toString());
				double longitude = Double.parseDouble(tmp.getProperty("longitude").toString());
				String revgeo = tmp.getProperty("revgeo").toString();

				simpleAlarmList.add(new SimpleAlarm(recordNumber, type,
						timestamp, description, latitude, longitude,
						revgeo));
			}
		}
		return simpleAlarmList;
	}
}
