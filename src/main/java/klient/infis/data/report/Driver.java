package klient.infis.data.report;

/**
 * Kierowca z raportu tachografu; numer karty to klucz, pod ktorym raport
 * podaje jego dane.
 */
public class Driver {
	private String id;
	private String name;
	private String longId;
	private String cardNumber;

	public Driver(String id, String name, String longId, String cardNumber) {
		this.id = id;
		this.name = name;
		this.longId = longId;
		this.cardNumber = cardNumber;
	}

	public String getName() {
		return name;
	}

	public String getCardNumber() {
		return cardNumber;
	}
}
