/*
 * Plain holder pairing a dashboard group name with its ExpandableChild list. getItems hands back
 * the stored list itself.
 */
package klient.infis.data;

import java.util.ArrayList;

/**
 * Grupa listy rozwijalnej dashboard.
 */
public class ExpandableGroup {
	private String name;
	private ArrayList<ExpandableChild> items;

	public ExpandableGroup(String name, ArrayList<ExpandableChild> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ExpandableChild> getItems() {
		return items;
	}
}
