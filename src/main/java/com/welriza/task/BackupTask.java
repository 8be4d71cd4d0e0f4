/*
 * On a background thread, reads every note through DiaryDao as one JSON string and writes it as
 * UTF-8 to a fixed file in a hidden folder on external storage. It then reports success or failure
 * with a toast on the UI thread. RestoreTask reads the same path through backupFile.
 */
package com.welriza.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.welriza.database.DiaryDao;
import com.zalnerix.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes every note as JSON to the diary folder's backup file.
 */
public class BackupTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;

	public BackupTask(Context context) {
		this.context = context;
	}

	static File backupFile() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + ".ZalneRix", "diary_backup");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File file = backupFile();
		try {
			// mkdirs creates the hidden folder on the first backup; opening the output stream
			// fails if the folder does not exist.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(new DiaryDao(context).exportToJson().getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			// Any exception, such as no storage access or a database error, becomes false and the
			// failure toast.
			Log.e("error in backup", "" + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		Toast.makeText(context, done ? R.string.backup_done : R.string.backup_failed,
				Toast.LENGTH_LONG).show();
	}
}
