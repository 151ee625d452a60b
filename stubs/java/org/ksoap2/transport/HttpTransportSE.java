/*
 * Small replacement for org.ksoap2.transport.HttpTransportSE of the ksoap2-android SOAP client
 * library, which the package registries here do not serve. call writes the request as a SOAP 1.1
 * envelope, POSTs it to the URL through HttpURLConnection (so http.proxyHost/http.proxyPort apply)
 * and reads the answer with XmlPullParser.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Sends envelope.bodyOut as the body's method element, one child element per property, and
	 * puts the first child of the response element into envelope.bodyIn. A soap Fault in the
	 * answer throws SoapFault with its faultstring.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");

		SoapObject request = envelope.bodyOut;
		String paramNamespace = envelope.dotNet ? request.namespace : "";
		OutputStream out = connection.getOutputStream();
		XmlSerializer xml = factory.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		xml.setPrefix("n0", request.namespace);
		xml.startTag(request.namespace, request.name);
		for (PropertyInfo property : request.properties) {
			xml.startTag(paramNamespace, property.name);
			if (property.value != null) {
				xml.text(property.value.toString());
			}
			xml.endTag(paramNamespace, property.name);
		}
		xml.endTag(request.namespace, request.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
		out.close();

		// A fault comes with an error status, so its body is read from the error stream.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
				: connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try {
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			// Up to the body, then its first element: the response element or a Fault.
			do {
				parser.nextTag();
			} while (!(parser.getEventType() == XmlPullParser.START_TAG
					&& ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())));
			parser.nextTag();
			if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
				Object fault = read(parser);
				String faultstring = "";
				if (fault instanceof SoapObject) {
					for (PropertyInfo property : ((SoapObject) fault).properties) {
						if ("faultstring".equals(property.name)) {
							faultstring = property.value.toString();
						}
					}
				}
				throw new SoapFault(faultstring);
			}
			envelope.bodyIn = null;
			if (parser.nextTag() == XmlPullParser.START_TAG) {
				envelope.bodyIn = read(parser);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the element the parser stands on up to its end tag: a SoapObject whose properties are
	 * its child elements when it has any, otherwise its text.
	 */
	static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		String namespace = parser.getNamespace();
		String name = parser.getName();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				PropertyInfo property = new PropertyInfo();
				property.setName(parser.getName());
				property.setValue(read(parser));
				object.addProperty(property);
			}
		}
		return object != null ? object : text.toString();
	}
}
