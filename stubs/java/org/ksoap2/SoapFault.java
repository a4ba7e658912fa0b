package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for kSOAP2's SoapFault: a SOAP Fault answer of the server.
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
