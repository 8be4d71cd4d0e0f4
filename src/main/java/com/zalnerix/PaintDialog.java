/*
 * Builds a full-screen drawing editor. A DrawingView sized to the display is placed inside a
 * layout, and toolbar image buttons open color pickers for the background, brush and text, undo
 * strokes, set the stroke width, add draggable text, or launch a photo-selection activity. The
 * add-text dialog applies its text, font, color and size to both its edit field and the on-canvas
 * title view. On save, the main layout is captured as a bitmap and handed to the hosting activity,
 * which must be an AddNoteActivity for the cast to succeed, and then the dialog closes. The
 * listeners use mainLayout and drawingLayout, which are looked up only at the end of the
 * constructor; this works because clicks can only arrive after construction.
 */
package com.zalnerix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fonts.adapter.FontStyleAdapter;
import com.zalnerix.drawing.DrawingView;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/*
 * Dialog opened from the add note activity to draw a painting.
 * The saved painting is passed as a bitmap to AddNoteActivity.
 */
public class PaintDialog extends Dialog {

	private DrawingView drawingView;
	private ImageView brushColorButton, backgroundButton, undoButton,
			brushSizeButton, saveButton, addTextButton, cameraButton;

	private AmbilWarnaDialog brushColorPicker, backgroundColorPicker, textColorPicker;
	/**
	 * Static, so it is shared by every PaintDialog instance and reachable from other classes; each
	 * new dialog reassigns it to its own view.
	 */
	public static ImageView paintImage;
	private TextView fontStyleView, fontColorView;
	private TextView titleView;
	private EditText textEdit;
	private SeekBar textSizeBar;
	private RelativeLayout drawingLayout, mainLayout;

