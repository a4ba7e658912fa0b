package org.ksoap2.serialization;

import java.util.Vector;

/**
 * Stand-in for kSOAP2's SoapObject: a named SOAP element with its properties
 * (child elements) in order; an element without children keeps its text.
 */
public class SoapObject {
	String namespace;
	String name;
	String text;
	private Vector<String> names = new Vector<String>();
	private Vector<Object> values = new Vector<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** @throws ArrayIndexOutOfBoundsException when there is no such property */
	public Object getProperty(int index) {
		return values.elementAt(index);
	}

	/** @return the first property of that name, null when missing */
	public Object getProperty(String name) {
		// A missing name gives null here, unlike kSOAP2, which throws a RuntimeException.
		int index = names.indexOf(name);
		return index < 0 ? null : values.elementAt(index);
	}

	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	public int getPropertyCount() {
		return values.size();
	}

	String getPropertyName(int index) {
		return names.elementAt(index);
	}

	@Override
	public String toString() {
		if (text != null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.elementAt(i)).append('=').append(values.elementAt(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
