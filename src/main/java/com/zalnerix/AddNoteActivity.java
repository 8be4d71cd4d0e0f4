/*
 * Composes one diary entry (title, body text, date, mood icon, attached pictures and an optional
 * song) and hands it to DiaryDao when the user saves. onCreate wires the custom action bar and the
 * views, fills in today's date and initialises the shared ImageLoader, and onStart reapplies the
 * stored look each time the screen becomes visible. Pictures come back through onActivityResult
 * from the camera or gallery: gallery picks are decoded off the main thread by ImageLoadTask,
 * cropped in a dialog, written to external storage by saveBitmap and shown as thumbnails. Each
 * thumbnail's tag carries its file path, and saveNote joins those tags. The song path, emoji index
 * and MediaPlayer are fields shared by the dialogs, save and onStop.
 */
package com.zalnerix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.edmodo.cropper.CropImageView;
import com.emoji.adapter.EmojiAdapter;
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

/**
 * AddNoteActivity is the Activity for adding notes
 * ALl the functionality of adding notes is done in this Activity
 */

@SuppressLint("SimpleDateFormat")
public class AddNoteActivity extends android.support.v7.app.AppCompatActivity  implements OnClickListener{

	private ImageView calendarButton;
	private ImageView addTextButton;
	private ImageView cameraButton;
	private ImageView titleButton;
	private ImageView settingButton;
	private ImageView emojiView;
	private TextView dateView;
	private TextView dayView;
	private Button saveButton;
	private ScrollView scrollView;
	private TextView titleView;
	private LinedEditText descriptionView;
	private TextView imageTitleView;
	private LinearLayout  imageContainer;
	private View actionBarView;
	private AlertDialog musicDialog;
	/**
	 * Request codes that onActivityResult uses to tell picker results apart; the song picker uses
	 * the literal 99 instead of a field.
	 */
	private int galleryRequestCode = 2;
	private int cameraRequestCode = 1;
	private DiaryDao diaryDao;
	private ImageLoader imageLoader ;
	private int year;
	private int month;
	private DatePicker datePicker;
	private int day;
	/**
	 * Path of the file most recently written by saveBitmap; addImageView reads it as the thumbnail
	 * tag, so a save and its addImageView must run back to back.
	 */
	private String imagePath;
	private SharedPreferences prefs;
	private DatePickerDialog datePickerDialog ;
	/**
	 * Display size in pixels, read once in onCreate and used by ImageLoadTask as the target size
	 * when picking a decode sample size.
	 */
	int screenWidth = 0 ,screenHeight = 0 ;
	/**
	 * An empty string means no song; saveNote stores this value as it stands.
	 */
	private String songPath = "";
	/**
	 * Null until a save has run the DiaryDao column upgrade and written the "music" preference;
	 * read once in onCreate.
	 */
	private String musicPref = null ;
	/**
	 * Position in emojiIcons that saveNote stores; stays 0 until the user taps an icon in the
	 * grid.
	 */
	private int emojiIndex = 0 ;
	private MediaPlayer player = null;
	/**
	 * The saved emojiIndex is a position in this array, so the order of entries is what each
	 * stored index means.
	 */
	private int[] emojiIcons = { R.drawable.emg5, R.drawable.emg2, R.drawable.emg3, R.drawable.emg4, R.drawable.emg1,
			R.drawable.emg6, R.drawable.emg7 ,R.drawable.emg8, R.drawable.emg9, R.drawable.emg10, R.drawable.emg11,
			R.drawable.emg12, R.drawable.emg13, R.drawable.emg14, R.drawable.emg15, R.drawable.emg16,
			R.drawable.emg17, R.drawable.emg18, R.drawable.emg19, R.drawable.emg20, R.drawable.emg21,
			R.drawable.emg22, R.drawable.emg23 ,R.drawable.emg24, R.drawable.emg25, R.drawable.emg26, R.drawable.emg27,
			R.drawable.emg28, R.drawable.emg29, R.drawable.emg30, R.drawable.emg31, R.drawable.emg32,
			R.drawable.emg33, R.drawable.emg34, R.drawable.emg35 ,R.drawable.emg36, R.drawable.emg37, R.drawable.emg38,
			R.drawable.emg39, R.drawable.emg40, R.drawable.emg41, R.drawable.emg42 };
	/**
	 * Label chosen when the music dialog is built; its negative button compares against it to
	 * decide between playing and stopping.
	 */
	private String playLabel = "";
	/**
	 * Kept in a field so the grid's item listener can dismiss the dialog that contains the grid.
	 */
	private AlertDialog emojiDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note);
		setupActionBar();
		AppState.pinRequired=false;
		// Display.getWidth and getHeight report pixels of the default display.
		Display display = getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		prefs = getSharedPreferences("my_prefrence", Context.MODE_PRIVATE);
		musicPref =  prefs.getString("music",null);
		// Order matters: setupActionBar must run first because dateView, saveButton and emojiView
		// come from the action bar layout, and findViews must precede setListeners and
		// setCurrentDate, which dereference the found views.
		findViews();
		setListeners();
		setCurrentDate();
		 // This picker is never added to a layout; dateSetListener only re-initialises it with the
		 // chosen date.
		 datePicker = new DatePicker(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		// Must be initialised before onActivityResult calls loadImageSync on older platforms.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
	}

	
	/**
	 * Replaces the default title with an inflated layout; the date text, save button and emoji
	 * icon live in that layout, so findViews cannot find them in the activity content.
	 */
	private void setupActionBar() {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setElevation(0.0F);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		actionBarView = ((LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(
				LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_note_custom_action_bar, null);
		dateView = (TextView) actionBarView.findViewById(R.id.txt_date);
		saveButton = (Button) actionBarView.findViewById(R.id.btn_save);
		emojiView = (ImageView) actionBarView.findViewById(R.id.emgi);
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((Toolbar)actionBarView.getParent()).setContentInsetsAbsolute(0,0);
	}


	/**
	 * Reads four stored preferences and applies them to the scroll view background, the body text
	 * and the title colour.
	 */
	private void applyPreferences() {
		int backGroundOption  = prefs.getInt("background", 0);
		int color = prefs.getInt("color", Color.parseColor("#c9004d"));
		int fontSize = prefs.getInt("font_size", 20);
		String fontFace = prefs.getString("type_face",null);
		// Options 0 and 1 and any unknown value fall to the default branch and keep whatever
		// background the layout gives.
		switch (backGroundOption) {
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
			scrollView.setBackgroundResource(R.drawable.fancy1_bg);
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
		default:
			break;

		}
		descriptionView.setTextColor(color);
		descriptionView.setTextSize(fontSize);
		// Only these four background options give a white title; every other option, including the
		// default, gets the other colour.
		if (backGroundOption == 3 || backGroundOption == 8 || backGroundOption == 10 || backGroundOption == 13) {
			titleView.setTextColor(Color.parseColor("#ffffff"));
		}else{
		titleView.setTextColor(Color.parseColor("#000acc"));
		}
		// With no stored type face the body keeps its current font. The ITALIC, BOLD and BOLD
		// ITALIC cases keep the current family and add a style, while the others replace the
		// family, and each key must match the stored string exactly.
		if (fontFace != null) {
		switch (fontFace) {
		case "ITALIC":
			descriptionView.setTypeface(descriptionView.getTypeface(), Typeface.ITALIC);
			break;
		case "NORMAL":
			descriptionView.setTypeface(Typeface.DEFAULT);
			break;
		case "SANS SARIF":
			descriptionView.setTypeface(Typeface.SANS_SERIF);
			break;
		case "BOLD":
			descriptionView.setTypeface(descriptionView.getTypeface(), Typeface.BOLD);
			break;
		case "SERIF":
			descriptionView.setTypeface(Typeface.SERIF);
			break;
		case "MONOSPACE":
			descriptionView.setTypeface(Typeface.MONOSPACE);
			break;
		case "BOLD ITALIC":
			descriptionView.setTypeface(descriptionView.getTypeface(), Typeface.BOLD_ITALIC);
			break;

		default:
			break;
		}
		}
	}


	/**This method is used to show day name of the date choosed by user
	 * @param date date in dd-MM-yyyy form
	 */
	private void showDayName(String date){
		// The input is the same day-month-year text shown in dateView. On a parse failure the
		// stack trace is printed and dayView keeps its previous text.
		try {
			Date d = new SimpleDateFormat("dd-MM-yyyy").parse(date);
			String dayOfTheWeek = new SimpleDateFormat("EEEE").format(d); // Thursday
			dayView.setText(dayOfTheWeek);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			}
	

	/**
	 * Six views route to the activity's onClick; the emoji icon gets its own listener that builds
	 * a fresh grid dialog on every tap.
	 */
	private void setListeners() {
		calendarButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		titleButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		emojiView.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddNoteActivity.this);
				View view = getLayoutInflater().inflate(R.layout.emogi_layout, null);
				EmojiAdapter emogiAdapter = new EmojiAdapter(AddNoteActivity.this, emojiIcons);
				GridView gridView = (GridView) view.findViewById(R.id.grid_view);
				gridView.setAdapter(emogiAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Shows the picked icon as the action bar icon's background and records
						// its position for saveNote.
						emojiView.setBackgroundResource(emojiIcons[position]);
						emojiIndex = position ;
						emojiDialog.dismiss();
						
					}
				}); 
				builder.setView(view);
				emojiDialog = builder.create();
				emojiDialog.show();

			}
		});
	}
	
	/**
	 * The play or stop label is fixed when the dialog is built, from whether the player is playing
	 * at that moment, so it does not change while the dialog stays open.
	 */
	private void showMusicDialog(){
		if (songPath != null && songPath.length() != 0 && player != null && player.isPlaying()) {
			playLabel = getResources().getString(R.string.stop_song);
		}else{
			playLabel = getResources().getString(R.string.play_song);
		}
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.add_music_with_this_note) + "\n" + songPath)    
		.setPositiveButton(getResources().getString(R.string.choose_song), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				chooseSong();
			}
		})
		.setNegativeButton(playLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Acts on the label captured at build time, not on the live player state; with no
				// song path it only shows a toast.
				if (songPath != null && songPath.length() != 0 && playLabel.equals(getResources().getString(R.string.play_song))) {
					playSong();
				}else if (songPath != null && songPath.length() != 0 && playLabel.equals(getResources().getString(R.string.stop_song))) {
					stopSong();
				}else{
				Toast.makeText(AddNoteActivity.this, "choose song to play", Toast.LENGTH_SHORT).show();
				}
			}
		})
		.setNeutralButton(getResources().getString(R.string.remove_song), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Playback is stopped before the path is cleared so the released player is not
				// left running without a song.
				if (player != null && player.isPlaying()) {
					stopSong();
				}
				// Clearing the path makes saveNote store an empty song value.
				songPath = "";
					Toast.makeText(AddNoteActivity.this, getResources().getString(R.string.song_is_removed), Toast.LENGTH_SHORT).show();
			}
		});
		// Kept so onActivityResult can update the message and show the dialog again once a song
		// has been picked.
		musicDialog = builder.create();  
		musicDialog.show();
	}


	private void playSong() {
		try {
			if (songPath != null && songPath.length() != 0) {
				// A new player is created for every play request and replaces whatever the field
				// held.
				player = new MediaPlayer();
				player.setDataSource(songPath);
				// prepare runs synchronously on the calling thread, which here is the main thread.
				player.prepare();
				player.start();
				// On completion the player releases itself and clears the field only if it is
				// still the current player, so later isPlaying checks see null.
				player.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// a released player must not be queried again
						if (player == mp) {
							player = null;
						}
					}
				});
			}else{
				Toast.makeText(this, "You have not attached any song with this note", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "You have not attached any song with this note", Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}

	}

	/**
	 * With a null player the release call throws a NullPointerException, which the catch absorbs.
	 */
	private void stopSong() {
		try {
			player.release();
			player = null;
		} catch (Exception e) {
			e.getStackTrace();
		}

	}

	private void findViews() {
		calendarButton = (ImageView) findViewById(R.id.image_calender);
		addTextButton = (ImageView) findViewById(R.id.image_add_txt);
		cameraButton = (ImageView) findViewById(R.id.image_camera);
		titleButton = (ImageView) findViewById(R.id.image_title);
		settingButton = (ImageView) findViewById(R.id.image_seeting);
		scrollView = (ScrollView) findViewById(R.id.scorllview);
		titleView = (TextView) findViewById(R.id.title);
		dayView = (TextView) findViewById(R.id.day);
		descriptionView = (LinedEditText) findViewById(R.id.description);
		imageTitleView = (TextView) findViewById(R.id.img_title);
		imageContainer = (LinearLayout) findViewById(R.id.linear_layout);
	}


	/**
	 * Runs the DiaryDao column upgrade only while musicPref is null and records the preference
	 * afterwards, then saves only if a title is present.
	 */
	private void saveNote(){
		String tagString = "";
		diaryDao = new DiaryDao(this);
		if (musicPref == null) {
			diaryDao.addMusicAndEmogiColumns();
			Editor editor = prefs.edit();
			editor.putString("music", "music_added");
			editor.commit();
		}
		// With an empty title the title dialog opens instead and nothing is written; the user must
		// save again.
		if (titleView.getText().toString().length() != 0) {
			if (imageContainer.getChildCount() > 0) {
				// Thumbnail tags are joined with spaces, so two images with paths A and B give " A
				// B", which trim turns into "A B".
				for (int i = 0; i < imageContainer.getChildCount(); i++) {
					View imageView = imageContainer.getChildAt(i);
					tagString = tagString + " " + imageView.getTag();
				}
			}
			diaryDao.saveNote(titleView.getText().toString(), descriptionView.getText().toString(),dateView.getText().toString(), 
					tagString.trim(),imageTitleView.getText().toString(),songPath,emojiIndex);
		}else{
			showTitleDialog();
		}
	}


	@Override
	public void onClick(View v) {
		// Dispatches taps from the six views registered in setListeners; ids not listed fall
		// through and do nothing.
		switch (v.getId()) {
		case R.id.image_calender:
			// Activity.showDialog calls onCreateDialog only the first time for an id and reuses
			// that dialog afterwards, so the picker starts from the year, month and day held at
			// the first tap.
			showDialog(999);
			break;
		case R.id.image_seeting:
			showTitleDialog();
			break;
		case R.id.image_camera:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.select_source_image)
			.setCancelable(false)
			.setPositiveButton(R.string.camera,			
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The camera app returns a small bitmap in the result extras under "data",
					// which onActivityResult reads.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, cameraRequestCode);
					dialog.cancel();
				}
			})
			.setNegativeButton(R.string.gallery,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction("android.intent.action.GET_CONTENT");
					startActivityForResult(intent, galleryRequestCode);
					dialog.cancel();
				}
			}).setNeutralButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
			break;
		case R.id.image_title:
			new PaintDialog(this).show();
			break;
		// The add-text icon opens the music dialog, not a text editor.
		case R.id.image_add_txt:
			showMusicDialog();
			break;
		case R.id.btn_save:
			// Date and body are required, and the title is checked separately so the user can
			// supply it in the dialog instead of being refused.
			if (dateView.getText().toString().length() == 0 || descriptionView.getText().toString().length() == 0) {
				Toast.makeText(this, R.string.save_warning, Toast.LENGTH_LONG).show();
			}else if (titleView.getText().toString().length() == 0){
				showTitleDialog();
			}else{
				saveNote();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This method is use to open file manager to choose song
	 * 
	 */

	private void chooseSong(){
		// The picked audio comes back to onActivityResult under request code 99.
		Intent intent = new Intent();
		intent.setType("audio/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		AddNoteActivity.this.startActivityForResult(intent, 99);
	}


	/**
	 * The input is prefilled with the current title. The button labelled cancel only closes the
	 * dialog, and the one labelled submit copies the text into titleView without saving.
	 */
	private void showTitleDialog(){
		View view = getLayoutInflater().inflate(R.layout.add_note_dialog, null);
		final EditText titleInput = (EditText) view.findViewById(R.id.titile);
		titleInput.setText(titleView.getText().toString());
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.add_title)
		.setCancelable(false)
		.setPositiveButton(R.string.cancel,			
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})
		.setNegativeButton(R.string.submit,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				titleView.setText(titleInput.getText().toString());
			}
		}).setView(view);
		builder.create().show();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 999 builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 999:
			datePickerDialog = new DatePickerDialog(this,
					dateSetListener,year,month,day);
			datePickerDialog.setTitle("Select Date");
			dialog = datePickerDialog;
			break;
		}

		return dialog;

	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,
				int day) {
			// The picker reports a zero-based month, so one is added to keep the field and the
			// text one-based; dateView's text is what saveNote stores and noteExists looks up.
			AddNoteActivity.this.year = year;
			AddNoteActivity.this.month = month + 1;
			AddNoteActivity.this.day = day;
			dateView.setText(AddNoteActivity.this.day + "-" + AddNoteActivity.this.month + "-"
					+ AddNoteActivity.this.year);
			showDayName(AddNoteActivity.this.day + "-" + AddNoteActivity.this.month + "-"
					+ AddNoteActivity.this.year);
			datePicker.init(AddNoteActivity.this.year, AddNoteActivity.this.month, AddNoteActivity.this.day, null);
		}
	};


	/**
	 * Calendar.MONTH is zero-based and kept that way in the field, so one is added only in the
	 * displayed text; a MONTH of 0 shows as 1.
	 */
	public void setCurrentDate() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateView.setText(day + "-" + (month + 1) + "-" + year);
		showDayName(day + "-" + (month + 1) + "-" + year);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Handles three results: gallery image, camera thumbnail and song pick. A result that
			// is not OK or has no data is ignored.
			if(requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null){
				Uri imageUri = data.getData();
				// Newer platforms decode asynchronously with sampling and rotation, while older
				// ones look up the file path in the MediaStore DATA column and load it
				// synchronously.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					new ImageLoadTask().execute(new Uri[]{imageUri});
				}else{
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(imageUri,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					cursor.close();
					Bitmap bitmap = null;
					if (filePath != null) {
						bitmap = imageLoader.loadImageSync("file://"+ filePath);
					}
					if (bitmap != null) {
						showCropDialog(bitmap);	
					}else{
						Toast.makeText(this, "Try another image", Toast.LENGTH_LONG).show();
					}
			
				}
			}else if (requestCode == cameraRequestCode
					&& resultCode == RESULT_OK && data != null) {
				// The thumbnail is written to storage first so the thumbnail's tag points at a
				// real file; a failed write adds nothing.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				if (saveBitmap(bitmap))
					addImageView(bitmap);
			}else if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
				Uri songUri = data.getData();
				// The path is resolved by AppState, and the dialog message is replaced and the
				// dialog shown again so the user sees the chosen song.
				songPath = new AppState().getPathFromUri(this, songUri);
				musicDialog.setMessage("Add Song with note\n"+songPath);
				musicDialog.show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Could not Select File.Try Another", 300).show();
			e.printStackTrace();
		}

	}


	/**
	 * This method use to add the bitmap as imageView in LinearLayout called:'imageContainer'
	 * @param bitmap
	 */
	private void addImageView(Bitmap bitmap){
		// Builds a 150 by 150 pixel thumbnail with 1 pixel margins, stretched to fit with FIT_XY.
		final ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(150,150);
		params.setMargins(1, 1, 1, 1);
		imageView.setImageBitmap(bitmap);
		// The tag holds the path written by the latest saveBitmap call, so a caller adds the view
		// only after a save that worked; saveNote joins these tags and the preview opens this path.
		imageView.setTag(imagePath);
		// Tapping a thumbnail opens a preview of the saved file named by its tag, not of the
		// bitmap in memory.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(AddNoteActivity.this, imageView.getTag().toString());
				imagePreviewDialog.setCanceledOnTouchOutside(false);
				imagePreviewDialog.show();
			}
		});
		imageContainer.addView(imageView,params);
		imageContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Public entry point with the same save-then-add order as the camera path; exceptions are
	 * printed and the image is dropped.
	 */
	public void addImage(Bitmap bitmap){
		try {
			if (saveBitmap(bitmap))
				addImageView(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 *This method is use to save the bitmap as image
	 * @return whether the file was written; imagePath holds its path only then
	 */
	@SuppressLint("SdCardPath")
	private boolean saveBitmap(Bitmap bitmap){
		// The file name joins hour, minute, second and millisecond with no separators, padding or
		// extension; for example hour 1, minute 23, second 4 and millisecond 5 give "image_12345".
		Calendar calendar = Calendar.getInstance();
		int millisecond = calendar.get(Calendar.MILLISECOND);
		int second = calendar.get(Calendar.SECOND);
		int minutes = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String imageName = "image_"+hour+(minutes)+second+millisecond;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + ".ZalneRix");
		try {
			// The folder sits under external storage and is created on first use, including
			// missing parents.
			if(!dir.exists()){  
				dir.mkdirs();  
			}
			File file = new File(dir, imageName);
			FileOutputStream fout = new FileOutputStream(file);
			// Written as JPEG at quality 100. imagePath is set only after compress returns, so a
			// failure before that line leaves the previous path in place.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);	
			imagePath = file.getAbsolutePath();
			fout.flush();
			fout.close();
			return true;
		} catch (Exception e) {
			Log.e("error in saving image", e.getMessage());
			return false;
		}
	}

	/**
	 * Returns rotation in degrees: content URIs read the MediaStore orientation column, file URIs
	 * read the EXIF tag through rotationForOrientation, and any other scheme gives 0.
	 */
	private float getImageOrientation(Context context, Uri photoUri) {
		float result = 0;
		if (photoUri.getScheme().equals("content")) {
			String[] projection = { Images.ImageColumns.ORIENTATION };
			Cursor cursor = context.getContentResolver().query(photoUri,
					projection, null, null, null);
			// An empty cursor leaves the result at 0.
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		} else if (photoUri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(photoUri.getPath());
				result = rotationForOrientation(exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * Only the three rotate tags map to non-zero angles; normal, flipped, transposed and unknown
	 * values all give 0.
	 */
	private float rotationForOrientation(int orientation) {
		float result = 0f;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			result = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			result = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			result = 270;
			break;
		}
		return result;
	}

	/**
	 * A zero rotation or a null bitmap is returned unchanged; otherwise a rotated copy is made
	 * about the centre with filtering.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		if (rotation != 0f && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, bitmap.getWidth() / 2f,bitmap.getHeight() / 2f);
			try {
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
				// The input is recycled only when createBitmap returned a different object; on
				// OutOfMemoryError the original is returned unrotated.
				if (bitmap != rotatedBitmap) {
					bitmap.recycle();
					bitmap = rotatedBitmap;
				}
			} catch (OutOfMemoryError e) {
				// Runs in the image task's background thread; a toast needs the main one.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"Your phone is out of memory. Please try again", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		return bitmap;
	}

	/**
	 * Reads the size filled in by a bounds-only decode and returns 1 when the image already fits.
	 * A landscape 4000 by 3000 image with reqHeight 1920 uses height: 3000 / 1920 = 1.56, which
	 * rounds to 2.
	 */
	public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float)height/(float)reqHeight);
			} else {
				inSampleSize = Math.round((float)width/(float)reqWidth);
			}
		}
		return inSampleSize;
	}
	
	/**
	 * Raw AsyncTask: doInBackground runs decodeImage on a worker thread, and onPostExecute passes
	 * the result to onImageDecoded on the main thread.
	 */
	private class ImageLoadTask extends  AsyncTask {
		private ProgressDialog progressDialog ;
		private Uri imageUri ;

		@Override
		protected Object doInBackground(Object... params) {
			return decodeImage((Uri[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onImageDecoded((Bitmap)result);	
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AddNoteActivity.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
			super.onPreExecute();
		}
		protected Bitmap decodeImage( Uri... params) {
			Bitmap bitmap = null;
			imageUri = params[0];
			float rotation = getImageOrientation(AddNoteActivity.this, imageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Two passes: the first decode reads only the dimensions, and the stream is then
			// reopened because the first pass consumed it.
			options.inJustDecodeBounds = true;
			try {
				InputStream in = getContentResolver().openInputStream(imageUri);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				// The screen size from onCreate sets how much the second decode downsamples.
				options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
				options.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(imageUri);
				Bitmap decodedBitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (decodedBitmap != null) {
					bitmap = rotateBitmap(decodedBitmap, (int)rotation);
					if (bitmap != decodedBitmap) {
						decodedBitmap.recycle();
					}
				}
			} catch (Exception e) {
				Log.e("this is exception", ""+e.getMessage());
			}
			return bitmap;	
		}
		protected void onImageDecoded(Bitmap bitmap) {
			// The progress dialog from onPreExecute is dismissed before the outcome is shown.
			progressDialog.dismiss();
			try {
				if (bitmap != null) {
					showCropDialog(bitmap);	
				}else{
					Toast.makeText(AddNoteActivity.this, "image is too large.Try another image", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(bitmap);
		}

	}
	
	
	/**
	 * This method is used to display crop dialog 
	 * provide functionality to crop and rotate image
	 * @param bitmap
	 */
	
	private void showCropDialog(final Bitmap bitmap){
		// A full-screen dialog with the crop frame locked to a square by the 100:100 aspect ratio.
		final Dialog cropDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		cropDialog.setContentView(R.layout.image_crop_dialog);
		final CropImageView cropView = (CropImageView) cropDialog.findViewById(R.id.CropImageView);
		Button rotateLeftButton = (Button) cropDialog.findViewById(R.id.btn_dialog_rotate1);
		Button rotateRightButton = (Button) cropDialog.findViewById(R.id.btn_dialog_rotate2);
		Button cropButton = (Button) cropDialog.findViewById(R.id.btn_dialog_crop);
		cropView.setImageBitmap(bitmap);
		cropView.setAspectRatio(100, 100);
		rotateLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				cropView.rotateImage(90);
			}
		});
		rotateRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				cropView.rotateImage(-90);
			}
		});
		cropButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// getCroppedImage is called once for the saved file and again for the thumbnail.
				// The dialog closes whether or not the save worked.
				if (saveBitmap(cropView.getCroppedImage()))
					addImageView(cropView.getCroppedImage());
				cropDialog.dismiss();
			}
		});
		cropDialog.show();
	}

	@Override
	public void onBackPressed() {
		// An empty body exits at once. Otherwise the prompt appears only when DiaryDao reports no
		// note for the displayed date text.
		if (descriptionView.getText().toString().length() != 0) {
			boolean already_exist=new DiaryDao(this).noteExists(dateView.getText().toString());
			if (!already_exist) {
				Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.save) + " ?").setCancelable(false)
				.setPositiveButton(R.string.cancel,			
						new DialogInterface.OnClickListener() {
					// The button labelled cancel finishes without saving; choosing save calls
					// saveNote and keeps the screen open.
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton(R.string.save,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						saveNote();
					}
				});
				builder.create().show();
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
		
	}


	@Override
	protected void onStart() {
		// Applied on every start, so preference changes made elsewhere show when the user returns
		// to this screen.
		applyPreferences();
		super.onStart();
	}


	@Override
	protected void onStop() {
		// Releases any player when the screen stops being visible, so playback does not go on in
		// the background.
		if(player != null){
			player.release();
			player = null;
		}
		super.onStop();
	}

}
