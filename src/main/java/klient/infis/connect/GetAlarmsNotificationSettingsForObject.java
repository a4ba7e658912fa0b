/*
 * Reads the notification settings of every alarm for one object and turns them into Alarm objects
 * whose recipients are split into an SMS list and an email list. Each top-level property of the
 * response is one alarm. Its semicolon-separated recipient strings become the list entries.
 */
package klient.infis.connect;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import klient.infis.data.Alarm;
import klient.infis.data.RecipientList;
import klient.infis.data.RecipientList.RecipientType;
import klient.infis.tools.Tools;

import org.ksoap2.serialization.SoapObject;

public class GetAlarmsNotificationSettingsForObject extends
		Connector<List<Alarm>> {
	private String sessionId;

	public GetAlarmsNotificationSettingsForObject(String sessionId,
			String objectNumber) {
		super("getAlarmsNotificationSettingsForObject");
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
	public List<Alarm> getResponseObject(SoapObject soapObject) {
		// Prints the whole response to standard output before parsing it.
		System.out.println("Got Alarms = " + soapObject.toString());
		List<Alarm> alarms = new LinkedList<Alarm>();
		int count = soapObject.getPropertyCount();
		for (int i = 0; i < count; i++) {
			SoapObject soapAlarm = (SoapObject) soapObject.getProperty(i);
			int type = Tools.myGetPropertyInt("type", soapAlarm);
			String name = Tools.myGetProperty("name", soapAlarm);
			Alarm alarm = new Alarm(type, name, objectNumber);
			// A LinkedHashMap keeps insertion order, so values() yields SMS before EMAIL;
			// RecipientListAdapter depends on that order and takes group 0 as SMS and group 1 as
			// EMAIL.
			HashMap<RecipientType, RecipientList> recipients = new LinkedHashMap<RecipientList.RecipientType, RecipientList>();
			List<String> smsRecipients = new LinkedList<String>();
			List<String> emailRecipients = new LinkedList<String>();
			// adresy odbiorcow rozdzielone srednikami
			StringTokenizer notificationsEmail = new StringTokenizer(
					Tools.myGetProperty("notifications_email", soapAlarm), ";");
			if (notificationsEmail != null) {
				// StringTokenizer skips empty tokens, so "a;;b;" gives two recipients and an empty
				// string gives none.
				while (notificationsEmail.hasMoreTokens()) {
					String token = notificationsEmail.nextToken();
					emailRecipients.add(token);
				}
			}
			StringTokenizer notificationsSms = new StringTokenizer(
					Tools.myGetProperty("notifications_sms", soapAlarm), ";");
			if (notificationsSms != null) {
				while (notificationsSms.hasMoreTokens()) {
					String token = notificationsSms.nextToken();
					smsRecipients.add(token);
				}
			}
			RecipientList smsList = new RecipientList(RecipientType.SMS,
					smsRecipients);
			RecipientList emailList = new RecipientList(RecipientType.EMAIL,
					emailRecipients);
			// Both lists are always stored, even when empty, so the adapter always shows two
			// groups.
			recipients.put(RecipientType.SMS, smsList);
			recipients.put(RecipientType.EMAIL, emailList);
			alarm.setRecipients(recipients);
			alarms.add(alarm);
		}
		return alarms;
	}
}
