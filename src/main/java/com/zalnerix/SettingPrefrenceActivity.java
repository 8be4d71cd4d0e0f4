/*
 * Settings screen that hosts a preference list and turns taps on its entries into actions: opening
 * other screens, showing dialogs for page theme, font colour and font size, starting backup and
 * restore tasks, and firing store, share and browser intents. Choices are written with commit() to
 * the private SharedPreferences file "my_prefrence" under keys such as "background", "flag_lined",
 * "color", "font_size", "type_face" and "reminder". An anonymous preference fragment is added in
 * onCreate and fills this activity's preference fields in its own onCreate, so those fields and
 * their listeners exist only once the fragment has started. Turning the reminder on goes through a
 * managed time-picker dialog (id 999), whose listener schedules a daily repeating alarm broadcast
 * and only then ticks the checkbox.
 */
package com.zalnerix;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welriza.notification.NotificationReciever;
import com.welriza.task.BackupTask;
import com.welriza.task.RestoreTask;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SettingPrefrenceActivity extends AppCompatActivity {

	/**
	 * Each preference field is assigned once, inside the fragment's onCreate, and stays null until
	 * that fragment transaction has run.
	 */
	private Preference passwordPreference;
	private Preference changePagePreference;
	private Preference fontColorPreference;
	private Preference fontSizePreference;
	private Preference diaryPhotosPreference;
	private Preference backupPreference;
	private Preference restorePreference;
	private Preference ratePreference;
	private Preference sharePreference;
	private Preference morePreference;
	/**
	 * Kept as the subclass type because the time listener calls setChecked on it after a reminder
	 * time is picked.
	 */
	private CheckBoxPreference reminderPreference;
	private ListPreference fontStylePreference;

	/**
	 * Private settings file shared by every handler here; each write uses commit(), so the value
	 * is on disk before the handler goes on.
	 */
	private SharedPreferences preferences;

	/**
	 * Last picked reminder time; both start at 0, so the first picker opens at midnight, and they
	 * keep whatever onTimeSet stored while this activity lives.
	 */
	private int hourOfDay = 0;
	private int minuteOfHour = 0;

	private AmbilWarnaDialog colorPicker;

	/**
	 * Kept in a field so the load callback can call showAd on the same object; stays null when the
	 * ad branch in onCreate is skipped.
	 */
	private StartAppAd ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The ad SDK is initialised and an ad loaded only when AdManager.showSecondAd() returns
		// false.
		if (!AdManager.showSecondAd()) {
			StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
			initAds();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setElevation(0f);
		getSupportActionBar().setTitle("Personalization");
		getSupportActionBar().setHomeButtonEnabled(true);

		// Cleared every time this screen is created, before any preference is touched.
		AppState.pinRequired = false;
		preferences = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		// The picker always opens at the fixed literal colour, not at the saved "color"; OK stores
		// the chosen int, and Cancel writes nothing.
		colorPicker = new AmbilWarnaDialog(SettingPrefrenceActivity.this, Color.parseColor("#c9004d"), false, new OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				Editor editor = preferences.edit();
				editor.putInt("color", color);
				editor.commit();
			}
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				
			}
		});

		// The fragment is placed directly in the activity's content view; its listeners call back
		// into this activity's fields and methods.
		getFragmentManager().beginTransaction().add(android.R.id.content, new BasePreferenceFragment() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// The resource must be added before any findPreference call, or every lookup below
				// returns null.
				addPreferencesFromResource(R.xml.activity_setting);
				// Each key must match one defined in R.xml.activity_setting; a missing key gives
				// null, and the matching set...Listener call below would throw.
				passwordPreference = findPreference("passord");
				changePagePreference = findPreference("change_page");
				fontColorPreference = findPreference("font_color");
				fontSizePreference = findPreference("font_size");
				fontStylePreference = (ListPreference) findPreference("font_style");
				diaryPhotosPreference = findPreference("diary_photos");
				reminderPreference =  (CheckBoxPreference) findPreference("reminder");
				backupPreference = findPreference("backup");
				restorePreference = findPreference("restore");
				ratePreference = findPreference("rate_app");
				sharePreference = findPreference("share_app");
				morePreference = findPreference("more_app");

				passwordPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(SettingPrefrenceActivity.this, ChangePasswordActivity.class);
						startActivity(intent);
						return true;
					}
				});

				changePagePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						showThemeDialog();
						return true;
					}
				});

				// The saved colour comes only from the picker's OK callback set up in the
				// activity's onCreate, not from this click.
				fontColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						colorPicker.show();
						return true;
					}
				});

				fontSizePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						showFontSizeDialog();
						return true;
					}
				});

				// The chosen entry value is copied under "type_face" in the private file;
				// returning true also lets the list accept the new choice.
				fontStylePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						try {
							Editor editor = preferences.edit();
							editor.putString("type_face", newValue.toString());
							editor.commit();
						} catch (Exception e) {
							// Concatenating with "" turns a null exception message into the text
							// "null" instead of passing null to Log.e.
							Log.e("error", "" + e.getMessage());
						}
						return true;
					}
				});


				// Ticking the box opens the time picker; unticking only writes "reminder" = false
				// to the private file.
				reminderPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						try {
							// The cast relies on a CheckBoxPreference always delivering a Boolean
							// as its new value.
							if ((Boolean) newValue) {
								// showDialog is the activity's managed-dialog call: onCreateDialog
								// runs for id 999 the first time, and later calls show the same
								// dialog again.
								showDialog(999);
							} else {
								Editor editor = preferences.edit();
								editor.putBoolean("reminder", false);
								editor.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Turning it on leaves the checkbox unticked until a time is picked
						// (onTimeSet ticks it); turning it off is accepted at once.
						return !(Boolean) newValue;
					}
				});

				diaryPhotosPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Opens the photo listing screen with no extras; that screen decides what
						// it shows.
						Intent intent = new Intent(SettingPrefrenceActivity.this, SeeAllPhotos.class);
						startActivity(intent);
						return true;
					}
				});

				backupPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// A new task object is created on every tap and given this activity as its
						// context.
						new BackupTask(SettingPrefrenceActivity.this).execute();
						return true;
					}
				});

				restorePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Like backup, a new task is made on each tap; the tap itself gives no
						// confirmation step before it starts.
						new RestoreTask(SettingPrefrenceActivity.this).execute();
						return true;
					}
				});

				ratePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Builds a store link from this app's own package name, so it keeps
						// working if the package changes.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							// No market app installed, fall back to the browser
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
						return true;
					}
				});

				sharePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Plain-text send intent; the user picks the receiving app from the system
						// chooser or default handler.
						Intent share = new Intent(android.content.Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(android.content.Intent.EXTRA_SUBJECT, "An Awesome App, You Should Try it Once.");
						// The message ends with a Play Store link built from getPackageName(), so
						// the link always points at the running app.
						share.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, Check This App to write your personal notes and save it for future read."
									+ "Now you can record all the things of your life by writing in this diary."
									+ "This will save all of your memorable moment of your life.\n\n"
									+ "https://play.google.com/store/apps/details?id=" + getPackageName());
						// Starts the chosen app in a new task rather than on top of this settings
						// screen.
						share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(share);
						return true;
					}
				});

				morePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
						} catch (Exception e) {	}
						return true;
					}
				});
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				// The fragment's root view is kept in fragmentView; its list uses the standard
				// android.R.id.list id, and only its vertical scrollbar is switched off.
				fragmentView = super.onCreateView(inflater, container, savedInstanceState);
				ListView listView = (ListView) fragmentView.findViewById(android.R.id.list);
				listView.setVerticalScrollBarEnabled(false);
				return fragmentView;
			}
		}).commit();
	}

	/**
	 * Loads one interstitial-style ad and shows it as soon as loading succeeds; a failed load or
	 * any exception while setting up is only logged.
	 */
	private void initAds() {
		try {
			ad = new StartAppAd(this);
			ad.loadAd(new AdEventListener() {	
				@Override
				public void onReceiveAd(Ad loadedAd) {
					ad.showAd();
				}
				@Override
				public void onFailedToReceiveAd(Ad failedAd) {
					Log.e("this is error", "" + failedAd.getErrorMessage());
				}
			});
		} catch (Exception e) {
			Log.e("this is error", "" + e.getMessage());
		}
	}

	/**
	 * Root view of the preference fragment, set each time the fragment builds its view.
	 */
	private View fragmentView;
	/**
	 * Held as a field so the Save click listener, created before the dialog, can dismiss it later.
	 */
	private AlertDialog fontSizeDialog;

	/**
	 * Builds a fresh dialog on each call, seeded from the saved "font_size" (20 when none is
	 * saved); moving the slider only changes the preview, and only Save writes.
	 */
	private void showFontSizeDialog() {
		fontSize = preferences.getInt("font_size", 20);
		View view = getLayoutInflater().inflate(R.layout.font_size_item, null);
		TextView saveText = (TextView)view.findViewById(R.id.save_txt);
		final TextView previewText = (TextView)view.findViewById(R.id.text_view);
		final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seek_bar);
		// Seeds both the slider and the preview with the saved size, so with nothing saved the
		// preview shows "(20)" at size 20.
		seekBar.setProgress(fontSize);
		previewText.setTextSize(fontSize);
		previewText.setText("Hello Secret Diary" + " (" + fontSize + ")");

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The progress value is used directly as the text size in scaled pixels; dragging
				// to 28 shows "Hello Secret Diary (28)" at size 28.
				previewText.setTextSize(progress);
				previewText.setText("Hello Secret Diary" + " (" + progress + ")");
			}
		});
		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor editor = preferences.edit();
				// Stores the slider's position at the time of the click, not the fontSize field
				// read when the dialog opened.
				editor.putInt("font_size", seekBar.getProgress());
				editor.commit();
				// fontSizeDialog is already assigned, because the dialog is created and shown
				// below before any click can reach this listener.
				fontSizeDialog.dismiss();
			}
		});
		// Built without buttons or title; the inflated layout's own Save text is the only way to
		// store a size.
		fontSizeDialog = new AlertDialog.Builder(this).create();
		fontSizeDialog.setView(view);
		fontSizeDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate closes this screen; the event is still passed to the
		// superclass afterwards.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fifteen page-style tiles from the diary_page layout; the five colour tiles write
	 * "background" codes 1–5 and the ten background tiles write codes 6–15.
	 */
	private RelativeLayout purpleImage, whiteImage, tealImage, greenImage, blueGrayImage, themeBackground1, 
							themeBackground2, themeBackground3, themeBackground4, themeBackground5,
							themeBackground6, themeBackground7, themeBackground8, themeBackground9, themeBackground10;

	/**
	 * The dialog stays open after a tile is tapped, so several taps are possible and the last
	 * commit decides the saved "background".
	 */
	private void showThemeDialog() {
		try {
			View themeView = getLayoutInflater().inflate(R.layout.diary_page, null);
			purpleImage = (RelativeLayout) themeView.findViewById(R.id.purple_image);
			whiteImage = (RelativeLayout) themeView.findViewById(R.id.white_image);
			tealImage = (RelativeLayout) themeView.findViewById(R.id.teal_image);
			greenImage = (RelativeLayout) themeView.findViewById(R.id.green_image);
			blueGrayImage = (RelativeLayout) themeView.findViewById(R.id.blue_gray_image);
			themeBackground1 = (RelativeLayout) themeView.findViewById(R.id.background1);
			themeBackground2 = (RelativeLayout) themeView.findViewById(R.id.background2);
			themeBackground3 = (RelativeLayout) themeView.findViewById(R.id.background3);
			themeBackground4 = (RelativeLayout) themeView.findViewById(R.id.background4);
			themeBackground5 = (RelativeLayout) themeView.findViewById(R.id.background5);
			themeBackground6 = (RelativeLayout) themeView.findViewById(R.id.background6);
			themeBackground7 = (RelativeLayout) themeView.findViewById(R.id.background7);
			themeBackground8 = (RelativeLayout) themeView.findViewById(R.id.background8);
			themeBackground9 = (RelativeLayout) themeView.findViewById(R.id.background9);
			themeBackground10 = (RelativeLayout) themeView.findViewById(R.id.background10);

			purpleImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 1);
					// The purple tile is the only one that writes "flag_lined" as true; every
					// other tile writes false.
					editor.putBoolean("flag_lined", true);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			whiteImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 2);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			tealImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 3);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			greenImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 4);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			blueGrayImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 5);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			themeBackground1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					// Here "flag_lined" is written before "background"; inside one commit the
					// order of puts makes no difference.
					editor.putBoolean("flag_lined", false);
					editor.putInt("background", 6);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 7);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 8);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 9);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 10);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 11);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 12);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground8.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 13);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground9.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 14);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});
			themeBackground10.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = preferences.edit();
					editor.putInt("background", 15);
					editor.putBoolean("flag_lined", false);
					editor.commit();
					Toast.makeText(SettingPrefrenceActivity.this, "Theme Set", Toast.LENGTH_LONG).show();
				}
			});

			// A plain Dialog with a title from string resources hosts the tile layout; it has no
			// buttons, so it closes by back press or outside touch.
			Dialog dialog = new Dialog(this);
			dialog.setTitle(R.string.change_diary_page);
			dialog.setContentView(themeView);
			dialog.show();

		} catch (Exception e) {
			// Any exception while inflating or wiring the tiles ends here, and its message is
			// shown instead of the dialog.
			Toast.makeText(this, e.getMessage(), 2000).show();
		}
	}

	/**
	 * Holds the size read from the settings file when the font-size dialog last opened; the slider
	 * does not update it.
	 */
	int fontSize;

	/**
	 * Only id 999 is handled; the picker starts at the stored hour and minute and uses a 12-hour
	 * clock, since the last argument is false.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			// Any other id yields null, so no dialog is created for it.
			return new TimePickerDialog(this, timeSetListener, hourOfDay, minuteOfHour, false);
		}
		return null;
	}

	// Schedules a daily reminder broadcast at the picked time
	private OnTimeSetListener timeSetListener = new OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hr, int min) {
			// Stored in the fields so the picker time and the alarm time come from the same
			// values.
			hourOfDay = hr;
			minuteOfHour = min;
			Calendar calendar = Calendar.getInstance();
			// Starts from now and overrides only the hour, minute and second. For example, picking
			// 21:30 at 14:05:42.317 gives today 21:30:00.317, since milliseconds are left as they
			// were; a time already past today moves to tomorrow.
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minuteOfHour);
			calendar.set(Calendar.SECOND, 0);
			// Equality counts as past as well: a time exactly equal to now also moves to the next
			// day.
			if (calendar.getTimeInMillis() <= System.currentTimeMillis())
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			Intent intent = new Intent(SettingPrefrenceActivity.this, NotificationReciever.class);
			// Request code 0 with the same receiver intent gives the same PendingIntent each time,
			// so setting a new time replaces the previously scheduled alarm instead of adding one.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(SettingPrefrenceActivity.this, 0, intent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at wall-clock time even when the device sleeps, and INTERVAL_DAY
			// repeats it every 24 hours from the first trigger.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
			Toast.makeText(SettingPrefrenceActivity.this, "Reminder set", Toast.LENGTH_LONG).show();
			Editor editor = preferences.edit();
			editor.putBoolean("reminder", true);
			editor.commit();
			// setChecked does not call the change listener, so ticking the box here does not open
			// the picker again.
			reminderPreference.setChecked(true);
		}
	};
}
