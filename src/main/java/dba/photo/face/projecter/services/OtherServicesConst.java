/*
 * Static holder for a package name and a developer-mode flag; not instantiable.
 */
package dba.photo.face.projecter.services;

public class OtherServicesConst {

	private OtherServicesConst() {
	}

	public static String PACKAGE_NAME;

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
