package dba.photo.face.projecter;

/**
 * Ad settings shared by the editor and the preview screen. isActive_adMob switches all of their
 * ad code on; the ids are placeholders, not real placements.
 */
public class DevBhumiApps_Const {

	public static final boolean isActive_adMob = true;

	public static final String FB_INTRESTITIAL_AD_PUB_ID = "FB_INTERSTITIAL_PLACEHOLDER";
	public static final String FB_BANNER_AD_PUB_ID = "FB_BANNER_PLACEHOLDER";
	public static final String FB_NATIVE_AD_PUB_ID = "FB_NATIVE_PLACEHOLDER";
}
