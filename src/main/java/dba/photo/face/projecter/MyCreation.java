package dba.photo.face.projecter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows the pictures saved in the app's folder on external storage as a grid of thumbnails,
 * newest first. Tapping one opens MyImage with its path as the "imageID" extra.
 */
public class MyCreation extends Activity {
	GridView grid;
	File[] listFile;
	DisplayMetrics Dm;
	int w;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		w = Dm.widthPixels;
		grid = (GridView) findViewById(R.id.grid);

		// The folder ApplyEffectActivity.createFolder saves into. Before the first save it does not
		// exist, listFiles gives null and the grid stays empty.
		File folder = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		listFile = folder.listFiles();
		if (listFile == null) {
			listFile = new File[0];
		}
		Arrays.sort(listFile, new Comparator<File>() {
			public int compare(File f1, File f2) {
				return Long.compare(f2.lastModified(), f1.lastModified());
			}
		});

		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return listFile.length;
			}

			public Object getItem(int position) {
				return listFile[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(MyCreation.this);
					// Three square cells across the screen.
					imageView.setLayoutParams(new GridView.LayoutParams(w / 3, w / 3));
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setPadding(4, 4, 4, 4);
				}
				// A thumbnail needs only a quarter of the saved picture's size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				imageView.setImageBitmap(BitmapFactory.decodeFile(
						listFile[position].getAbsolutePath(), options));
				return imageView;
			}
		});

		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCreation.this, MyImage.class);
				intent.putExtra("imageID", listFile[position].getAbsolutePath());
				startActivity(intent);
			}
		});
	}
}
