package com.zalnerix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class AppState {
	/**
	 * Set while the home must ask for the lock when it comes to the front; the app's own screens
	 * clear it, so coming back from them does not ask.
	 */
	public static boolean pinRequired = true;

	/**
	 * The file path of a picked file: a file URI gives its path, a content URI the media store's
	 * data column.
	 */
	public String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
