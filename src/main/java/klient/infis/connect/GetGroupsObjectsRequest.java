package klient.infis.connect;

import android.app.Activity;

import java.util.LinkedHashMap;

import klient.infis.InfisData;
import klient.infis.data.CarObject;
import klient.infis.data.GpsTimeDif;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

/**
 * Klasa zapewniajaca dostep do zapytania o dane samochodów znajdujacych sie w
 * grupie.
 * 
 */
public class GetGroupsObjectsRequest extends
		Connector<LinkedHashMap<String, CarObject>> {
	private InfisData globalData;
	private String sessionId;

	/**
	 * @param groupNumber
	 *            numer grupy.
	 * @param sessionId
	 *            id sesji.
	 * @param context
	 *            obecny interface.
	 */
	public GetGroupsObjectsRequest(String sessionId, String groupNumber,
			Activity context) {
		super("getGroupObjects");
		this.sessionId = sessionId;
		// The group number is stored in objectNumber, sent as groupId, and passed as the first
		// argument of every CarObject.
		this.objectNumber = groupNumber;
		this.globalData = InfisData.getInstance();
	}

	@Override
	public void makeRequest() {
		createNewRequest();
		request.addProperty("sessionId", sessionId);
		request.addProperty("groupId", objectNumber);
	}

	@Override
	public LinkedHashMap<String, CarObject> getResponseObject(
			SoapObject soapObject) {
		LinkedHashMap<String, CarObject> carList = new LinkedHashMap<String, CarObject>();

		int count = soapObject.getPropertyCount();
		// An empty answer returns an empty map without reading earlier objects.
		if (count > 0) {
			// the objects downloaded before, gathered once for the whole answer
			LinkedHashMap<String, CarObject> previousObjects = globalData.getAllObjects();
			for (int i = 0; i < count; i++) {
				SoapObject soapCarObject = (SoapObject) soapObject
						.getProperty(i);
				// The error and transparent flags are true only for values greater than zero.
				GpsTimeDif gpsTimeDif = new GpsTimeDif(Tools.myGetProperty(
						"gps_time_dif", soapCarObject),
						Tools.myGetPropertyInt("gps_time_error", soapCarObject) > 0,
						Tools.myGetPropertyInt("gps_time_transparent", soapCarObject) > 0,
						Tools.myGetProperty("record_gps_timestamp",
								soapCarObject));
				// The last argument is the object's position in the answer, starting at 0.
				CarObject carObject = new CarObject(objectNumber, Tools
						.myGetProperty("object_id", soapCarObject), Tools
						.myGetProperty("object_name", soapCarObject), Tools
						.myGetProperty("object_additional_name", soapCarObject),
						gpsTimeDif, Tools.myGetProperty("speed", soapCarObject),
						"", Tools
								.myGetProperty("icon_dynstate", soapCarObject),
						Tools.myGetPropertyInt("object_type", soapCarObject),
						i);
				// zachowanie listy alarmow z wczesniej pobranego obiektu
				CarObject previous = previousObjects.get(carObject.getObjectId());
				// A previous alarm list is carried over only when one exists. Otherwise the new
				// object keeps its own.
				if (previous != null && previous.getAlarmList() != null) {
					carObject.setAlarmList(previous.getAlarmList());
				}
				// Keyed by object_id. A repeated id replaces the value but keeps its first
				// position in the map's order.
				carList.put(carObject.getObjectId(), carObject);
			}
		}
		return carList;
	}
}