	public PaintDialog(Context context) {
		// requestWindowFeature must run before setContentView below, or Android throws when the
		// title feature is requested after content is set.
		super(context, R.style.Theme_AppCompat_DialogWhenLarge);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// All three pickers start from the same initial color. Confirming applies the color at
		// once, and cancelling leaves everything unchanged. The background color goes on
		// drawingLayout rather than on the DrawingView.
		backgroundColorPicker = new AmbilWarnaDialog(context,
				Color.parseColor("#c9004d"), false,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {

						drawingLayout.setBackgroundColor(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});

		brushColorPicker = new AmbilWarnaDialog(context,
				Color.parseColor("#c9004d"), false,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {

						drawingView.setBrushColor(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});

		textColorPicker = new AmbilWarnaDialog(context,
				Color.parseColor("#c9004d"), false,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// textEdit is assigned only when the add-text dialog is opened, and this
						// picker is only reachable from inside that dialog.
						textEdit.setTextColor(color);
						titleView.setTextColor(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});

		// The canvas is sized to the whole display, not to its parent layout.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		setContentView(R.layout.painting_dialog);
		setCanceledOnTouchOutside(false);
		drawingView = new DrawingView(context, display.getWidth(),
				display.getHeight());

		titleView = (TextView) findViewById(R.id.txt_title);
		backgroundButton = (ImageView) findViewById(R.id.select_bg);
		brushColorButton = (ImageView) findViewById(R.id.brush_color);
		undoButton = (ImageView) findViewById(R.id.image_undo);
		brushSizeButton = (ImageView) findViewById(R.id.brush_size);
		saveButton = (ImageView) findViewById(R.id.image_save);
		addTextButton = (ImageView) findViewById(R.id.image_add_text);
		cameraButton = (ImageView) findViewById(R.id.image_camera);
		paintImage = (ImageView) findViewById(R.id.image_paint);

		// Uses raw screen coordinates and offsets by half of addTextButton's size, not the
		// title's. With a 48px-wide button and a touch at raw x 300, the title's x becomes 276.
		// Returning true consumes every event so the move stream keeps arriving.
		titleView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					view.setX(event.getRawX() - addTextButton.getWidth() / 2.0F);
					view.setY(event.getRawY() - addTextButton.getHeight() / 2.0F);
					break;
				}
				return true;
			}
		});

		backgroundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				backgroundColorPicker.show();

			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only starts the activity; no result is read back here.
				Intent intent = new Intent(context, SelectPhotoForPaint.class);
				context.startActivity(intent);

			}
		});
		brushColorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				brushColorPicker.show();

			}
		});
		undoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawingView.undo();

			}
		});
		brushSizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click inflates a fresh seek bar. The stroke size is applied only when the
				// thumb is released (for example, release at 12 gives setStrokeSize(12)), so
				// "done" and "cancel" both just close the dialog and the applied size stays.
				final View promptsView = getLayoutInflater().inflate(
						R.layout.brush_size, null);
				SeekBar seekBar = (SeekBar) promptsView
						.findViewById(R.id.seek_bar);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						drawingView.setStrokeSize(seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});
				new AlertDialog.Builder(context)
						.setTitle("Set Brush Size")
						.setPositiveButton("done",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								})
						.setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).setView(promptsView).show();

			}
		});
		addTextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inflated anew on every click, so textEdit, fontColorView, fontStyleView and
				// textSizeBar are reassigned each time; the edit field is prefilled with the
				// current title text.
				View textDialogView = getLayoutInflater().inflate(R.layout.add_text_dialog,
						null);

				textEdit = (EditText) textDialogView.findViewById(R.id.edt_text);
				textEdit.setText(titleView.getText().toString());
				fontColorView = (TextView) textDialogView.findViewById(R.id.txt_font_color);
				fontStyleView = (TextView) textDialogView.findViewById(R.id.txt_font_style);
				textSizeBar = (SeekBar) textDialogView.findViewById(R.id.add_txt_seekBar);
				fontColorView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						textColorPicker.show();

					}

				});
				fontStyleView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// The chooser shows six rows with the same sample text; each row's
							// position selects a different font file.
							final Dialog dialog = new Dialog(context);
							ListView listView = new ListView(context);
							List<String> strList = new ArrayList<String>();
							for (int i = 0; i < 6; i++) {
								strList.add("Secret Diary");
							}
							FontStyleAdapter adapter = new FontStyleAdapter(
									context,
									strList,
									"Secret Diary");
							listView.setDividerHeight(2);
							listView.setDivider(new ColorDrawable(Color
									.parseColor("#9C27B0")));
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Row position maps to an asset name: row 0 gives "1.ttf" and
									// row 5 gives "6.ttf". If loading the lower-case name throws,
									// the upper-case ".TTF" name is tried instead.
									dialog.dismiss();
									// fonts are stored in the assets as 1.ttf, 2.ttf, ...
									Typeface typeface = null;
									try {
										typeface = Typeface
												.createFromAsset(
														context.getAssets(),
														position + 1 + ".ttf");
									} catch (Exception e) {
										typeface = Typeface.createFromAsset(
												context.getAssets(), position
														+ 1 + ".TTF");
									}
									textEdit.setTypeface(typeface);
									titleView.setTypeface(typeface);

								}
							});
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(listView);
							dialog.show();
						} catch (Resources.NotFoundException e) {
							Toast.makeText(context, e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

					}
				});

				textSizeBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// The progress value becomes the text size in scaled pixels, so
								// progress 20 sets both views to 20sp as the thumb moves.
								textEdit.setTextSize(progress);
								titleView.setTextSize(progress);
							}
						});
				// Submit copies the typed text onto the title. Cancel discards only the text:
				// font, color and size changes were already applied to the title while the dialog
				// was open.
				new android.support.v7.app.AlertDialog.Builder(context)

				.setTitle(context.getResources().getString(
						R.string.add_image_title))
						.setNegativeButton(context.getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})
						.setPositiveButton(context.getResources().getString(R.string.submit),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										titleView.setText(textEdit.getText().toString());
									}
								}).setView(textDialogView).show();

			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Captures the main layout as currently drawn, including the canvas, the
				// background color and the positioned title, into a bitmap passed to the hosting
				// AddNoteActivity.
				mainLayout.setDrawingCacheEnabled(true);
				mainLayout.buildDrawingCache();
				Bitmap bitmap = Bitmap.createBitmap(mainLayout
						.getDrawingCache());

				((AddNoteActivity) context).addImage(bitmap);
				dismiss();
			}
		});

		// drawingView is added inside drawingLayout, so the background color chosen above shows
		// behind the strokes.
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		drawingLayout = (RelativeLayout) findViewById(R.id.drawing_layout);
		drawingLayout.addView(drawingView);

	}

}
