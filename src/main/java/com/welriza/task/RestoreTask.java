/*
 * On a background thread, reads the whole file written by BackupTask and makes sure the notes
 * table has its extra columns. It then hands the UTF-8 text to DiaryDao's import, whose result
 * picks the toast.
 */
package com.welriza.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welriza.database.DiaryDao;
import com.zalnerix.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the backup file back into the notes table.
 */
public class RestoreTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;

	public RestoreTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File file = BackupTask.backupFile();
		// A missing file returns false, which shows the no-backup message; a failed import or any
		// exception shows that same message.
		if (!file.exists()) {
			return false;
		}
		try {
			// The array is sized from the file length and readFully fills it exactly, throwing if
			// the stream ends early.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			DiaryDao dao = new DiaryDao(context);
			// A new install lacks the music and emogi columns; add them as AddNoteActivity does.
			SharedPreferences prefs = context.getSharedPreferences("my_prefrence", Context.MODE_PRIVATE);
			// The stored marker is written only after the columns are added, so the column step
			// runs once per install.
			if (prefs.getString("music", null) == null) {
				dao.addMusicAndEmogiColumns();
				prefs.edit().putString("music", "music_added").commit();
			}
			return dao.importFromJson(new String(data, "UTF-8"));
		} catch (Exception e) {
			Log.e("error in restore", "" + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		Toast.makeText(context, done ? R.string.restore_done : R.string.no_backup,
				Toast.LENGTH_LONG).show();
	}
}
