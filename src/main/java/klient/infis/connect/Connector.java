package klient.infis.connect;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import klient.infis.settings.Settings;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Klasa bazowa zapytan SOAP do serwera. Podklasy buduja zapytanie
 * (makeRequest) i odczytuja odpowiedz (getResponseObject).
 * 
 * @param <T>
 *            typ odpowiedzi.
 */
public abstract class Connector<T> {
	private String methodName;
	/**
	 * Zapytanie wysylane do serwera.
	 */
	protected SoapObject request;
	/**
	 * Numer obiektu (lub grupy), ktorego dotyczy zapytanie.
	 */
	protected String objectNumber;

	public Connector(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * Tworzy nowe, puste zapytanie dla metody serwera.
	 */
	protected void createNewRequest() {
		request = new SoapObject(Settings.DEFAULT_NAMESPACE, methodName);
	}

	/**
	 * Buduje zapytanie (request).
	 */
	public abstract void makeRequest();

	/**
	 * Odczytuje odpowiedz serwera.
	 * 
	 * @param soapObject
	 *            wartosc zwrocona przez serwer.
	 */
	public abstract T getResponseObject(SoapObject soapObject);

	/**
	 * Wysyla zapytanie do serwera i zwraca odczytana odpowiedz.
	 */
	public T getResponse() throws SoapFault, IOException, XmlPullParserException,
			KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
		makeRequest();
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpsTransportSE transport = new HttpsTransportSE(Settings.NAMESPACE, 443,
				"/" + Settings.NAMESPACE_FILE, Settings.DOWNLOAD_TIMEOUT_IN_MILIS);
		transport.call(Settings.DEFAULT_NAMESPACE + methodName, envelope);
		return getResponseObject((SoapObject) envelope.getResponse());
	}
}
