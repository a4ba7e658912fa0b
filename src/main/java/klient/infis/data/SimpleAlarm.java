/*
 * Record of one alarm event: record number, type, timestamp, description, latitude, longitude and
 * a revgeo string, all set once in the constructor. Only timestamp, description and revgeo can be
 * read back through getters.
 */
package klient.infis.data;

/**
 * Pojedyncze zdarzenie z grupy alarmow (ostrzezen) obiektu.
 */
public class SimpleAlarm {
	private int recordNumber;
	private String type;
	private String timestamp;
	private String description;
	private double latitude;
	private double longitude;
	private String revgeo;

	public SimpleAlarm(int recordNumber, String type, String timestamp,
			String description, double latitude, double longitude,
			String revgeo) {
		this.recordNumber = recordNumber;
		this.type = type;
		this.timestamp = timestamp;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.revgeo = revgeo;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getDescription() {
		return description;
	}

	public String getRevgeo() {
		return revgeo;
	}
}
