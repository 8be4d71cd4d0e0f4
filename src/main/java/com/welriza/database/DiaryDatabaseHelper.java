/*
 * Creates and opens diary.db at version 1 and defines the Persion_diary table that DiaryDao reads
 * and writes.
 */
package com.welriza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDatabaseHelper extends SQLiteOpenHelper {
	private static int databaseVersion = 1;
	private static String databaseName = "diary.db";

	public DiaryDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Six columns only; music and emogi are appended later by
		// DiaryDao.addMusicAndEmogiColumns, which puts them at positions 6 and 7 after
		// image_title.
		String query = "create table "
				+ "Persion_diary"
				+ " ( id integer primary key autoincrement, title text, description text, date text, image_path text, image_title text );";
		db.execSQL(query);
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String query = "Drop table table_name";
		db.execSQL(query);

	}

}
