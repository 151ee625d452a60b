/*
 * Small replacement for org.ksoap2.SoapEnvelope of the ksoap2-android SOAP client library, which
 * the package registries here do not serve. Only what this app calls: the SOAP version constant.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version HttpTransportSE writes. */
	public static final int VER11 = 110;
}
