/*
 * Drives the lock flows through helpers inherited from Screens. It covers the first launch and
 * choosing each kind of lock, the home checking each stored lock, the home's list and buttons,
 * changing the lock from settings, and when the home asks again after it comes back to the front.
 */
package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends Screens {

	@Test
	public void startOpensTheChooserUntilALockIsStored() {
		// With nothing stored the launcher leads to the chooser, and storing just a lock type is
		// enough to lead to the home instead.
		assertTrue(launch() instanceof SelectLockActivity);
		prefs().edit().putString("lock_type", "password_lock").commit();
		assertTrue(launch() instanceof ShowPinLockActivity);
	}

	@Test
	public void choosingAPinChecksItThenOpensTheHome() {
		Activity pin = open(launch(), R.id.relative_pin_lock);
		// "12" fails the length check before any match check.
		type(pin.findViewById(R.id.choose_pasword), "12");
		type(pin.findViewById(R.id.confirm_password), "12");
		click(pin.findViewById(R.id.btn_submit));
		// Then "1234" against the still unchanged confirm of "12" fails the match check; only when
		// both fields read 1234 are the type and password stored.
		assertToast(R.string.password_length_warning);
		type(pin.findViewById(R.id.choose_pasword), "1234");
		click(pin.findViewById(R.id.btn_submit));
		assertToast(R.string.password_not_match);
		type(pin.findViewById(R.id.confirm_password), "1234");
		click(pin.findViewById(R.id.btn_submit));
		assertEquals("pin_lock", prefs().getString("lock_type", null));
		assertEquals("1234", prefs().getString("password", null));
		assertTrue(follow(pin) instanceof ShowPinLockActivity);
	}

	@Test
	public void choosingAPasswordOpensTheHome() {
		Activity password = open(launch(), R.id.relative_password_lock);
		// Submitting empty fields warns with fill_all_fields, while three letters are accepted
		// here for a password.
		click(password.findViewById(R.id.btn_submit1));
		assertToast(R.string.fill_all_fields);
		type(password.findViewById(R.id.choose_pasword1), "abc");
		type(password.findViewById(R.id.confirm_password1), "abc");
		click(password.findViewById(R.id.btn_submit1));
		assertEquals("password_lock", prefs().getString("lock_type", null));
		assertEquals("abc", prefs().getString("password", null));
		assertTrue(follow(password) instanceof ShowPinLockActivity);
	}

	@Test
	public void choosingAPatternNeedsFourDotsThenOpensTheHome() {
		Activity chooser = launch();
		click(chooser.findViewById(R.id.relative_pattern_lock));
		// Dots are numbered 0 to 8 from the top left. Three dots are refused by
		// PatternLockDialog's four-dot rule.
		drawPattern(patternView(), 0, 1, 2);
		assertToast(R.string.password_length_warning);
		// Four dots store "0125". The chooser's dialog then starts the home and finishes the
		// chooser, which is checked below.
		drawPattern(patternView(), 0, 1, 2, 5);
		assertEquals("pattern_lock", prefs().getString("lock_type", null));
		assertEquals("0125", prefs().getString("password", null));
		assertTrue(follow(chooser) instanceof ShowPinLockActivity);
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void theHomeAsksForEachKindOfLockAndRefusesAWrongEntry() {
		// Each block stores a lock type and password, then sets pinRequired so the launch reaches
		// the home with a lock dialog showing.
		prefs().edit().putString("lock_type", "pin_lock").putString("password", "1234").commit();
		AppState.pinRequired = true;
		launch();
		type(dialog().findViewById(R.id.enter_passcode), "9999");
		click(dialog().findViewById(R.id.button_submit));
		// ShowPinLockActivity passes the PIN dialog's messages as literal strings, so the toast is
		// compared as text and not as a resource.
		assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		type(dialog().findViewById(R.id.enter_passcode), "1234");
		click(dialog().findViewById(R.id.button_submit));
		assertFalse(dialog().isShowing());

		prefs().edit().putString("lock_type", "password_lock").putString("password", "abc").commit();
		AppState.pinRequired = true;
		launch();
		// Matching is case sensitive, so "ABC" is refused for "abc".
		type(dialog().findViewById(R.id.enter_passcode), "ABC");
		click(dialog().findViewById(R.id.button_submit));
		assertToast(R.string.password_not_match);
		type(dialog().findViewById(R.id.enter_passcode), "abc");
		click(dialog().findViewById(R.id.button_submit));
		assertFalse(dialog().isShowing());

		prefs().edit().putString("lock_type", "pattern_lock").putString("password", "0125").commit();
		AppState.pinRequired = true;
		launch();
		// 0,1,2,4 differs from the stored 0125 only in its last dot; it is refused and the dialog
		// stays open.
		drawPattern(patternView(), 0, 1, 2, 4);
		assertToast(R.string.password_not_match);
		assertTrue(dialog().isShowing());
		drawPattern(patternView(), 0, 1, 2, 5);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void theHomeListsTheNotesAndOpensTheOtherScreens() {
		notes("3-5-2025", "Trip", "By the sea");
		Activity home = home();
		ListView list = (ListView) home.findViewById(R.id.note_list);
		// The single stored note's row is date, three spaces, title.
		assertEquals("3-5-2025   Trip", list.getAdapter().getItem(0));
		// Tapping row 0 starts the reader with that row's date as the "date" extra.
		list.performItemClick(null, 0, 0);
		ShowNoteActivity note = follow(home);
		assertEquals("3-5-2025", note.getIntent().getStringExtra("date"));
		assertTrue(open(home, R.id.write_note) instanceof AddNoteActivity);
		assertTrue(open(home, R.id.settings) instanceof SettingPrefrenceActivity);
	}

	@Test
	public void changePasswordChecksTheOldLockThenStoresEachNewKind() {
		Activity settings = open(home(), R.id.settings);
		clickPreference(settings, "passord");
		Activity change = follow(settings);
		assertTrue(change instanceof ChangePasswordActivity);
		// The old lock is checked before any new lock can be chosen; 1234 closes that dialog here.
		type(dialog().findViewById(R.id.enter_passcode), "1234");
		click(dialog().findViewById(R.id.button_submit));
		assertFalse(dialog().isShowing());

		click(change.findViewById(R.id.relative_pin_lock));
		type(dialog().findViewById(R.id.new_password), "5678");
		type(dialog().findViewById(R.id.confirm_password), "5679");
		// A mismatched confirmation is refused and the stored password stays 1234.
		press(DialogInterface.BUTTON_POSITIVE);
		assertToast(R.string.confirm_password_warning);
		assertEquals("1234", prefs().getString("password", null));
		click(change.findViewById(R.id.relative_pin_lock));
		type(dialog().findViewById(R.id.new_password), "5678");
		type(dialog().findViewById(R.id.confirm_password), "5678");
		press(DialogInterface.BUTTON_POSITIVE);
		// Matching fields store "5678" and show password_changed.
		assertEquals("5678", prefs().getString("password", null));
		assertToast(R.string.password_changed);

		// Changing to a password also switches the stored lock type to password_lock.
		click(change.findViewById(R.id.relative_password_lock));
		type(dialog().findViewById(R.id.edt_new_password), "secret");
		type(dialog().findViewById(R.id.edt_confirm_password), "secret");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("password_lock", prefs().getString("lock_type", null));
		assertEquals("secret", prefs().getString("password", null));
		assertToast(R.string.password_changed);

		click(change.findViewById(R.id.relative_pattern_lock));
		// Dots 6, 7, 8, 5, 2 run along the bottom row left to right and then up the right column,
		// since a dot's index is row times 3 plus column, so the pattern is stored as "67852".
		drawPattern(patternView(), 6, 7, 8, 5, 2);
		assertEquals("pattern_lock", prefs().getString("lock_type", null));
		assertEquals("67852", prefs().getString("password", null));
		assertToast(R.string.password_changed);
	}

	@Test
	public void theHomeLocksOnceAgainOnlyWhenNotComingBackFromItsOwnScreens() {
		prefs().edit().putString("lock_type", "password_lock").putString("password", "abc").commit();
		AppState.pinRequired = true;
		// The controller keeps the home alive so it can be stopped and restarted in place; the
		// first lock is answered on setup.
		ActivityController<ShowPinLockActivity> home = Robolectric.buildActivity(ShowPinLockActivity.class).setup();
		Dialog lock = dialog();
		type(lock.findViewById(R.id.enter_passcode), "abc");
		click(lock.findViewById(R.id.button_submit));
		open(home.get(), R.id.write_note);
		// Coming back from the writer does not ask again, so the first dialog is still the latest
		// one.
		home.pause().stop().restart().resume();
		idle();
		assertSame(lock, dialog());
		// A second stop and restart, with no other screen opened in between, shows a new dialog
		// because onStart rearmed the flag.
		home.pause().stop().restart().resume();
		idle();
		assertNotSame(lock, dialog());
		Dialog again = dialog();
		assertTrue(again.isShowing());
		// A third cycle while that dialog is still showing keeps it, because onStart skips a lock
		// that is already on show.
		home.pause().stop().restart().resume();
		idle();
		assertSame(again, dialog());

		type(again.findViewById(R.id.enter_passcode), "abc");
		click(again.findViewById(R.id.button_submit));
		open(home.get(), R.id.settings);
		// Going through the launcher sets pinRequired even after the settings screen, so a fresh
		// dialog shows.
		launch();
		assertNotSame(again, dialog());
		assertTrue(dialog().isShowing());
	}
}
