/*
 * Stores diary notes in the Persion_diary table of diary.db, one note per date, and offers save,
 * read, update, delete, list and JSON backup and restore over it. Each public method opens the
 * shared database field through the helper, does its work, and closes it in a finally block. So
 * one public method must not call another mid-work, and hasEntry runs only inside a call that has
 * already opened the database. The date text is the key that each single-note lookup, update and
 * delete matches on, and saveNote refuses a second note for a date already stored. Most failures
 * are logged or swallowed, so callers get empty or default results rather than exceptions.
 */
package com.welriza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.diary.model.DiaryNote;
import com.zalnerix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryDao {
	/**
	 * Creates or opens diary.db; openDatabase takes the writable database from it.
	 */
	private DiaryDatabaseHelper dbHelper;
	/**
	 * Connection shared by all methods; valid only between an openDatabase and the closeDatabase
	 * that follows it.
	 */
	private SQLiteDatabase database;
	/**
	 * Used to show the toasts that report save, update and delete results.
	 */
	private Context context;

	public DiaryDao(Context context) {
		this.context = context;
		dbHelper = new DiaryDatabaseHelper(context);
	}

	/**
	 * A failure here is ignored and leaves database as it was; the calling method's own catch then
	 * handles the query that fails on it.
	 */
	private void openDatabase() {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {

		}
	}

	private void closeDatabase() {
		try {
			database.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Inserts a note only when no row has this date, checked by hasEntry on the connection opened
	 * just above; otherwise nothing is written and note_exist is shown. Example: saving twice with
	 * the same date text stores one row, and the second call only shows note_exist.
	 */
	public void saveNote(String title, String des, String date, String image_path,
			String image_title, String music, int emogi) {
		openDatabase();
		try {
			if (!hasEntry(date)) {
				ContentValues values = new ContentValues();
				values.put("title", title);
				values.put("description", des);
				values.put("date", date);
				values.put("image_path", image_path);
				values.put("image_title", image_title);
				values.put("music", music);
				values.put("emogi", emogi);
				database.insert("Persion_diary", null, values);
				Toast.makeText(context, R.string.note_save, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(context, R.string.note_exist, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			Log.e("this is error in saving date", e.getMessage() + "");
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Removes the note's image file, if its path is set and the file exists, before deleting every
	 * row with that date.
	 */
	public void deleteNote(String date) {
		openDatabase();
		try {
			String query = "select image_path from Persion_diary where date =?";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(date) });
			cursor.moveToFirst();
			// This inner catch keeps a failure while reading the path or deleting the file from
			// stopping the row delete below.
			try {
				if (cursor.getCount() != 0) {
					String path = cursor.getString(0);
					if (path != null && path.length() != 0) {
						File file = new File(path);
						if (file.exists())
							file.delete();
					}
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("try catch to handle error for image", e.getMessage());

			}
			database.delete("Persion_diary", "date=?",
					new String[] { String.valueOf(date) });
			Toast.makeText(context, R.string.deleted_note, Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			closeDatabase();
		}
	}

	// Expects the database to be opened by the caller.
	private Boolean hasEntry(String date) {
		// Any query error leaves the result false.
		Boolean hasEntry = false;
		try {
			String query = "select * from " + "Persion_diary" + " where "
					+ "date" + "=?";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(date) });
			cursor.moveToFirst();
			hasEntry = cursor.getCount() > 0;
			cursor.close();

		} catch (Exception e) {
		}
		return hasEntry;

	}

	/**
	 * Returns the date of each row in the order the query yields them; an empty table or a failed
	 * query gives an empty list, and a failure partway keeps the dates read so far.
	 */
	public List<String> getAllDates() {
		openDatabase();
		List<String> dates = new ArrayList<String>();
		try {
			String query = "select date from " + "Persion_diary";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				dates.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return dates;
	}

	/**
	 * Returns the note for a date as column-name to text pairs, or an empty map when no row
	 * matches. Columns are read by position: id 0, title 1, description 2, date 3, image_path 4,
	 * image_title 5, then music 6 and emogi 7, which exist only once addMusicAndEmogiColumns has
	 * appended them.
	 */
	public HashMap<String, String> getNote(String date) {
		HashMap<String, String> data = new HashMap<String, String>();
		openDatabase();
		try {
			String query = "select * from Persion_diary where date=?";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(date) });
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				data.put("title", cursor.getString(1));
				data.put("description", cursor.getString(2));
				data.put("date", cursor.getString(3));
				data.put("image_path", cursor.getString(4));
				data.put("image_title", cursor.getString(5));
				// On a table without the added columns these reads throw, so music falls back to
				// null and emogi to "0"; otherwise emogi is turned into text, so a stored 3 comes
				// back as "3".
				try {
					data.put("music", cursor.getString(6));
					data.put("emogi", "" + cursor.getInt(7));

				} catch (Exception e) {
					data.put("music", null);
					data.put("emogi", "0");
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("error in get data", e.getMessage());
		} finally {
			closeDatabase();
		}
		return data;
	}

	/**
	 * Overwrites every field but date on all rows with that date; the date is only the match key,
	 * and when no row matches nothing changes.
	 */
	public void updateNote(String date, String title, String des, String imageTitle,
			String path, String music, int emogi) {
		openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("title", title);
			cv.put("description", des);
			cv.put("image_path", path);
			cv.put("image_title", imageTitle);
			cv.put("music", music);
			cv.put("emogi", emogi);
			database.update("Persion_diary", cv, "date=?",
					new String[] { String.valueOf(date) });
			Toast.makeText(context, R.string.note_updated, Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Log.e("error in update not", e.getMessage() + "");
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Builds one DiaryNote per row with title, description, date and emogi only; image path, image
	 * title and music are not copied, and a table without the emogi column gives each note emogi
	 * 0.
	 */
	public List<DiaryNote> getAllNotes() {
		openDatabase();
		List<DiaryNote> data = new ArrayList<DiaryNote>();
		try {
			String query = "select * from " + "Persion_diary";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				DiaryNote obj = new DiaryNote();
				obj.setTitle(cursor.getString(1));
				obj.setDescription(cursor.getString(2));
				obj.setDate(cursor.getString(3));
				try {
					obj.setEmogi(cursor.getInt(7));
				} catch (Exception exception) {
					obj.setEmogi(0);
					Log.e("error in get", "Alldata to show");
				}
				cursor.moveToNext();
				data.add(obj);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("this is exception in getting data", e.getMessage());
		} finally {
			closeDatabase();
		}
		return data;
	}

	// Adds the music and emogi columns that the original table lacks.
	public void addMusicAndEmogiColumns() {
		openDatabase();
		try {
			String addMusic = "alter table " + "Persion_diary"
					+ " add music text";
			String addEmogi = "alter table " + "Persion_diary"
					+ " add emogi integer";
			// The statements run in order, so if adding music throws, emogi is not added either
			// and the error is logged.
			database.execSQL(addMusic);
			database.execSQL(addEmogi);
		} catch (Exception e) {
			Log.e("exception in update table", e.getMessage());
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Same check as hasEntry, but it opens and closes the connection itself, so callers outside
	 * this class can use it.
	 */
	public Boolean noteExists(String date) {
		Boolean hasEntry = false;
		openDatabase();
		try {
			String query = "select * from " + "Persion_diary" + " where "
					+ "date" + "=?";
			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(date) });
			cursor.moveToFirst();
			hasEntry = cursor.getCount() > 0;
			cursor.close();

		} catch (Exception e) {
			Log.e("this is exception", e.getMessage() + "");
		} finally {
			closeDatabase();
		}
		return hasEntry;

	}

	/**
	 * Serializes every row into a JSON array of objects keyed by column name, with all values as
	 * strings, emogi included, which is the form importFromJson reads back. A failure returns the
	 * rows gathered so far, and an empty table gives "[]".
	 */
	public String exportToJson() {
		openDatabase();
		JSONArray array = new JSONArray();
		try {
			String query = "select * from " + "Persion_diary";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			JSONObject obj;
			for (int i = 0; i < cursor.getCount(); i++) {
				obj = new JSONObject();
				obj.put("title", cursor.getString(1));
				obj.put("description", cursor.getString(2));
				obj.put("date", cursor.getString(3));
				obj.put("image_path", "" + cursor.getString(4));
				obj.put("image_title", "" + cursor.getString(5));
				// Without the added columns, the same defaults as getNote are used.
				try {
					obj.put("music", "" + cursor.getString(6));
					obj.put("emogi", "" + cursor.getInt(7));
				} catch (Exception e) {
					obj.put("music", null);
					obj.put("emogi", "0");
				}
				array.put(obj);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("back up exeption", e.getMessage());
		} finally {
			closeDatabase();
		}
		return array.toString();

	}

	// Restores all or nothing: a backup that fails to read leaves the notes as they were.
	public boolean importFromJson(String data) {
		openDatabase();
		database.beginTransaction();
		try {
			// An empty string skips this delete, and new JSONArray then throws, so the method
			// returns false with nothing changed. Example: "[]" deletes all notes, inserts none,
			// commits an empty table and returns true.
			if (data.length() != 0) {
				database.delete("Persion_diary", null, null);
			}
			JSONArray array = new JSONArray(data);
			JSONObject obj;
			for (int i = 0; i < array.length(); i++) {
				obj = array.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("title", obj.getString("title"));
				values.put("description", obj.getString("description"));
				values.put("date", obj.getString("date"));
				values.put("image_path", obj.getString("image_path"));
				values.put("image_title", obj.getString("image_title"));
				values.put("music", obj.getString("music"));
				// emogi arrives as text from exportToJson and is parsed back to an int;
				// non-numeric text throws and rolls back the whole restore.
				values.put("emogi", Integer.parseInt(obj.getString("emogi")));
				database.insert("Persion_diary", null, values);

			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.e("error in restore", e.getMessage());
			return false;
		} finally {
			database.endTransaction();
			closeDatabase();
		}

	}

}
