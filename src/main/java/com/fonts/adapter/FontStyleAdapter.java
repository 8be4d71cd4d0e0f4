package com.fonts.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The font list: row N shows its text in the asset font "N+1.ttf".
 */
public class FontStyleAdapter extends ArrayAdapter<String> {

	/** The sample text is the rows' own text already. */
	public FontStyleAdapter(Context context, List<String> rows, String sampleText) {
		super(context, android.R.layout.simple_list_item_1, rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) super.getView(position, convertView, parent);
		textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), position + 1 + ".ttf"));
		return textView;
	}
}
