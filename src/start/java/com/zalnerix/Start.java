/*
 * Runs under Robolectric's JUnit runner with native graphics, so drawing the decor view fills a
 * real bitmap. Control goes from the launcher intent to the activity it names, then at most one
 * activity that was started during setup, then the text walk and the PNG.
 */
package com.zalnerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, in Robolectric as its host: fires the launcher intent, follows
 * the screen that it opens, prints that screen with its visible texts and saves a screenshot as
 * target/start.png. Not a test: run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(intent);
		// Only the first started activity is followed. SplashActivity starts exactly one before it
		// finishes, so one hop reaches either the chooser or the home.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = open(next);
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		printTexts(screen);
		// The decor view has a size only after setup has laid it out; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so the target folder must already exist under the working
		// directory.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent's component gives the class name; asSubclass throws ClassCastException if
		// that class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// A visible, non-empty TextView is printed and not searched further. Other views are
		// descended only when they are groups, and text views inside hidden groups fail isShown
		// and are skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
