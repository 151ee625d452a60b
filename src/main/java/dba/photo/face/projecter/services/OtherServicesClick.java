/*
 * Reports one click to a remote SOAP counter service. The constructor stores the target package,
 * the source package and a click type. doInBackground sends them as the packageto, packagefrom and
 * type parameters of clickcount_bypackagename. It reads the response but returns null on every
 * path, so callers never learn whether the call succeeded.
 */
package dba.photo.face.projecter.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(9)
public class OtherServicesClick extends AsyncTask<Void, Void, String> {

	/**
	 * Built once per task; permitAll lifts every StrictMode check, network access included, on
	 * whichever thread installs it.
	 */
	@SuppressLint("NewApi")
	final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	String package_name;
	String AppPackgeName;
	String checkAppOrIcon;

	/**
	 * Argument order differs from request order: packagename becomes packageto, AppPackgeNam
	 * becomes packagefrom and checkIconOrApp becomes type.
	 */
	public OtherServicesClick(String packagename,String AppPackgeNam,String checkIconOrApp) {
			
		this.package_name = packagename;
		this.AppPackgeName = AppPackgeNam;
		this.checkAppOrIcon = checkIconOrApp;
	
	}

	@Override
	protected String doInBackground(Void... params) {
		// Installed before any network work so StrictMode does not reject the HTTP call on a
		// thread whose policy forbids network access.
		StrictMode.setThreadPolicy(policy);
        String NAMESPACE="ns_allclickcounter";
	    String	URL= "http://www.apps.example/ws_allclickcounter.asmx";
		String	SOAP_ACTIONname= "ns_allclickcounter/clickcount_bypackagename";
		String METHOD_NAME= "clickcount_bypackagename";
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		PropertyInfo package_from = new PropertyInfo();
		package_from.setName("packagefrom");
		package_from.setValue(AppPackgeName); //from which package
		request.addProperty(package_from);
		
		PropertyInfo package_to = new PropertyInfo();
		package_to.setName("packageto");
		package_to.setValue(package_name); //to which package
		request.addProperty(package_to);
		
		PropertyInfo other_name = new PropertyInfo();
		other_name.setName("type");
		other_name.setValue(checkAppOrIcon); // from iconclick or appclick
		request.addProperty(other_name);
		
		envelope.setOutputSoapObject(request);
		// Selects .NET-style parameter encoding, which the .asmx endpoint expects.
		envelope.dotNet = true;
		try {
			HttpTransportSE transport = new HttpTransportSE(URL);

			transport.call(SOAP_ACTIONname, envelope);

			try {
				// A response that is not a SoapObject, or that has no properties, throws here and
				// ends in the empty inner catch.
				SoapObject soap = (SoapObject) envelope.getResponse();

				soap.getProperty(0).toString();

	
			} catch (Exception e) {
				
			}

		} catch (SocketTimeoutException e) {
			
		
		} catch (IOException e) {
			
		} catch (XmlPullParserException e) {
		
		}
		return null;
	}

	

}
