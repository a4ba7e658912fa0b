package klient.infis.data;

/**
 * Element listy dashboard: nazwa, stan (aktywny lub nie) i numer bitu.
 */
public class ExpandableChild {
	private String name;
	private boolean status;
	private int number;

	public ExpandableChild(String name, boolean status, int number) {
		this.name = name;
		this.status = status;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getNumber() {
		return number;
	}
}
