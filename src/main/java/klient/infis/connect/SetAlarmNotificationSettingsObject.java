/*
 * Sends one alarm's notification settings for an object to the setAlarmNotificationSettingsObject
 * SOAP operation: the alarm type plus its email and SMS recipients, each joined by Alarm into a
 * semicolon-separated string. Nothing is read back, and getResponseObject always returns null.
 */
package klient.infis.connect;

import klient.infis.data.Alarm;

import org.ksoap2.serialization.SoapObject;

public class SetAlarmNotificationSettingsObject extends Connector<Void> {

    private Alarm alarm;
    private String sessionId;


    public SetAlarmNotificationSettingsObject(String sessionId, String objectId, Alarm alarm) {
        super("setAlarmNotificationSettingsObject");
        // objectNumber is an inherited field; makeRequest sends it as objectId.
        this.objectNumber = objectId;
        this.sessionId = sessionId;
        this.alarm = alarm;

    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("sessionId", sessionId);
        request.addProperty("objectId", objectNumber);
        request.addProperty("alarmType", alarm.getType());
        // Both string getters need the alarm's recipient map to be set and to hold both EMAIL and
        // SMS entries.
        request.addProperty("emailList", alarm.getEmailString());
        request.addProperty("smsList", alarm.getSmsString());
    }

    @Override
    public Void getResponseObject(SoapObject soapResponse) {
        return null;
    }
}
