package com.preview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Full screen preview of the image file at a path.
 */
public class ImagePreviewDialog extends Dialog {

	public ImagePreviewDialog(Context context, String path) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		setContentView(imageView);
	}
}
