package dba.photo.face.projecter;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class UtilsHelper {
public static Uri selectedImageUri = null;
	public static Bitmap bits = null;
	public static Bitmap CropBit = null;
	public static Bitmap none = null;
	public static Boolean flag = false;
	public static Bitmap photo1 = null;
	public static Bitmap photo2 = null;
	public static int color = 0;
	public static int id = 0;

	static public ArrayList<String> packArr = null;
	static public ArrayList<String> traddingpackArr = null;
	static public boolean traddingpackageisLoad = false;
	static public boolean packageisLoad = false;
	public static ArrayList<String> namearr;
	public static ArrayList<String> traddingnamearr;
	public final static String TEMP_FILE_NAME = "temp.jpg";
	public static int screen_width = 0;
	public static int screen_height = 0;
	
	/**
	 * Scales bit to fit inside a Layoutwidth x Layoutheight box with its aspect ratio kept.
	 * Example: 1000x900 into 1080x600 first gives 1080x972, which is too tall, so it becomes
	 * 666x600 (integer division truncates). bit must be non-null with non-zero sides.
	 */
	public static Bitmap ResizeBitmap(Bitmap bit, int Layoutwidth, int Layoutheight) {
		int imagewidth = bit.getWidth();
		int imageheight = bit.getHeight();
		int newWidth, newHeight;

		if (imagewidth >= imageheight) {
			newWidth = Layoutwidth;
			newHeight = (newWidth * imageheight) / imagewidth;

			if (newHeight > Layoutheight) {
				newWidth = (newWidth * Layoutheight) / newHeight;
				newHeight = Layoutheight;
			}
		} else {
			newHeight = Layoutheight;
			newWidth = (newHeight * imagewidth) / imageheight;

			if (newWidth > Layoutwidth) {

				newHeight = (newHeight * Layoutwidth) / newWidth;
				newWidth = Layoutwidth;
			}
		}
		bit = Bitmap.createScaledBitmap(bit, newWidth, newHeight, true);
		return bit;
	}
}
