/*
 * Fetches package names from the get_app_package_list SOAP operation for the package held in
 * OtherServicesConstData.PACKAGE_NAME. doInBackground copies each response property, in order,
 * into a String array, and any failure yields null. OtherServicesURL calls doInBackground
 * directly, so the work runs on the caller's thread.
 */
package dba.photo.face.projecter.services;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends AsyncTask<Void, Void, String[]> {
	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	String NAMESPACE = "ns_applistby_apppackagename";
	String URL = "http://apps.example/applist/ws_applist.asmx";
	String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_package_list";
	String METHOD_NAME = "get_app_package_list";

	@Override
	protected String[] doInBackground(Void... params) {
		// The permit-all policy lets the synchronous network call pass StrictMode on the calling
		// thread.
		StrictMode.setThreadPolicy(policy);
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo app_package_name = new PropertyInfo();
		app_package_name.setName("apppackagename");
		app_package_name.setValue(OtherServicesConstData.PACKAGE_NAME);
		request.addProperty(app_package_name);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try {
			HttpTransportSE transport = new HttpTransportSE(URL);

			transport.call(SOAP_ACTIONname, envelope);

			try {
				SoapObject soap = (SoapObject) envelope.getResponse();
				// An empty response gives a zero-length array, not null; a response with three
				// properties gives three strings in the same order.
				String[] packageNames = new String[soap.getPropertyCount()];

				for (int i = 0; i < soap.getPropertyCount(); i++) {
					packageNames[i] = soap.getProperty(i).toString();

				}
				return packageNames;
			} catch (SoapFault e) {
				return null;
			} catch (Exception e) {
				return null;
			}

		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			return null;
		}

	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
