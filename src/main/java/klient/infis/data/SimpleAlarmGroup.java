package klient.infis.data;

import java.util.ArrayList;

/**
 * Grupa alarmow (ostrzezen) jednego typu: nazwa, liczba zdarzen i ich lista.
 */
public class SimpleAlarmGroup {
	private String name;
	private int count;
	private String type;
	private ArrayList<SimpleAlarm> alarms;

	public SimpleAlarmGroup(String name, int count, String type,
			ArrayList<SimpleAlarm> alarms) {
		this.name = name;
		this.count = count;
		this.type = type;
		this.alarms = alarms;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getType() {
		return type;
	}
}
