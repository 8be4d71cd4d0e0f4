/*
 * Drives the note writer's painting dialog as a user would and checks what is drawn, styled and
 * saved. Strokes go in as raw touch events, and the canvas is then rendered to a bitmap so that
 * single pixels can be compared. Each color, size or font picker opens on top of the painting
 * dialog and is closed before the next step reads the painting dialog again.
 */
package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make drawing into a Bitmap produce real pixels, which pixel() needs in order to
 * see strokes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest extends Screens {
	/**
	 * The color each color picker yields when OK is pressed without a choice, as the checks after
	 * such presses expect.
	 */
	private static final int MAGENTA = Color.parseColor("#c9004d");

	/**
	 * One swipe along row y: down at x 20, move at x 100, up at x 180. Every pixel check samples x
	 * 100, which the swipe crosses.
	 */
	private static void stroke(View canvas, float y) {
		long time = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], 20 + 80 * i, y, 0));
		}
	}

	/**
	 * Renders the view afresh on each call, so a check made after undo sees the current drawing; a
	 * zero width or height makes createBitmap throw.
	 */
	private static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/**
	 * setProgress alone only moves the bar; onStopTrackingTouch reaches code that acts once the
	 * user lets go.
	 */
	private static void seek(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void aPaintingWithStrokesAndTextIsSavedIntoTheNote() {
		Activity writer = open(home(), R.id.write_note);
		click(writer.findViewById(R.id.image_title));
		Dialog paint = dialog();
		View canvas = ((ViewGroup) paint.findViewById(R.id.drawing_layout)).getChildAt(0);
		// Drawn with the unchanged brush, which the check at x 100, y 50 expects to be black.
		stroke(canvas, 50);
		click(paint.findViewById(R.id.select_bg));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MAGENTA, ((ColorDrawable) paint.findViewById(R.id.drawing_layout).getBackground()).getColor());
		click(paint.findViewById(R.id.brush_color));
		press(DialogInterface.BUTTON_POSITIVE);
		click(paint.findViewById(R.id.brush_size));
		// The stroke at row 150 must then be wide enough to cover row 160, ten pixels off its
		// center.
		seek((SeekBar) dialog().findViewById(R.id.seek_bar), 30);
		press(DialogInterface.BUTTON_POSITIVE);
		stroke(canvas, 150);
		assertEquals(Color.BLACK, pixel(canvas, 100, 50));
		assertEquals(MAGENTA, pixel(canvas, 100, 160));
		// Undo takes away only the last stroke; the one at row 50 stays.
		click(paint.findViewById(R.id.image_undo));
		assertNotEquals(MAGENTA, pixel(canvas, 100, 160));
		assertEquals(Color.BLACK, pixel(canvas, 100, 50));

		click(paint.findViewById(R.id.image_add_text));
		// A support-library AlertDialog, which press() cannot cast, so its OK button is clicked
		// directly and the looper is idled by hand.
		android.support.v7.app.AlertDialog text = (android.support.v7.app.AlertDialog) dialog();
		type(text.findViewById(R.id.edt_text), "Hello");
		click(text.findViewById(R.id.txt_font_color));
		press(DialogInterface.BUTTON_POSITIVE);
		((SeekBar) text.findViewById(R.id.add_txt_seekBar)).setProgress(40);
		// Position 2 of the style list is expected to use the asset font "3.ttf".
		click(text.findViewById(R.id.txt_font_style));
		((ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, 2, 2);
		text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TextView title = (TextView) paint.findViewById(R.id.txt_title);
		assertEquals("Hello", title.getText().toString());
		assertEquals(MAGENTA, title.getCurrentTextColor());
		// The 40 is in scaled pixels, so the size in pixels is 40 times scaledDensity.
		assertEquals(40 * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.1);
		// Typefaces are compared by measured width: a paint with that font and size must match the
		// title's paint.
		Paint mono = new Paint();
		mono.setTextSize(title.getTextSize());
		mono.setTypeface(Typeface.createFromAsset(app.getAssets(), "3.ttf"));
		assertEquals(mono.measureText("Hello world"), title.getPaint().measureText("Hello world"), 0.01);

		click(paint.findViewById(R.id.image_save));
		LinearLayout thumbnails = (LinearLayout) writer.findViewById(R.id.linear_layout);
		assertEquals(1, thumbnails.getChildCount());
		// The writer gains one thumbnail whose tag is the path of a non-empty image file.
		assertTrue(new File(thumbnails.getChildAt(0).getTag().toString()).length() > 0);
	}

	@Test
	public void aPickedPhotoGoesIntoThePainting() throws Exception {
		Activity writer = open(home(), R.id.write_note);
		click(writer.findViewById(R.id.image_title));
		Dialog paint = dialog();
		click(paint.findViewById(R.id.image_camera));
		// The camera button starts its screen from the writer activity, so the started intent is
		// read there.
		Activity select = follow(writer);
		assertTrue(select instanceof SelectPhotoForPaint);
		// A blank 120 by 90 PNG in the cache directory becomes the pick result delivered below;
		// idling then lets the crop dialog appear.
		File picked = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent pick = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();
		click(dialog().findViewById(R.id.btn_dialog_crop));
		assertTrue(select.isFinishing());
		ImageView photo = (ImageView) paint.findViewById(R.id.image_paint);
		assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
	}
}
