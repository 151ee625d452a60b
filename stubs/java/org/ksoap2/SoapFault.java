/*
 * Small replacement for org.ksoap2.SoapFault of the ksoap2-android SOAP client library, which the
 * package registries here do not serve. HttpTransportSE throws it when the answer is a soap Fault;
 * the message is the fault's faultstring.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
