/*
 * Holds one input or output: its id, display name, numeric status, and the label and colour
 * strings for both states. Only status can change, through setStatus, which the inputs adapter
 * calls after a successful switch.
 */
package klient.infis.data;

/**
 * Wejscie albo wyjscie obiektu: nazwa, stan (1 - wlaczone, 0 - wylaczone)
 * oraz nazwy i kolory obu stanow.
 */
public class InputDetails {
	/**
	 * Sent to the server as the output id when this output is switched.
	 */
	private int id;
	private String name;
	private int status;
	private String onName;
	private String offName;
	private String onColor;
	private String offColor;

	public InputDetails(int id, String name, int status, String onName,
			String offName, String onColor, String offColor) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.onName = onName;
		this.offName = offName;
		this.onColor = onColor;
		this.offColor = offColor;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOnName() {
		return onName;
	}

	public String getOffName() {
		return offName;
	}

	public String getOnColor() {
		return onColor;
	}

	public String getOffColor() {
		return offColor;
	}
}
