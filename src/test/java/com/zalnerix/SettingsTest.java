/*
 * Opens settings through the locked home before each test and checks what its preferences do: page
 * look, font choices, the photo list, backup and restore, and the store and share links. A last
 * test builds the older setting screen on its own. Files the screens read are created under
 * ".ZalneRix" on external storage.
 */
package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.preview.dialog.ImagePreviewDialog;
import com.welriza.database.DiaryDao;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SettingsTest extends Screens {
	private Activity settings;

	@Before
	public void openSettings() {
		// Runs every AsyncTask's background work inline on the calling thread, so its result is
		// ready when the next assertion runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		settings = open(home(), R.id.settings);
	}

	/**
	 * Creates the directory if needed and an empty file, emptying the file if it already exists.
	 */
	private static File diaryFile(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), ".ZalneRix");
		dir.mkdirs();
		File file = new File(dir, name);
		new FileOutputStream(file).close();
		return file;
	}

	@Test
	public void theLookOfThePagesIsStored() {
		clickPreference(settings, "change_page");
		// Teal stores background 3 and turns lines off, background10 stores 15, and purple stores
		// 1 and turns lines back on.
		click(dialog().findViewById(R.id.teal_image));
		assertEquals(3, prefs().getInt("background", 0));
		assertFalse(prefs().getBoolean("flag_lined", true));
		click(dialog().findViewById(R.id.background10));
		assertEquals(15, prefs().getInt("background", 0));
		click(dialog().findViewById(R.id.purple_image));
		assertEquals(1, prefs().getInt("background", 0));
		assertTrue(prefs().getBoolean("flag_lined", false));

		clickPreference(settings, "font_color");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.parseColor("#c9004d"), prefs().getInt("color", 0));

		clickPreference(settings, "font_size");
		((SeekBar) dialog().findViewById(R.id.seek_bar)).setProgress(26);
		// The preview text shows the chosen size in brackets as the bar moves, before anything is
		// saved.
		assertEquals("Hello Secret Diary (26)", ((TextView) dialog().findViewById(R.id.text_view)).getText());
		click(dialog().findViewById(R.id.save_txt));
		assertEquals(26, prefs().getInt("font_size", 0));
		assertFalse(dialog().isShowing());

		clickPreference(settings, "font_style");
		((AlertDialog) dialog()).getListView().performItemClick(null, 3, 3);
		// performItemClick does not idle, so the looper is run before the stored face is read;
		// position 3 stores "BOLD ITALIC".
		idle();
		assertEquals("BOLD ITALIC", prefs().getString("type_face", null));
	}

	@Test
	public void allPhotosListsTheDiaryImagesButTheBackup() throws Exception {
		// Only image_1 may be listed: diary_backup sits in the same directory but is left out, and
		// each grid item is an absolute path.
		File photo = diaryFile("image_1");
		diaryFile("diary_backup");
		clickPreference(settings, "diary_photos");
		Activity photos = follow(settings);
		GridView grid = (GridView) photos.findViewById(R.id.photo_grid_view);
		assertEquals(1, grid.getCount());
		assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		assertTrue(dialog() instanceof ImagePreviewDialog);
	}

	@Test
	public void aBackupIsRestoredOnANewInstall() throws Exception {
		DiaryDao dao = new DiaryDao(app);
		dao.addMusicAndEmogiColumns();
		// The arguments run title, text, date, three empty strings, then the emogi value 5, which
		// restore must bring back as "5".
		dao.saveNote("Kept", "Safe", "2-2-2025", "", "", "", 5);
		clickPreference(settings, "backup");
		assertToast(R.string.backup_done);
		// Deleting the database and the "music" preference leaves the app as it is after a new
		// install.
		app.deleteDatabase("diary.db");
		prefs().edit().remove("music").commit();
		assertTrue(dao.getAllNotes().isEmpty());
		clickPreference(settings, "restore");
		assertToast(R.string.restore_done);
		assertEquals("Kept", dao.getNote("2-2-2025").get("title"));
		assertEquals("5", dao.getNote("2-2-2025").get("emogi"));

		// A backup written as a JSON array with only these fields is not accepted: restore reports
		// no backup, and the stored note stays.
		FileOutputStream out = new FileOutputStream(diaryFile("diary_backup"));
		out.write("[{\"title\":\"Old\",\"description\":\"\",\"date\":\"1-1-2020\",\"image_path\":\"\",\"image_title\":\"\"}]".getBytes());
		out.close();
		clickPreference(settings, "restore");
		assertToast(R.string.no_backup);
		assertEquals("Kept", dao.getNote("2-2-2025").get("title"));
	}

	@Test
	public void restoreWithoutABackupSaysSo() {
		clickPreference(settings, "restore");
		assertToast(R.string.no_backup);
	}

	@Test
	public void rateShareAndMoreStartTheirIntents() {
		// Rate opens the store page of this package, share sends text ending in that page's path,
		// and more opens a view intent.
		clickPreference(settings, "rate_app");
		assertEquals("market://details?id=com.zalnerix", shadowOf(settings).getNextStartedActivity().getDataString());
		clickPreference(settings, "share_app");
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalnerix"));
		clickPreference(settings, "more_app");
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void theOlderSettingScreenOpensAndStoresItsChoices() {
		// Built directly, so no lock stands before it; more_app must show the layout that holds
		// the size bar.
		Activity old = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(old.findViewById(R.id.more_app));
		assertTrue(old.findViewById(R.id.layout).isShown());
		((SeekBar) old.findViewById(R.id.seek_bar)).setProgress(33);
		click(old.findViewById(R.id.save_txt));
		assertEquals(33, prefs().getInt("font_size", 0));
		click(old.findViewById(R.id.change_bg));
		click(dialog().findViewById(R.id.background3));
		assertEquals(8, prefs().getInt("background", 0));
		click(old.findViewById(R.id.change_password));
		assertTrue(follow(old) instanceof ChangePasswordActivity);
	}
}
