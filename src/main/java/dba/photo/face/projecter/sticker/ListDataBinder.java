/*
 * Adapter showing one row per font file, with each row's label drawn in that file's typeface
 * loaded from the fonts asset folder.
 */
package dba.photo.face.projecter.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dba.photo.face.projecter.R;

@SuppressLint("InflateParams")
public class ListDataBinder extends BaseAdapter {
	/**
	 * fontFiles drives both the row count and each row's typeface.
	 */
	private String[] fontFiles, fontNames;
	LayoutInflater inflater;
	/**
	 * A single shared field, overwritten on every getView call, so it always refers to the row
	 * bound most recently.
	 */
	ViewHolder holder;
	private Context mContext;

	public ListDataBinder(Context context, String[] fontFiles, String[] fontNames) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fontFiles = fontFiles;
		this.fontNames = fontNames;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The row count comes from fontFiles only. A null fontFiles throws here.
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled convertView already carries its ViewHolder in its tag, so inflation and
		// findViewById run only for new rows.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_row, null);
			holder = new ViewHolder();
			holder.tv = (TextView) vi.findViewById(R.id.tvCategory);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// A new Typeface is loaded on every bind; if fontFiles[position] is "a.ttf", the asset
		// path is "fonts/a.ttf".
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontFiles[position]);

		holder.tv.setTypeface(tf);
		holder.tv.setTextSize(20);
		// Row 0 reads "Select Fonts" and every other row reads "Fonts", yet each row still uses
		// its own file's typeface.
		if (position == 0) {
			holder.tv.setText("Select Fonts");
		} else
			holder.tv.setText("Fonts");

		return vi;
	}

	static class ViewHolder {
		TextView tv;

	}

}
