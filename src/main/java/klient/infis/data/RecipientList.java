/*
 * Pairs a list of recipient strings with the channel, SMS or EMAIL, they belong to. Both are fixed
 * at construction and returned as stored.
 */
package klient.infis.data;

import java.util.List;

/**
 * Lista odbiorcow powiadomien alarmu jednego typu (SMS albo EMAIL).
 */
public class RecipientList {

	public enum RecipientType {
		SMS, EMAIL
	}

	private RecipientType type;
	private List<String> recipients;

	public RecipientList(RecipientType type, List<String> recipients) {
		this.type = type;
		this.recipients = recipients;
	}

	public RecipientType getType() {
		return type;
	}

	public List<String> getRecipients() {
		return recipients;
	}
}
