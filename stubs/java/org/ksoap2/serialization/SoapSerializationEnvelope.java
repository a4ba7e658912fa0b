/*
 * Sends bodyOut through write and fills bodyIn through parse, which getResponse then unwraps;
 * unlike kSOAP2, whose envelope works on an XmlSerializer and an XmlPullParser, these two methods
 * take raw byte streams.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stand-in for kSOAP2's SoapSerializationEnvelope: writes a SoapObject request
 * as a SOAP 1.1 envelope and reads the answer back into SoapObjects
 * (SOAP-encoded arrays as Vector, xsi:nil as null, a Fault as SoapFault).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * @return the first child of the response element (the return value),
	 *         null when it is nil or missing
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/**
	 * Each property goes out as plain toString text with no xsi:type attribute, where kSOAP2 adds
	 * type attributes and writes nested SoapObjects as nested elements.
	 */
	public void write(OutputStream out) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"").append(ENV)
				.append("\" xmlns:xsi=\"").append(XSI).append("\"><SOAP-ENV:Body>");
		sb.append("<n0:").append(request.name).append(" xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		sb.append("</n0:").append(request.name).append("></SOAP-ENV:Body></SOAP-ENV:Envelope>");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Reads an answer envelope into bodyIn: the response element or a SoapFault. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			readValue(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			SoapObject fault = (SoapObject) readValue(parser);
			bodyIn = new SoapFault(fault.getPropertyAsString("faultcode"),
					fault.getPropertyAsString("faultstring"));
		} else {
			bodyIn = readValue(parser);
		}
	}

	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean nil = false;
		boolean array = false;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("nil".equals(name)) {
				nil = "true".equals(value) || "1".equals(value);
			} else if ("arrayType".equals(name) || ("type".equals(name) && value.endsWith("Array"))) {
				array = true;
			}
		}
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				object.addProperty(parser.getName(), readValue(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		if (nil) {
			return null;
		}
		if (array) {
			Vector<Object> vector = new Vector<Object>();
			for (int i = 0; i < object.getPropertyCount(); i++) {
				vector.add(object.getProperty(i));
			}
			return vector;
		}
		// A text-only element stays a SoapObject holding its text, where kSOAP2 would give a
		// SoapPrimitive.
		if (object.getPropertyCount() == 0) {
			object.text = text.toString();
		}
		return object;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
