/*
 * Tests the note screens through the Screens helpers, with native graphics so that views draw real
 * pixels. It covers writing and saving with its warnings, back with unsaved text, camera and
 * gallery photos, stepping between days, editing, sharing and deleting, picking and playing a
 * song, and the look settings from preferences. Dates are unpadded day-month-year, so 5 March 2025
 * is "5-3-2025", and stored notes are checked directly through DiaryDao.
 */
package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preview.dialog.ImagePreviewDialog;
import com.welriza.database.DiaryDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteTest extends Screens {

	/**
	 * Every date, title and weekday check reads its text through this helper.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void giveTitle(Activity writer, String title) {
		// The title is typed in the dialog that the settings icon opens, and that dialog's
		// negative button keeps the title for the next save.
		click(writer.findViewById(R.id.image_seeting));
		type(dialog().findViewById(R.id.titile), title);
		press(DialogInterface.BUTTON_NEGATIVE);
	}

	/** Opens the note of the given date from the home's list. */
	private ShowNoteActivity openNote(String date) {
		Activity home = home();
		ListView list = (ListView) home.findViewById(R.id.note_list);
		// Every row whose text starts with the date and a space is clicked; the space stops a date
		// from matching a longer date that begins with it.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().startsWith(date + " ")) {
				list.performItemClick(null, i, 0);
			}
		}
		return follow(home);
	}

	@Test
	public void writingANoteStoresItWithDateTitleTextAndEmoji() {
		Activity writer = open(home(), R.id.write_note);
		Calendar today = Calendar.getInstance();
		// The writer opens on today's date in the same unpadded form, with the month counted from
		// 1.
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.YEAR), text(writer, R.id.txt_date));
		// DatePickerDialog counts months from 0, so updateDate with 2 means March and the field
		// reads 5-3-2025, a Wednesday.
		click(writer.findViewById(R.id.image_calender));
		((DatePickerDialog) dialog()).updateDate(2025, 2, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("5-3-2025", text(writer, R.id.txt_date));
		assertEquals("Wednesday", text(writer, R.id.day));

		type(writer.findViewById(R.id.description), "A quiet day");
		giveTitle(writer, "Rain");
		click(writer.findViewById(R.id.emgi));
		GridView emoji = (GridView) dialog().findViewById(R.id.grid_view);
		// The emoji grid has 42 cells; clicking position 3 stores an emogi value of "3".
		assertEquals(42, emoji.getCount());
		emoji.performItemClick(null, 3, 3);
		click(writer.findViewById(R.id.btn_save));
		assertToast(R.string.note_save);

		// getNote is looked up by the date string and returns the columns by name.
		HashMap<String, String> note = new DiaryDao(app).getNote("5-3-2025");
		assertEquals("Rain", note.get("title"));
		assertEquals("A quiet day", note.get("description"));
		assertEquals("3", note.get("emogi"));
		ListView list = (ListView) launch().findViewById(R.id.note_list);
		assertEquals("5-3-2025   Rain", list.getAdapter().getItem(0));
	}

	@Test
	public void savingWarnsOfAMissingTextOrTitleAndOfANoteAlreadyThere() {
		Activity writer = open(home(), R.id.write_note);
		// An empty text warns first. With text but no title, the title dialog opens and nothing is
		// stored yet.
		click(writer.findViewById(R.id.btn_save));
		assertToast(R.string.save_warning);
		type(writer.findViewById(R.id.description), "Text");
		click(writer.findViewById(R.id.btn_save));
		assertTrue(dialog().findViewById(R.id.titile).isShown());
		assertTrue(new DiaryDao(app).getAllNotes().isEmpty());
		giveTitle(writer, "One");
		click(writer.findViewById(R.id.btn_save));
		// A second save on the same date is refused with note_exist, and the table still holds one
		// note.
		click(writer.findViewById(R.id.btn_save));
		assertToast(R.string.note_exist);
		assertEquals(1, new DiaryDao(app).getAllNotes().size());
	}

	@Test
	public void backAsksToSaveAnUnsavedText() {
		Activity writer = open(home(), R.id.write_note);
		type(writer.findViewById(R.id.description), "Unsaved");
		giveTitle(writer, "Draft");
		// Back with unsaved text asks "Save ?". Its negative button saves the note and keeps the
		// writer open, and a second back then finishes the writer.
		writer.onBackPressed();
		idle();
		assertEquals(app.getString(R.string.save) + " ?",
				shadowOf((AlertDialog) dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Draft", new DiaryDao(app).getAllNotes().get(0).getTitle());
		assertFalse(writer.isFinishing());
		writer.onBackPressed();
		assertTrue(writer.isFinishing());
	}

	@Test
	public void photosFromCameraAndGalleryAreStoredAndShownAgain() throws Exception {
		// AsyncTasks run at once on the calling thread, so work started by the photo results
		// finishes before the checks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity writer = open(home(), R.id.write_note);
		click(writer.findViewById(R.id.image_camera));
		// The positive button picks the camera, and the first result carries a 40 by 30 bitmap.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(writer).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(writer).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		Thread.sleep(5);
		// A camera result with no bitmap adds no thumbnail; the two thumbnails found later come
		// from the first camera result and the gallery pick.
		shadowOf(writer).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", (Bitmap) null));

		// The gallery pick is a 300 by 200 PNG in the cache, returned as a file URI.
		File picked = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(writer.findViewById(R.id.image_camera));
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent gallery = shadowOf(writer).getNextStartedActivity();
		assertEquals("image/*", gallery.getType());
		shadowOf(writer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();
		Dialog crop = dialog();
		// Rotating and then cropping closes the crop dialog; the cropped thumbnail is checked to
		// be square although the source was 300 by 200.
		click(crop.findViewById(R.id.btn_dialog_rotate1));
		click(crop.findViewById(R.id.btn_dialog_crop));
		assertFalse(crop.isShowing());

		LinearLayout thumbnails = (LinearLayout) writer.findViewById(R.id.linear_layout);
		assertEquals(2, thumbnails.getChildCount());
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// Each thumbnail's tag is the path of a non-empty file named image_ something in the
			// hidden diary folder.
			paths.add(thumbnails.getChildAt(i).getTag().toString());
			assertTrue(new File(paths.get(i)).length() > 0);
			assertTrue(paths.get(i).contains("/.ZalneRix/image_"));
		}
		Bitmap cropped = ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(1)).getDrawable()).getBitmap();
		assertEquals(cropped.getWidth(), cropped.getHeight());
		click(thumbnails.getChildAt(1));
		assertTrue(dialog() instanceof ImagePreviewDialog);

		type(writer.findViewById(R.id.description), "Pictures");
		giveTitle(writer, "Album");
		click(writer.findViewById(R.id.btn_save));
		String date = text(writer, R.id.txt_date);
		ShowNoteActivity reader = openNote(date);
		LinearLayout shown = (LinearLayout) reader.findViewById(R.id.linear_layout_show_note);
		assertEquals(2, shown.getChildCount());
		// The reader shows the same two paths in the same order as the writer.
		assertEquals(paths.get(0), shown.getChildAt(0).getTag());
		assertEquals(paths.get(1), shown.getChildAt(1).getTag());
		// In the reader, a camera result with no bitmap likewise leaves two images.
		click(reader.findViewById(R.id.im_camera));
		press(DialogInterface.BUTTON_POSITIVE);
		shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", (Bitmap) null));
		assertEquals(2, shown.getChildCount());
		click(shown.getChildAt(0));
		assertTrue(dialog() instanceof ImagePreviewDialog);
	}

	@Test
	public void readingANoteStepsToTheDaysAroundItAndSavesEditsFirst() {
		// 28-2-2025 and 1-3-2025 are consecutive days, a Friday and a Saturday; each is passed as
		// date, title and text.
		DiaryDao dao = notes("28-2-2025", "Friday note", "Cold", "1-3-2025", "Saturday note", "Sun");
		ShowNoteActivity reader = openNote("1-3-2025");
		assertEquals("Saturday note", text(reader, R.id.title1));
		assertEquals("Sun", text(reader, R.id.description1));
		assertEquals("Saturday", text(reader, R.id.day1));

		click(reader.findViewById(R.id.edit));
		type(dialog().findViewById(R.id.change_title), "Changed");
		click(dialog().findViewById(R.id.submit));
		// Stepping to the previous day saves the edited title first.
		click(reader.findViewById(R.id.image_prev));
		assertEquals("Changed", dao.getNote("1-3-2025").get("title"));
		assertEquals("28-2-2025", text(reader, R.id.txt_date));
		assertEquals("Friday note", text(reader, R.id.title1));
		assertEquals("Friday", text(reader, R.id.day1));

		// Two steps forward land on 2-3-2025, which has no note, so the reader shows a toast and
		// an empty title.
		click(reader.findViewById(R.id.image_next));
		click(reader.findViewById(R.id.image_next));
		assertEquals("2-3-2025", text(reader, R.id.txt_date));
		assertToast(R.string.toast_clcik_button1);
		assertEquals("", text(reader, R.id.title1));
	}

	@Test
	public void aNoteIsEditedSharedAndDeleted() {
		DiaryDao dao = notes("4-7-2025", "Picnic", "In the park");
		ShowNoteActivity reader = openNote("4-7-2025");
		click(reader.findViewById(R.id.edit));
		// An empty title is refused with fill_all_fields and the dialog stays for another try.
		type(dialog().findViewById(R.id.change_title), "");
		click(dialog().findViewById(R.id.submit));
		assertToast(R.string.fill_all_fields);
		type(dialog().findViewById(R.id.change_title), "Lunch");
		type(dialog().findViewById(R.id.change_img_title), "Basket");
		click(dialog().findViewById(R.id.submit));
		click(reader.findViewById(R.id.im_setting));
		Intent share = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the title, a newline and then the note text.
		assertEquals("Lunch\nIn the park", share.getStringExtra(Intent.EXTRA_TEXT));
		// Leaving with back stores both the new title and the image title.
		reader.onBackPressed();
		assertEquals("Lunch", dao.getNote("4-7-2025").get("title"));
		assertEquals("Basket", dao.getNote("4-7-2025").get("image_title"));

		reader = openNote("4-7-2025");
		click(reader.findViewById(R.id.delete));
		// The first delete, answered with the positive button, keeps the note.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, dao.getAllNotes().size());
		click(reader.findViewById(R.id.delete));
		// The second delete, answered with the negative button, removes it, and the reader falls
		// back to the empty-day toast and blank title.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertToast(R.string.toast_clcik_button1);
		assertTrue(dao.getAllNotes().isEmpty());
		assertEquals("", text(reader, R.id.title1));
	}

	@Test
	public void aSongIsChosenPlayedRemovedAndPlaysWithTheNote() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Each MediaPlayer is recorded as it is created, so players.get(0) is the writer's first
		// player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		File song = new File(app.getFilesDir(), "song.mp3");
		// The file is registered as a 60000 ms source with no preparation delay, so the shadow
		// player can start it without a real file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity writer = open(home(), R.id.write_note);
		click(writer.findViewById(R.id.image_add_txt));
		// The negative button in the first dialog only shows a literal hint.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("choose song to play", ShadowToast.getTextOfLatestToast());
		click(writer.findViewById(R.id.image_add_txt));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent pick = shadowOf(writer).getNextStartedActivity();
		assertEquals("audio/*", pick.getType());
		shadowOf(writer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
		idle();
		// The confirm dialog's message ends with the chosen file's path, and its negative button
		// starts playback.
		assertTrue(shadowOf((AlertDialog) dialog()).getMessage().toString().endsWith(song.getPath()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(players.get(0).isPlaying());
		click(writer.findViewById(R.id.image_add_txt));
		// While a song is set, that dialog's negative button reads stop_song, and its neutral
		// button removes the song and moves the player to END.
		assertEquals(app.getString(R.string.stop_song),
				((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertToast(R.string.song_is_removed);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		// Picking the song again attaches it to the note that is saved next.
		click(writer.findViewById(R.id.image_add_txt));
		press(DialogInterface.BUTTON_POSITIVE);
		shadowOf(writer).receiveResult(shadowOf(writer).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(song)));
		type(writer.findViewById(R.id.description), "With music");
		giveTitle(writer, "Song");
		click(writer.findViewById(R.id.btn_save));
		ShowNoteActivity reader = openNote(text(writer, R.id.txt_date));
		// In the reader the save button plays the note's song, the newest player recorded, and a
		// second press ends that player.
		click(reader.findViewById(R.id.save));
		MediaPlayer playing = players.get(players.size() - 1);
		assertTrue(playing.isPlaying());
		click(reader.findViewById(R.id.save));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	/** Whether the text field's right edge, past any text, crosses dark ruled lines. */
	private static boolean lined(EditText text) {
		Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(bitmap));
		// One pixel column, 2 pixels left of the right padding, is scanned top to bottom. A pixel
		// more than half opaque with red below 128 counts as a dark line.
		for (int y = 0; y < bitmap.getHeight(); y++) {
			int pixel = bitmap.getPixel(text.getWidth() - text.getPaddingRight() - 2, y);
			if (Color.alpha(pixel) > 128 && Color.red(pixel) < 128) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theNoteScreensFollowTheLookSettings() {
		notes("9-9-2025", "Look", "Styled");
		// With the default settings the writer's text field is lined.
		assertTrue(lined((EditText) open(home(), R.id.write_note).findViewById(R.id.description)));
		// These settings are then expected on both the writer and the reader: background 13 gives
		// #455A64, green bold italic text, size 30 and no lines.
		prefs().edit().putInt("background", 13).putInt("color", Color.GREEN).putInt("font_size", 30)
				.putString("type_face", "BOLD ITALIC").putBoolean("flag_lined", false).commit();
		Activity writer = open(home(), R.id.write_note);
		for (Activity screen : new Activity[] { writer, openNote("9-9-2025") }) {
			boolean reading = screen instanceof ShowNoteActivity;
			EditText text = (EditText) screen.findViewById(reading ? R.id.description1 : R.id.description);
			assertEquals(Color.parseColor("#455A64"), ((ColorDrawable) screen.findViewById(
					reading ? R.id.scorllview1 : R.id.scorllview).getBackground()).getColor());
			assertEquals(Color.GREEN, text.getCurrentTextColor());
			// The font size is in scaled pixels, so the pixel size is 30 times scaledDensity, for
			// example 60 at a density of 2.
			assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.1);
			assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
			// Titles stay white whatever text colour is chosen.
			assertEquals(Color.WHITE, ((TextView) screen.findViewById(reading ? R.id.title1 : R.id.title))
					.getCurrentTextColor());
			assertFalse(lined(text));
		}
	}
}
