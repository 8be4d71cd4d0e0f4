/*
 * Feeds a grid from an array of drawable resource ids. The count, item and id all come from the
 * array index, and each cell is an ImageView that shows the id at its position.
 */
package com.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The emoji grid's cells, one icon each.
 */
public class EmojiAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;

	public EmojiAdapter(Context context, int[] icons) {
		this.context = context;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled cell, so only a fresh cell needs the fixed 96 by 96
		// pixel size. The image is set on every call because a recycled cell still shows its old
		// icon.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(96, 96));
		}
		imageView.setImageResource(icons[position]);
		return imageView;
	}
}
