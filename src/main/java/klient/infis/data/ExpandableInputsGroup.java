/*
 * Holds a named group of InputDetails for the inputs and outputs list. getItems returns the stored
 * list itself, not a copy.
 */
package klient.infis.data;

import java.util.ArrayList;

/**
 * Grupa listy rozwijalnej wejsc albo wyjsc obiektu.
 */
public class ExpandableInputsGroup {
	private String name;
	private ArrayList<InputDetails> items;

	public ExpandableInputsGroup(String name, ArrayList<InputDetails> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public ArrayList<InputDetails> getItems() {
		return items;
	}
}
