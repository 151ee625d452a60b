/*
 * Shared static state for the services code: the package name sent by both banner list tasks,
 * parallel banner arrays, a context, loading flags and an app-name holder. Fields stay null, false
 * or zero until some caller assigns them.
 */
package dba.photo.face.projecter.services;

import android.content.Context;

public class OtherServicesConstData {
	/**
	 * Must be set before either banner list task runs, since both send it as the apppackagename
	 * request parameter.
	 */
	public static String PACKAGE_NAME;
	public static String[] IMAGES;
	public static String[] MENU_ITEMS;
	
	public static Context mContext;
	
	public static String[] imageListbenner;
	public static String[] apppackagtenamelistbenner;
	public static String[] appnamelistbanner;
	public static String[] appdesclistbanner;
	public static boolean flg_bottom_img=false;
	public static int next = 0;
	public static  boolean isloadcomplete = false;
	
	private OtherServicesConstData() {
	}

	/**
	 * values for the extra data
	 * 
	 */
	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}

	/**
	 * config file values
	 * 
	 */
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * 
	 * binding variables
	 * 
	 */
	public static class variables {
		/**
		 * Starts empty; setappname replaces it and getappname returns the latest value.
		 */
		public static String APP_NAME = "";

		/**
		 * set AppName variables
		 * 
		 * @param _appname
		 */
		public static void setappname(String _appname) {
			APP_NAME = _appname;
		}

		/**
		 * 
		 * @return APP_NAME
		 */
		public static String getappname() {
			return APP_NAME;
		}
	}

}
