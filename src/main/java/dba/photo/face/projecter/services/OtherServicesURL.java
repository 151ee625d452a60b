package dba.photo.face.projecter.services;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public class OtherServicesURL {

	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	
	/**
	 * find banner package names from web service icon
	 */
	public String[] get_app_packagename_listbanner_icon() {
		getAppPackagename_listbanner_icon myTask = new getAppPackagename_listbanner_icon();
		// Calling doInBackground directly runs the SOAP request on the caller's thread and blocks
		// until it returns. The result is null on any failure.
		return myTask.doInBackground();

	}

	/**
	 * find banner app names from web service
	 */	
	public String[] get_app_packagename_listbanner() {
		getAppPackagename_listbanner_name myTask = new getAppPackagename_listbanner_name();
		return myTask.doInBackground();

	}

}
