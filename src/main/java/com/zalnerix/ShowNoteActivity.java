/*
 * Shows one diary note per date, read through DiaryDao using the date text in a custom action bar
 * as the key, and lets the user edit it, step to the previous or next day, delete it, attach
 * images, play its music and share it. loadNote fills the views and records the stored image list.
 * Edits, crops and camera shots change only the views and in-memory fields until saveNote writes
 * them back, which happens before each day change and on back press. Gallery images are decoded
 * and rotated by ImageLoadTask, then cropped in a dialog, and each kept image is written to
 * external storage as a thumbnail tagged with its file path. Appearance preferences are reapplied
 * on every onStart, and music is released on onStop.
 */
package com.zalnerix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.edmodo.cropper.CropImageView;
import com.preview.dialog.ImagePreviewDialog;
import com.welriza.database.DiaryDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity itself handles clicks on the edit, delete, camera, save and setting icons, while
 * the prev and next arrows in the action bar have their own anonymous listeners.
 */
public class ShowNoteActivity extends android.support.v7.app.AppCompatActivity implements OnClickListener {

	private TextView dateText;
	private ImageView editImage, deleteImage, cameraImage, saveImage,
			settingImage, prevImage, nextImage, emogiImage;

	/**
	 * edited is set to 1 in onClick of submit button of edit note dialog to
	 * update the note
	 */
	private int edited;
	/**
	 * Scratch values used only by the prev and next arrow listeners to work out the neighbouring
	 * day from the shown date text.
	 */
	private Date date;
	private String dateString = null;
	/**
	 * Parses the shown date in the arrow listeners; it also accepts the single-digit day and month
	 * that those listeners write.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	private Calendar calendar;
	private TextView dayText, titleText;
	private LinedEditText descriptionEditText;
	private TextView imageTitleText;
	private ScrollView scrollView;
	/**
	 * Request codes that let onActivityResult tell a gallery pick (2) from a camera shot (1).
	 */
	private int galleryRequestCode = 2;
	private int cameraRequestCode = 1;
	/**
	 * Space-separated image file paths. loadNote sets it equal to imagePath, saveBitmapToFile
	 * overwrites it with the newest single file path, and saveNote rebuilds it from the thumbnail
	 * tags, so any difference from imagePath means images were added since loading.
	 */
	private String imagePaths = "";
	/**
	 * Image path string exactly as read from the database for the shown note; saveNote compares
	 * imagePaths against it to detect added images.
	 */
	private String imagePath = null;
	/**
	 * Preference value read once in onCreate; null means the database music and emoji columns have
	 * not yet been added.
	 */
	private String savedMusicPath = null;
	private SharedPreferences preferences;
	/**
	 * File path of the shown note's music; loadNote sets it to empty when the date has no note.
	 */
	private String noteMusicPath = null;
	private LinearLayout imageContainer;
	/**
	 * Non-null only between playMusic creating a player and its release on completion, stop or
	 * onStop; the save icon checks it to choose between play and stop.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Position in emogiIcons stored with the note and written back by saveNote.
	 */
	private int emogiIndex = 0;
	private ImageLoader imageLoader;
	/**
	 * Screen size captured in onCreate, later used as the requested size when downsampling picked
	 * gallery images.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private View actionBarView;
	/**
	 * The database stores a position in this array, not a resource, so reordering it changes the
	 * icon shown for existing notes; for example a stored 0 shows emg5.
	 */
	private int[] emogiIcons = { R.drawable.emg5, R.drawable.emg2,
			R.drawable.emg3, R.drawable.emg4, R.drawable.emg1, R.drawable.emg6,
			R.drawable.emg7, R.drawable.emg8, R.drawable.emg9,
			R.drawable.emg10, R.drawable.emg11, R.drawable.emg12,
			R.drawable.emg13, R.drawable.emg14, R.drawable.emg15,
			R.drawable.emg16, R.drawable.emg17, R.drawable.emg18,
			R.drawable.emg19, R.drawable.emg20, R.drawable.emg21,
			R.drawable.emg22, R.drawable.emg23, R.drawable.emg24,
			R.drawable.emg25, R.drawable.emg26, R.drawable.emg27,
			R.drawable.emg28, R.drawable.emg29, R.drawable.emg30,
			R.drawable.emg31, R.drawable.emg32, R.drawable.emg33,
			R.drawable.emg34, R.drawable.emg35, R.drawable.emg36,
			R.drawable.emg37, R.drawable.emg38, R.drawable.emg39,
			R.drawable.emg40, R.drawable.emg41, R.drawable.emg42 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		// Must run before the date text and arrows are used below, because those views live in the
		// custom action bar view and not in the content layout.
		initActionBar();
		edited = 0;
		AppState.pinRequired = false;

		// get the width and height of current screen
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		preferences = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		savedMusicPath = preferences.getString("music", null);

		imageLoader = ImageLoader.getInstance();
		// Initialised here because loadNote, called a few lines below, decodes stored images with
		// loadImageSync.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		bindViews();
		// The launching intent's "date" extra becomes the shown date, which is the key for every
		// later load, save and delete.
		dateText.setText(getIntent().getStringExtra("date"));
		loadNote(dateText.getText().toString());

		calendar = Calendar.getInstance();
		prevImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Saves under the current date before the text changes, because saveNote takes
					// its key from the date text.
					saveNote();
					date = dateFormat.parse(dateText.getText().toString());
					calendar.setTime(date);
					// Calendar.add carries over month and year, so stepping back from the first of
					// a month lands on the last day of the month before.
					calendar.add(Calendar.DATE, -1);
					// Built without zero padding, so a single-digit day or month is written with
					// one digit and the key can differ from what dateFormat would format for the
					// same day.
					dateString = calendar.get(Calendar.DATE) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-"
							+ calendar.get(Calendar.YEAR);
					dateText.setText(dateString);

				} catch (Exception e) {

				}
				// Runs even when parsing failed and the date text was left unchanged, in which
				// case the same note is simply reloaded.
				loadNote(dateText.getText().toString());
			}
		});
		nextImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					saveNote();
					// A parse failure skips the date change, and loadNote below then reloads the
					// unchanged date.
					date = dateFormat.parse(dateText.getText().toString());
					calendar.setTime(date);
					calendar.add(Calendar.DATE, 1);
					dateString = calendar.get(Calendar.DATE) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-"
							+ calendar.get(Calendar.YEAR);
					dateText.setText(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				loadNote(dateText.getText().toString());
			}
		});
		try {
			// Any exception from these two calls is printed and swallowed, so creation still
			// completes.
			org.a.a.a_2.a();
			org.a.a.a_2.a(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initActionBar() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setElevation(0.0F);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Inflates with the action bar's themed context so that the custom views pick up the
		// action bar theme.
		LayoutInflater inflator = (LayoutInflater) getSupportActionBar().getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		actionBarView = inflator.inflate(R.layout.show_note_custom_action_bar,
				null);
		// get references to custom action bar views
		dateText = (TextView) actionBarView.findViewById(R.id.txt_date);
		prevImage = (ImageView) actionBarView.findViewById(R.id.image_prev);
		nextImage = (ImageView) actionBarView.findViewById(R.id.image_next);

		// After setCustomView attaches the view, its parent is cast to a Toolbar and the insets
		// are set to zero so the custom bar spans the full width; the cast only works once the
		// view has been attached.
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);
	}

	/**
	 * find reference to all views
	 */
	private void bindViews() {
		// Must run after setContentView; the five icons found here all route their clicks to this
		// activity's onClick.
		emogiImage = (ImageView) findViewById(R.id.emogi_image);
		editImage = (ImageView) findViewById(R.id.edit);
		deleteImage = (ImageView) findViewById(R.id.delete);
		cameraImage = (ImageView) findViewById(R.id.im_camera);
		saveImage = (ImageView) findViewById(R.id.save);
		settingImage = (ImageView) findViewById(R.id.im_setting);
		editImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		cameraImage.setOnClickListener(this);
		saveImage.setOnClickListener(this);
		settingImage.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title1);
		dayText = (TextView) findViewById(R.id.day1);

		descriptionEditText = (LinedEditText) findViewById(R.id.description1);

		imageTitleText = (TextView) findViewById(R.id.img_title1);
		scrollView = (ScrollView) findViewById(R.id.scorllview1);
		imageContainer = (LinearLayout) findViewById(R.id.linear_layout_show_note);
	}

	/**
	 * method to retrieve and display the notes from database
	 * 
	 * @param date
	 *            date of note to be retrieved
	 */
	protected void loadNote(String date) {

		// if music is playing stop it
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Stops the previous day's music before another note replaces it.
			stopMusic();
		}

		DiaryDao diaryDao = new DiaryDao(this);
		HashMap<String, String> notesMap = diaryDao.getNote(date);

		// An empty map means nothing is stored for this date.
		if (notesMap.size() != 0) {
			// Clears the previous note's thumbnails before this note's images are added.
			imageContainer.removeAllViews();
			titleText.setText(notesMap.get("title"));

			descriptionEditText.setText(notesMap.get("description"));
			imageTitleText.setText("" + notesMap.get("image_title"));

			imagePath = notesMap.get("image_path");
			noteMusicPath = notesMap.get("music");
			// The stored emoji value must parse to an integer from 0 to 41 so that it indexes
			// emogiIcons.
			emogiIndex = Integer.parseInt(notesMap.get("emogi"));
			emogiImage.setBackgroundResource(emogiIcons[emogiIndex]);
			// all the images of the corresponding note are saved in same string

			imagePaths = imagePath;
			if (imagePath != null && imagePath.length() != 0) {

				// Splits on single spaces to match the join in saveNote, so "/a/x /a/y" gives two
				// thumbnails; a path containing a space would be split apart.
				String[] imagePaths = imagePath.split(" ");

				for (int i = 0; i < imagePaths.length; i++) {

					addImageWithPath(imageLoader.loadImageSync("file://" + imagePaths[i]),
							imagePaths[i]);

				}
			}
		} else {
			// The map is empty here, so every get returns null, and setText with null clears each
			// view.
			Toast.makeText(this, R.string.toast_clcik_button1, Toast.LENGTH_SHORT).show();
			titleText.setText(notesMap.get(""));
			descriptionEditText.setText(notesMap.get(""));
			imageTitleText.setText(notesMap.get(""));
			noteMusicPath = "";
			imageContainer.removeAllViews();
		}
		// The day name is refreshed whether or not a note exists.
		showDayOfWeek(dateText.getText().toString());

	}

	/**
	 * display day of week corresponding to particular date
	 * 
	 * @param date
	 *            date
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDayOfWeek(String date) {
		try {
			// "EEEE" formats the full day name in the default locale, for example Monday. On a
			// parse failure dayText keeps its previous value.
			Date parsedDate = new SimpleDateFormat("dd-MM-yyyy").parse(date);

			String dayOfWeek = new SimpleDateFormat("EEEE").format(parsedDate);
			dayText.setText(dayOfWeek);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit:

			// Editing is only offered when the shown title and description are both non-empty,
			// that is, when a note has been loaded.
			if (titleText.getText().toString().length() != 0
					&& descriptionEditText.getText().toString().length() != 0) {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.edit_dialog);
				dialog.setTitle(R.string.change_note);
				final EditText titleEdit = (EditText) dialog
						.findViewById(R.id.change_title);
				final EditText descriptionEdit = (EditText) dialog
						.findViewById(R.id.change_description);
				final EditText imageTitleEdit = (EditText) dialog
						.findViewById(R.id.change_img_title);
				titleEdit.setText(titleText.getText().toString());
				descriptionEdit.setText(descriptionEditText.getText()
						.toString());
				imageTitleEdit.setText(imageTitleText.getText().toString());
				Button submitButton = (Button) dialog
						.findViewById(R.id.submit);
				submitButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog stays open with a toast until both title and description are
						// filled in; the image title may be left empty.
						if (titleEdit.getText().toString().length() == 0
								|| descriptionEdit.getText().toString()
										.length() == 0) {
							Toast.makeText(ShowNoteActivity.this,
									R.string.fill_all_fields, Toast.LENGTH_LONG)
									.show();
						} else {

							// Only flags the change; the database is untouched until saveNote runs
							// on a day change or back press.
							edited = 1;
							titleText.setText(titleEdit.getText().toString());
							descriptionEditText.setText(descriptionEdit
									.getText().toString());
							imageTitleText.setText(imageTitleEdit.getText()
									.toString());
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} else {
				Toast.makeText(this, R.string.add_note_first_to_edit, Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.delete:
			// Only checks that a date is shown, so a day without a note still gets the
			// confirmation.
			if (dateText.getText().toString().length() == 0) {
				Toast.makeText(this, R.string.no_data_to_delete, Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The positive slot carries the R.string.no label and only cancels, while the
				// negative slot carries R.string.yes and performs the deletion.
				builder.setMessage(R.string.delete_note_warning)
						.setCancelable(false)
						.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
						.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DiaryDao diaryDao = new DiaryDao(
										ShowNoteActivity.this);
								// Deletes immediately; the reload then finds nothing for the date
								// and shows the empty-note toast.
								diaryDao.deleteNote(dateText.getText()
										.toString());
								loadNote(dateText.getText().toString());
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		case R.id.im_camera:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.select_source_image)
					.setCancelable(false)
					.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// camera
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With no output URI set, the capture result comes back to
							// onActivityResult carrying only a small bitmap in the "data" extra.
							startActivityForResult(cameraIntent,
									cameraRequestCode);
							dialog.cancel();
						}
					})
					.setNegativeButton(R.string.gallery,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// gallery
									Intent intent = new Intent();
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent,
											galleryRequestCode);
									dialog.cancel();
								}
							})
					.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.save:
			// The save icon toggles the note's music: it stops the player if it is playing and
			// starts it otherwise.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				stopMusic();
			} else {
				playMusic();
			}
			break;
		case R.id.im_setting:
			// share the current note as text

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Html.fromHtml followed by toString drops the markup, so the shared plain text is the
			// title, a line break and then the description.
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					Html.fromHtml(
							"<b>" + titleText.getText().toString() + "</b>"
									+ "<br>"
									+ descriptionEditText.getText().toString())
							.toString());
			sendIntent.setType("text/plain");
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);

			break;
		}

	}

	/**
	 * method to save note in database so that data will persist after app is
	 * closed
	 */
	private void saveNote() {
		// save note to database only if user edited or select images
		if ((edited == 1)
				|| (imagePaths != null && !imagePaths.equals(imagePath))) {
			// Reached when an edit was submitted or when images were added since loading, which
			// shows as imagePaths no longer equal to imagePath.
			DiaryDao diaryDao = new DiaryDao(ShowNoteActivity.this);

			// don't save the note if both title and description are empty
			if (titleText.getText().toString().length() == 0
					&& descriptionEditText.getText().toString().length() == 0) {
				Toast.makeText(this, R.string.toast_clcik_button1, Toast.LENGTH_SHORT).show();
			} else {
				// one-time music setup of the database, remembered in preferences
				if (savedMusicPath == null) {
					// savedMusicPath is only read in onCreate, so within one activity instance
					// this column setup repeats on every save that gets here until the activity is
					// recreated.
					diaryDao.addMusicAndEmogiColumns();
					Editor editor = preferences.edit();
					editor.putString("music", "music_added");
					editor.commit();
				}

				// Rebuilt from the thumbnail tags in display order; tags /a/x and /a/y give " /a/x
				// /a/y", which is trimmed to "/a/x /a/y" when written.
				imagePaths = "";
				if (imageContainer.getChildCount() > 0) {

					for (int i = 0; i < imageContainer.getChildCount(); i++) {
						imagePaths = imagePaths + " "
								+ imageContainer.getChildAt(i).getTag();
					}
				}
				// updateNote is keyed by the shown date, so the write goes to whichever day the
				// date text names at this moment.
				diaryDao.updateNote(dateText.getText().toString(),
						titleText.getText().toString(), descriptionEditText
								.getText().toString(), imageTitleText.getText()
								.toString(), imagePaths.trim(), ""
								+ noteMusicPath, emogiIndex);

			}
		}
		// Reset on every call, even when nothing was written, so a pending edit is attempted only
		// once.
		edited = 0;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// if gallery is selected
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			// A cancelled pick, or one with null data, falls through both branches and does
			// nothing.
			if (requestCode == galleryRequestCode && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();

				// On newer platforms the image is decoded off the main thread with rotation and
				// downsampling; older ones look up a file path through the DATA column and load it
				// synchronously.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					new ImageLoadTask().execute(new Uri[] { selectedImage });

				} else {
					Cursor cursor = getContentResolver().query(selectedImage,
							projection, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					String filePath = cursor.getString(columnIndex);
					cursor.close();

					Bitmap bm = null;
					// DATA can be null when the content is not a local file, and that case ends in
					// the retry toast.
					if (filePath != null) {
						bm = imageLoader.loadImageSync("file://" + filePath);
					}
					if (bm != null) {
						showCropDialog(bm);
					} else {
						Toast.makeText(this, "Try another image", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			// if camera is selected
			else if (requestCode == cameraRequestCode && resultCode == RESULT_OK
					&& null != data) {
				// The camera thumbnail is shown only after it has been written to a file, because
				// addImageToLayout tags the view with the path that this write stores.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				if (saveBitmapToFile(photo))
					addImageToLayout(photo);

			}

		} catch (Exception e) {
			// Any failure in either branch is only logged, and the note is left unchanged.
			e.printStackTrace();
		}
	}

	// Returns whether the file was written; imagePaths holds its path only then.
	private boolean saveBitmapToFile(Bitmap photo) {
		Calendar calendar = Calendar.getInstance();
		// Concatenates hour, minute, second and millisecond with no separators or extension; at
		// hour 9, minute 5, second 7 and millisecond 30 the name is "image_95730".
		String imageName = "image_" + calendar.get(Calendar.HOUR_OF_DAY)
				+ calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND)
				+ calendar.get(Calendar.MILLISECOND);
		// This local holds the directory path and hides the imagePath field, which this method
		// leaves unchanged.
		String imagePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + ".ZalneRix";

		try {

			// if not exists than create it
			File file = new File(imagePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(file, imageName);
			FileOutputStream out = new FileOutputStream(file);

			// Written as JPEG at quality 100.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// Set before flush and close, so imagePaths already names the new file even if those
			// later steps throw and false is returned.
			imagePaths = file.getAbsolutePath();
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {

			Log.e("error in saving image", e.getMessage());
			return false;
		}
	}

	/**
	 * Returns the rotation in degrees: the MediaStore ORIENTATION column for content URIs, the
	 * EXIF orientation tag for file URIs, and 0 for other schemes, for a missing row or for
	 * unreadable EXIF data.
	 */
	private float getImageRotation(final Context context, final Uri imageUri) {

		if (imageUri.getScheme().equals("content")) {

			String[] projection = { ImageColumns.ORIENTATION };

			Cursor c = context.getContentResolver().query(imageUri, projection,
					null, null, null);

			try {
				if (c.moveToFirst()) {
					return c.getInt(0);
				}
			} finally {
				c.close();
			}
		} else if (imageUri.getScheme().equals("file")) {

			try {

				ExifInterface exif = new ExifInterface(imageUri.getPath());

				return exifToDegrees(exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {

				return 0;

			}
		}
		return 0;

	}

	/**
	 * Only the three plain rotations are mapped; every other EXIF value, including flips, gives 0.
	 */
	private float exifToDegrees(int rotation) {

		if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {

			return 90;

		} else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {

			return 180;

		} else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {

			return 270;

		}

		return 0;

	}

	/**
	 * Rotates the bitmap about its centre; if a new bitmap is produced, the input is recycled and
	 * the new one returned. On OutOfMemoryError a toast is posted and the unrotated input is
	 * returned.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {

		// A zero rotation or a null bitmap is returned as it is.
		if (rotation != 0 && bitmap != null) {

			Matrix matrix = new Matrix();

			matrix.setRotate(rotation, bitmap.getWidth() / 2f,
					bitmap.getHeight() / 2f);
			try {

				Bitmap outputBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				if (bitmap != outputBitmap) {

					bitmap.recycle();
					bitmap = outputBitmap;
				}

			} catch (OutOfMemoryError ex) {

				// Runs in the image task's background thread; a toast needs the main one.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Your phone is out of memory. Please try again", Toast.LENGTH_SHORT)
								.show();
					}
				});

			}
		}

		return bitmap;
	}

	/**
	 * Picks the decode divisor from the smaller side. For 4000x3000 with a 1080x1920 request,
	 * width is larger, so round(3000/1920) gives 2, decoding at 2000x1500. For 3000x4000,
	 * round(3000/1080) gives 3. The result is 1 when both sides already fit.
	 */
	public static int calculateInSampleSize(

	BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * a full screen image crop dialog with an image view and three buttons:
	 * rotate left, rotate right and crop. The rotate buttons turn the image in
	 * the respective direction; the crop button saves the cropped part of the
	 * image, adds it to the note and closes the dialog.
	 * 
	 * @param bitmap
	 */
	private void showCropDialog(Bitmap bitmap) {
		// Full-screen, title-less theme so that the crop view gets the whole screen.
		final Dialog cropDialog = new Dialog(this,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		cropDialog.setContentView(R.layout.image_crop_dialog);
		final CropImageView cropImageView = (CropImageView) cropDialog
				.findViewById(R.id.CropImageView);
		Button buttonRotateLeft = (Button) cropDialog
				.findViewById(R.id.btn_dialog_rotate1);
		Button buttonRotateRight = (Button) cropDialog
				.findViewById(R.id.btn_dialog_rotate2);
		Button buttonCrop = (Button) cropDialog
				.findViewById(R.id.btn_dialog_crop);

		cropImageView.setImageBitmap(bitmap);
		// A 100 by 100 ratio keeps the crop frame square.
		cropImageView.setAspectRatio(100, 100);
		buttonRotateLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two rotate buttons pass 90 and -90 to the crop view, which turns the image
				// by that many degrees.
				cropImageView.rotateImage(90);
			}
		});

		buttonRotateRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(-90);
			}
		});

		buttonCrop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveBitmapToFile must run, and work, before addImageToLayout, because the new
				// view takes its tag from the imagePaths value that saveBitmapToFile has just set.
				if (saveBitmapToFile(cropImageView.getCroppedImage()))
					addImageToLayout(cropImageView.getCroppedImage());
				// The dialog closes whether or not the crop was saved.
				cropDialog.dismiss();
			}
		});

		cropDialog.show();

	}

	/**
	 * add bitmap to linear layout named as imageContainer which contains all the
	 * images saved corresponding to each note
	 * 
	 * @param photo
	 *            bitmap
	 */
	private void addImageToLayout(Bitmap photo) {
		// Takes its tag from the imagePaths field, so it must be called right after a successful
		// saveBitmapToFile; at any other time the tag would be the whole stored path list.
		final ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		// Thumbnails are 150 by 150 pixels with a one-pixel margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, 150);
		lp.setMargins(1, 1, 1, 1);
		imageView.setImageBitmap(photo);
		imageView.setTag(imagePaths);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(
						ShowNoteActivity.this, imageView.getTag().toString());
				imagePreviewDialog.setCanceledOnTouchOutside(false);
				imagePreviewDialog.show();

			}
		});

		imageContainer.addView(imageView, lp);
		// Made visible explicitly in case the layout starts out hidden.
		imageContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * add bitmap to linear layout named as imageContainer which contains all the
	 * images saved corresponding to each note
	 * 
	 * @param bitmap
	 *            bitmap
	 * @param path
	 *            image path in sdcard
	 */
	private void addImageWithPath(Bitmap bitmap, String path) {
		// Same as addImageToLayout, but tags the view with the given path; loadNote uses it to
		// rebuild thumbnails from stored paths.
		final ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, 150);
		lp.setMargins(1, 1, 1, 1);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(path);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(
						ShowNoteActivity.this, imageView.getTag().toString());
				imagePreviewDialog.setCanceledOnTouchOutside(false);
				imagePreviewDialog.show();

			}
		});
		imageContainer.addView(imageView, lp);
		imageContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * apply user preferences e.g text color,background,typeface etc
	 */
	private void applyPreferences() {

		// Background values 0 and 1 keep the layout's own background, 2 to 15 pick a colour or
		// drawable, and any other value is ignored.
		int background = preferences.getInt("background", 0);
		int textColor = preferences.getInt("color",
				Color.parseColor("#c9004d"));
		// The default text size of 20 is in scaled pixels, because setTextSize with a number uses
		// sp.
		int textSize = preferences.getInt("font_size", 20);
		String typeFace = preferences.getString("type_face", null);
		switch (background) {
		case 0:

			break;
		case 1:

			break;
		case 2:
			scrollView.setBackgroundColor(Color.parseColor("#ffffff"));

			break;
		case 3:
			scrollView.setBackgroundResource(R.drawable.bg1);
			break;
		case 4:
			scrollView.setBackgroundResource(R.drawable.bg2);
			break;
		case 5:
			scrollView.setBackgroundResource(R.drawable.bg3);
			break;
		case 6:
			scrollView.setBackgroundColor(Color.parseColor("#9C27B0"));
			break;
		case 7:
			scrollView.setBackgroundResource(R.drawable.bg_4);
			break;

		case 8:
			scrollView.setBackgroundColor(Color.parseColor("#004D40"));
			break;

		case 9:
			scrollView.setBackgroundColor(Color.parseColor("#00796B"));
			break;

		case 10:
			scrollView.setBackgroundColor(Color.parseColor("#1B5E20"));
			break;

		case 11:
			scrollView.setBackgroundResource(R.drawable.background);
			break;
		case 12:
			scrollView.setBackgroundResource(R.drawable.bg_flat);
			break;
		case 13:
			scrollView.setBackgroundColor(Color.parseColor("#455A64"));
			break;
		case 14:
			scrollView.setBackgroundColor(Color.parseColor("#607D8B"));
			break;
		case 15:
			scrollView.setBackgroundColor(Color.parseColor("#009688"));
			break;

		}
		descriptionEditText.setTextColor(textColor);
		descriptionEditText.setTextSize(textSize);
		// These four backgrounds get a white title; all others get the blue one.
		if (background == 3 || background == 8 || background == 10
				|| background == 13) {
			titleText.setTextColor(Color.parseColor("#ffffff"));
		} else
			titleText.setTextColor(Color.parseColor("#000acc"));
		// The typeface value must match one of the case strings exactly, including "SANS SARIF";
		// the style cases apply to the current typeface, and an unknown value leaves it unchanged.
		if (typeFace != null)
			switch (typeFace) {

			case "BOLD":
				descriptionEditText.setTypeface(descriptionEditText
						.getTypeface(), Typeface.BOLD);
				break;
			case "ITALIC":
				descriptionEditText.setTypeface(descriptionEditText
						.getTypeface(), Typeface.ITALIC);
				break;
			case "NORMAL":
				descriptionEditText.setTypeface(Typeface.DEFAULT);
				break;
			case "SANS SARIF":
				descriptionEditText.setTypeface(Typeface.SANS_SERIF);
				break;
			case "MONOSPACE":
				descriptionEditText.setTypeface(Typeface.MONOSPACE);
				break;
			case "SERIF":
				descriptionEditText.setTypeface(Typeface.SERIF);
				break;
			case "BOLD ITALIC":
				descriptionEditText.setTypeface(descriptionEditText
						.getTypeface(), Typeface.BOLD_ITALIC);
				break;
			default:
				break;
			}

	}

	@Override
	protected void onStart() {
		// Runs every time the activity becomes visible, so settings changed on another screen take
		// effect on return.
		applyPreferences();
		super.onStart();
	}

	/**
	 * play the music associated with current opened note.
	 */
	private void playMusic() {
		// start playing the music
		try {
			// An empty path means the note has no music; loadNote sets this for days without a
			// note.
			if (noteMusicPath == null || noteMusicPath.length() == 0) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.you_have_not_attached), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A new player is made on each start; prepare is synchronous and blocks the main
				// thread until the file is ready.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(noteMusicPath);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// Releasing and clearing the field on completion lets the next press of the save
				// icon start playback again.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

								mp.release();
								mediaPlayer = null;

							}
						});
			}
		} catch (Exception e) {
			// The player that failed to prepare is released, so the next press starts afresh.
			stopMusic();
			Toast.makeText(this,
					getResources().getString(R.string.you_have_not_attached), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * stop the music when it to be stopped.
	 */
	private void stopMusic() {
		try {

			// If no player exists the resulting exception is caught and ignored, so callers need
			// not check for null.
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {
			e.getStackTrace();
		}

	}

	@Override
	protected void onStop() {
		// Releases any player so that playback does not continue once the activity is hidden.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onStop();
	}

	/**
	 * an AsyncTask that decodes the picked image in the background while a
	 * progress dialog is shown, so that the ui stays responsive
	 * 
	 */
	private class ImageLoadTask extends AsyncTask {
		/**
		 * Created and shown in onPreExecute on the main thread, then dismissed in showBitmap.
		 */
		private ProgressDialog progressDialog;
		private Uri imageUri;

		@Override
		protected Object doInBackground(Object... params) {

			// execute is called with a Uri array, so the cast here matches what onActivityResult
			// passes.
			return decodeBitmap((Uri[]) params);
		}

		@Override
		protected void onPostExecute(Object bitmap) {
			showBitmap((Bitmap) bitmap);
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(ShowNoteActivity.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * Decodes in two passes: the first reads only the bounds to choose a sample size, and the
		 * second decodes for real. The stream is reopened because the first pass consumes it.
		 */
		protected Bitmap decodeBitmap(Uri... params) {

			Bitmap correctedBitmap = null;
			imageUri = params[0];

			// get Orientation of Bitmap

			float rotation = getImageRotation(ShowNoteActivity.this, imageUri);

			// The rotation is read from the URI before any decoding, because it comes from
			// MediaStore or EXIF rather than from the pixels.
			Options options = new Options();

			options.inJustDecodeBounds = true;
			try {

				InputStream in = getContentResolver().openInputStream(imageUri);
				BitmapFactory.decodeStream(in, null, options);
				in.close();

				options.inSampleSize = calculateInSampleSize(

				options, screenWidth, screenHeight);

				options.inJustDecodeBounds = false;

				in = getContentResolver().openInputStream(imageUri);
				Bitmap decodeBitmap = BitmapFactory.decodeStream(in, null,
						options);
				in.close();

				if (decodeBitmap != null) {

					// The float rotation is cast to int degrees for rotateBitmap.
					correctedBitmap = rotateBitmap(decodeBitmap, (int) rotation);

					if (correctedBitmap != decodeBitmap) {

						decodeBitmap.recycle();

					}
				}
			} catch (Exception ex) {

				// Any failure leaves the result null, which showBitmap reports as an image that is
				// too large.
				Log.e("this is exception", "" + ex.getMessage());
			}
			return correctedBitmap;

		}

		protected void showBitmap(final Bitmap bitmap) {
			// Dismissed before either outcome is shown.
			progressDialog.dismiss();
			if (bitmap != null) {
				// onPostExecute already runs on the main thread, so this Runnable runs straight
				// away.
				ShowNoteActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						showCropDialog(bitmap);
					}
				});
			} else {
				Toast.makeText(ShowNoteActivity.this, "image is too large.Try another image",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(bitmap);
		}
	}

	@Override
	public void onBackPressed() {
		// Saves the note before super finishes the activity, since edits and new images exist only
		// in the views until saveNote runs.
		saveNote();
		super.onBackPressed();
	}
}
