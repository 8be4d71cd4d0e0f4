package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welriza.database.DiaryDao;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the launcher, the home behind its lock, and a user's touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	protected final Application app = RuntimeEnvironment.getApplication();

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("my_prefrence", 0);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves notes as the note writer does, from triples of date, title and text. */
	protected DiaryDao notes(String... dateTitleText) {
		DiaryDao dao = new DiaryDao(app);
		dao.addMusicAndEmogiColumns();
		prefs().edit().putString("music", "music_added").commit();
		for (int i = 0; i < dateTitleText.length; i += 3) {
			dao.saveNote(dateTitleText[i + 1], dateTitleText[i + 2], dateTitleText[i], "", "", "", 1);
		}
		return dao;
	}

	/** Starts the app from the launcher and returns the screen that it opens. */
	protected Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(open(intent));
	}

	/** Opens the screen that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) {
		return (T) open(shadowOf(from).getNextStartedActivity());
	}

	private static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app with the PIN 1234 stored, unlocks it and returns the home. */
	protected Activity home() {
		prefs().edit().putString("lock_type", "pin_lock").putString("password", "1234").commit();
		AppState.pinRequired = true;
		Activity home = launch();
		Dialog lock = dialog();
		type(lock.findViewById(R.id.enter_passcode), "1234");
		click(lock.findViewById(R.id.button_submit));
		return home;
	}

	/** Opens the screen that a button of the given one starts. */
	protected static <T extends Activity> T open(Activity from, int button) {
		click(from.findViewById(button));
		return follow(from);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	protected void assertToast(int message) {
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the settings screen's preference with the given key. */
	protected static void clickPreference(Activity settings, String key) {
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		list.performItemClick(null, fragment.getPreferenceScreen().findPreference(key).getOrder(), 0);
		idle();
	}

	/** Draws a finger line through the given dots (0 top left to 8 bottom right) of a pattern view. */
	protected static void drawPattern(View view, int... dots) {
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
					cell * (dots[i] % 3 + 0.5f), cell * (dots[i] / 3 + 0.5f), 0));
		}
		idle();
	}

	/** The pattern view of the pattern dialog on show. */
	protected static View patternView() {
		return ((android.view.ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
	}
}
