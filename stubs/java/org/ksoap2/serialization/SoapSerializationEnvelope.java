/*
 * Small replacement for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2-android
 * SOAP client library, which the package registries here do not serve. It carries the request
 * (bodyOut) to HttpTransportSE and the result it read (bodyIn) back to the caller.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * The form an ASP.NET service expects: when true the parameter elements are written in the
	 * method's namespace, when false without a namespace.
	 */
	public boolean dotNet;

	public SoapObject bodyOut;
	public Object bodyIn;

	/** Only SoapEnvelope.VER11 is known, so the version is not kept. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The result of the last call: a String for a leaf, a SoapObject for an element with children,
	 * null when the response element was empty. A fault was already thrown by the call.
	 */
	public Object getResponse() throws SoapFault {
		return bodyIn;
	}
}
