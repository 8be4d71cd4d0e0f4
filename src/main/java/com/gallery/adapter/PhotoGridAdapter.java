/*
 * Fills a grid from a list of image file paths. Each file is decoded into a fixed-size,
 * centre-cropped ImageView cell at the moment it is shown.
 */
package com.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The photo grid's thumbnails, one image file each.
 */
public class PhotoGridAdapter extends ArrayAdapter<String> {

	public PhotoGridAdapter(Context context, List<String> paths) {
		super(context, 0, paths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only new cells get the scale type and the 150 by 150 size; a recycled cell keeps both.
		if (imageView == null) {
			imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a quarter of each side. For example, a 4000 by 3000 photo
		// becomes 1000 by 750, a sixteenth of the pixels, which is still more than a 150 pixel
		// cell needs.
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
		return imageView;
	}
}
