package com.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The photo grid's thumbnails, one image file each.
 */
public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> paths;

	public PhotoGridAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
		return imageView;
	}
}
