/*
 * Home screen. Each onStart shows at most one lock dialog, picked by the stored lock type, when
 * AppState.pinRequired is set. It then rearms the flag and rebuilds the note list from the
 * database. A row tap passes that note's date to ShowNoteActivity, and the two buttons open the
 * writer and the settings.
 */
package com.zalnerix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.diary.model.DiaryNote;
import com.welriza.database.DiaryDao;
import com.zalnerix.patternview.PatternLockDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home: asks for the stored lock, lists the saved notes and opens the other screens.
 */
public class ShowPinLockActivity extends Activity implements OnClickListener {
	private ListView noteList;
	private List<DiaryNote> notes;
	private Dialog lockDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		noteList = (ListView) findViewById(R.id.note_list);
		findViewById(R.id.write_note).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		noteList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowPinLockActivity.this, ShowNoteActivity.class);
				// notes is the list loaded in onStart in the same order as the rows, so the tapped
				// position picks the matching note.
				intent.putExtra("date", notes.get(position).getDate());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The app's own screens clear the flag, so coming back from them does not ask again; a lock
		// dialog still on show is not shown twice.
		if (AppState.pinRequired && (lockDialog == null || !lockDialog.isShowing())) {
			lockDialog = showLock();
		}
		// The flag is rearmed after the check, so the next onStart asks again unless something
		// clears the flag in between.
		AppState.pinRequired = true;
		// Reloading on every start picks up notes written or deleted on other screens.
		notes = new DiaryDao(this).getAllNotes();
		List<String> rows = new ArrayList<String>();
		for (DiaryNote note : notes) {
			// A row reads date, three spaces, title, for example "3-5-2025   Trip".
			rows.add(note.getDate() + "   " + note.getTitle());
		}
		noteList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private Dialog showLock() {
		SharedPreferences prefs = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		String lockType = prefs.getString("lock_type", null);
		// With no stored password, every dialog compares against "1234".
		String password = prefs.getString("password", "1234");
		Dialog lock;
		if ("password_lock".equals(lockType)) {
			lock = new PasswordDialog(this, password, 0);
		} else if ("pattern_lock".equals(lockType)) {
			lock = new PatternLockDialog(this, password, 0);
		} else {
			lock = new PinLockDialog(this, password, "Password match", "Password does not match", 0);
			// Of the three dialogs, only the PIN dialog is also kept from closing on a touch
			// outside.
			lock.setCanceledOnTouchOutside(false);
		}
		lock.show();
		return lock;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_note:
			startActivity(new Intent(this, AddNoteActivity.class));
			break;
		case R.id.settings:
			startActivity(new Intent(this, SettingPrefrenceActivity.class));
			break;
		}
	}
}
