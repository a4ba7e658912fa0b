/*
 * Fetches the alarm group summaries for an object at a given severity, building one
 * SimpleAlarmGroup for each entry under the response's alarms element.
 */
package klient.infis.connect;

import android.util.Log;

import java.util.ArrayList;

import klient.infis.data.SimpleAlarm;
import klient.infis.data.SimpleAlarmGroup;

import org.ksoap2.serialization.SoapObject;

public class GetAlarmsGroupsForObject extends
		Connector<ArrayList<SimpleAlarmGroup>> {
	private String sessionId;
	private String objectId;
	private int severity;

	public GetAlarmsGroupsForObject(String sessionId, String objectId,
			int severity) {
		super("getAlarmsGroupsForObject");
		this.sessionId = sessionId;
		this.objectId = objectId;
		this.severity = severity;
	}

	@Override
	public void makeRequest() {
		createNewRequest();
		request.addProperty("sessionId", sessionId);
		request.addProperty("objectId", objectId);
		request.addProperty("severity", severity);
	}

	@Override
	public ArrayList<SimpleAlarmGroup> getResponseObject(SoapObject soapObject) {
		ArrayList<SimpleAlarmGroup> simpleAlarmGroup = new ArrayList<SimpleAlarmGroup>();
		if (soapObject != null) {
			// The entries sit under the alarms child, not directly on the response; a null
			// response gives an empty list.
			SoapObject array = (SoapObject) soapObject.getProperty("alarms");
			int arraySize = array.getPropertyCount();
			for (int i = 0; i < arraySize; i++) {
				SoapObject tmp = (SoapObject) array.getProperty(i);
				String name = tmp.getProperty("name").toString();
				// count must be integer text, or parseInt throws NumberFormatException.
				int count = Integer.parseInt(tmp.getProperty("count")
						.toString());
				String type = tmp.getPropertyAsString("type");
				// Each group starts with an empty alarm list and has only its name, count and type
				// filled in.
				simpleAlarmGroup.add(new SimpleAlarmGroup(name, count, type,
						new ArrayList<SimpleAlarm>()));
				// Writes one debug log line for each group.
				Log.i("InfisDebug", "name: " + name + " count: " + count + " type: " + type);
			}
		}
		return simpleAlarmGroup;
	}
}
