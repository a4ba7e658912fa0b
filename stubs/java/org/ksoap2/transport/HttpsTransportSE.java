/*
 * Unlike kSOAP2, this always sends a text/xml content type, whatever the envelope's SOAP version,
 * and wraps the SOAP action in quotes itself.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for kSOAP2's HttpsTransportSE: POSTs a SOAP envelope over HTTPS
 * (the JVM's default SSL settings) and reads the answer into the envelope.
 */
public class HttpsTransportSE {
	private final String url;
	private final int timeout;

	public HttpsTransportSE(String host, int port, String file, int timeout) {
		this.url = "https://" + host + ":" + port + file;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = connection.getOutputStream();
			envelope.write(out);
			out.close();

			int status = connection.getResponseCode();
			if (status == HttpsURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				envelope.parse(in);
				in.close();
				return;
			}
			InputStream in = connection.getErrorStream();
			if (in != null) {
				try {
					envelope.parse(in);
				} catch (XmlPullParserException e) {
					envelope.bodyIn = null;
				} finally {
					in.close();
				}
			}
			if (!(envelope.bodyIn instanceof SoapFault)) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
