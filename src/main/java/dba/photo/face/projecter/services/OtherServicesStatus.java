package dba.photo.face.projecter.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device can reach the web services. One instance serves the whole app.
 */
public class OtherServicesStatus {

	private static OtherServicesStatus instance = new OtherServicesStatus();

	private OtherServicesStatus() {
	}

	public static OtherServicesStatus getInstance(Context ctx) {
		return instance;
	}

	/**
	 * True only when there is an active network and it is connected.
	 */
	public boolean isOnline(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
