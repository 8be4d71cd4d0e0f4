/*
 * Lets the user change diary display settings, each committed straight into the "my_prefrence"
 * preferences file that SelectLockActivity also reads: font size, font style, text colour and page
 * background. onCreate looks up the views, reads the stored font size and attaches the listeners.
 * The five buttons all route through the single onClick switch by view id. The font-size panel is
 * toggled by the more_app button and hidden again on save. The background chooser is a dialog
 * inflated afresh on each change_bg tap, and each of its tiles stores a numbered background. Ads
 * are loaded only when AdManager.showSecondAd() returns false.
 */
package com.zalnerix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the click listener for its five buttons itself; onClick tells them apart by view id.
 */
public class SettingActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate and reopened by every share tap; it is created with a fixed starting
     * colour rather than the one stored under "color".
     */
    private AmbilWarnaDialog colorPicker;
    private Button changePasswordButton, rateUsButton, shareButton, moreAppButton, changeBgButton;
    private RelativeLayout optionsLayout;
    private TextView saveTextView, previewTextView;
    private SharedPreferences prefs;
    /**
     * These fields are filled only when the background dialog is built and are reassigned on every
     * opening.
     */
    private RelativeLayout purpleThemeLayout, whiteThemeLayout, tealThemeLayout, greenThemeLayout, blueGrayThemeLayout;
    private RelativeLayout background1Layout, background2Layout, background3Layout, background4Layout, background5Layout;
    private RelativeLayout background6Layout, background7Layout, background8Layout, background9Layout, background10Layout;
    private SeekBar fontSeekBar;
    /**
     * In-memory copy of "font_size" (18 when nothing is stored); it changes only on save, not
     * while the seek bar is dragged.
     */
    int fontSize;
    private Spinner fontSpinner;
    /**
     * Index 0 is a padded hint; indices 1 to 7 are the labels stored verbatim as "type_face".
     */
    private List<String> fontStyles;
    private StartAppAd startAppAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are set up only when AdManager.showSecondAd() returns false.
        if(!AdManager.showSecondAd()) {
            StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
            initAds();
        }
        setContentView(R.layout.activity_setting);
        // Clears the shared AppState.pinRequired flag each time this screen is created.
        AppState.pinRequired = false;
        getSupportActionBar().hide();

        fontStyles = new ArrayList<>();
        // The tab padding only shifts the hint text; position 0 is never saved.
        fontStyles.add("\t\t\t\t\t\t" + getResources().getString(R.string.select_font_style));
        fontStyles.add("NORMAL");
        fontStyles.add("BOLD");
        fontStyles.add("ITALIC");
        fontStyles.add("BOLD ITALIC");
        fontStyles.add("MONOSPACE");
        fontStyles.add("SERIF");
        fontStyles.add("SANS SARIF");


        // Must run before initSettingViews, which registers listeners on the buttons found here;
        // in the other order those fields would still be null.
        findButtonViews();

        initSettingViews();

        // Assigned before any listener below can fire, and before fontSize is read from it.
        prefs = getSharedPreferences("my_prefrence", Context.MODE_PRIVATE);

        fontSize = prefs.getInt("font_size", 18);
        // A confirmed colour is committed under "color"; cancelling writes nothing.
        colorPicker = new AmbilWarnaDialog(this, Color.parseColor("#c9004d"), false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Editor editor = prefs.edit();
                editor.putInt("color", color);
                // commit writes before returning, so the value is in place once the picker closes.
                editor.commit();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editor editor = prefs.edit();
                // The seek bar value is read only here, so dragging without saving changes the
                // preview but leaves "font_size" and fontSize as they were. For example, with 18
                // stored, dragging to 24 and leaving without saving keeps 18.
                fontSize = fontSeekBar.getProgress();
                editor.putInt("font_size", fontSize);
                editor.commit();
                // The panel was opened by the more_app button, so saving hides it again.
                toggleOptionsLayout();
            }
        });

        // Called before the change listener is attached, so it does not update the preview; the
        // more_app click sets that label.
        fontSeekBar.setProgress(fontSize);

        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // setTextSize takes scaled pixels here, so progress 24 shows "Hello Secret Diary
                // (24)" at 24sp; progress 0 gives zero-size text.
                previewTextView.setTextSize(progress);
                previewTextView.setText("Hello Secret Diary" + " (" + progress
                        + ")");
            }
        });

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, fontStyles);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter selects position 0, the hint, which the listener below ignores, so
        // nothing is written until the user picks a style.
        fontSpinner.setAdapter(spinnerAdapter);
        fontSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position 0 is the "select font style" hint
                if (position != 0) {
                    Editor editor = prefs.edit();
                    // The label is stored as it is, for example "BOLD ITALIC", so anything reading
                    // "type_face" has to match these exact strings.
                    editor.putString("type_face", fontSpinner
                            .getSelectedItem().toString());
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads an ad in the background and shows it from the load callback; load failures and setup
     * exceptions are logged, so the settings still open without an ad.
     */
    private void initAds() {
        try {
            startAppAd = new StartAppAd(this);
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad loadedAd) {
                    startAppAd.showAd();
                }
                @Override
                public void onFailedToReceiveAd(Ad failedAd) {
                    Log.e("this is error", ""+failedAd.getErrorMessage());
                }
            });
        }
        catch (Exception e)
        {
            Log.e("this is error", ""+e.getMessage());
        }
    }

    /**
     * Attaches this activity as the listener of the buttons found by findButtonViews, then looks
     * up the font panel's save label, preview text and seek bar.
     */
    private void initSettingViews() {
        changePasswordButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        changeBgButton.setOnClickListener(this);

        saveTextView = (TextView) findViewById(R.id.save_txt);
        previewTextView = (TextView) findViewById(R.id.text_view);
        fontSeekBar = (SeekBar) findViewById(R.id.seek_bar);
    }

    private void findButtonViews() {
        changePasswordButton = (Button) findViewById(R.id.change_password);
        rateUsButton = (Button) findViewById(R.id.rate_us);
        shareButton = (Button) findViewById(R.id.share);
        moreAppButton = (Button) findViewById(R.id.more_app);
        changeBgButton = (Button) findViewById(R.id.change_bg);
        optionsLayout = (RelativeLayout) findViewById(R.id.layout);
        fontSpinner = (Spinner) findViewById(R.id.spinner);
    }

    /**
     * Flips the font panel between VISIBLE and GONE; any state other than VISIBLE, including
     * INVISIBLE, becomes VISIBLE.
     */
    private void toggleOptionsLayout() {
        if (optionsLayout.getVisibility() == RelativeLayout.VISIBLE)
            optionsLayout.setVisibility(RelativeLayout.GONE);
        else
            optionsLayout.setVisibility(RelativeLayout.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // The cases match the five button ids registered in initSettingViews; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.change_password:
                startActivity(new Intent(this,
                        ChangePasswordActivity.class));
                break;
            case R.id.change_bg:
                showBackgroundDialog();
                break;
            case R.id.share:
                // The share button opens the colour picker built in onCreate.
                colorPicker.show();
                break;
            case R.id.more_app:
                // fontSize is read in onCreate and kept by each save, so this label shows the
                // size stored last.
                previewTextView.setText("Hello Secret Diary" + "("
                        + fontSize + ")");
                // This toggles the panel, so a second tap closes it without saving.
                toggleOptionsLayout();
                break;
            case R.id.rate_us:
                // Tries the store app first through its market scheme; if no activity handles it,
                // the catch opens the same listing as a web page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                break;
        }
    }

    /**
     * Inflates a fresh copy of the page chooser on each call and gives every tile a listener that
     * commits a number under "background". The five theme tiles store 1 to 5, and background1 to
     * background10 store 6 to 15. Tiles do not dismiss the dialog, so after several taps the last
     * choice is the one stored.
     */
    private void showBackgroundDialog() {
        try{
            View view = getLayoutInflater().inflate(R.layout.diary_page,
                    null);

            purpleThemeLayout = (RelativeLayout) view
                    .findViewById(R.id.purple_image);
            whiteThemeLayout = (RelativeLayout) view
                    .findViewById(R.id.white_image);
            tealThemeLayout = (RelativeLayout) view
                    .findViewById(R.id.teal_image);
            greenThemeLayout = (RelativeLayout) view
                    .findViewById(R.id.green_image);
            blueGrayThemeLayout = (RelativeLayout) view
                    .findViewById(R.id.blue_gray_image);
            background1Layout = (RelativeLayout) view
                    .findViewById(R.id.background1);
            background2Layout = (RelativeLayout) view
                    .findViewById(R.id.background2);
            background3Layout = (RelativeLayout) view
                    .findViewById(R.id.background3);
            background4Layout = (RelativeLayout) view
                    .findViewById(R.id.background4);
            background5Layout = (RelativeLayout) view
                    .findViewById(R.id.background5);
            background6Layout = (RelativeLayout) view
                    .findViewById(R.id.background6);
            background7Layout = (RelativeLayout) view
                    .findViewById(R.id.background7);
            background8Layout = (RelativeLayout) view
                    .findViewById(R.id.background8);
            background9Layout = (RelativeLayout) view
                    .findViewById(R.id.background9);
            background10Layout = (RelativeLayout) view
                    .findViewById(R.id.background10);

            purpleThemeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            1);
                    // Only this tile stores "flag_lined" as true; every other tile sets it to
                    // false, so picking any other page turns the lines off.
                    editor.putBoolean("flag_lined", true);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            whiteThemeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            2);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            tealThemeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            3);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            greenThemeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            4);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            blueGrayThemeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            5);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });

            background1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    // The order of the two puts does not matter, since commit applies them
                    // together.
                    editor.putBoolean("flag_lined", false);
                    editor.putInt("background",
                            6);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            7);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            8);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background4Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            9);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            10);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background6Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            11);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background7Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            12);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background8Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            13);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            background9Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            14);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });
            // The last tile stores 15, the highest background number this dialog sets.
            background10Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editor editor = prefs.edit();
                    editor.putInt("background",
                            15);
                    editor.putBoolean("flag_lined", false);
                    editor.commit();
                    Toast.makeText(SettingActivity.this, "Theme Set",
                            Toast.LENGTH_LONG).show();
                }
            });


            // The dialog is created only after every tile has its listener, and it uses the
            // inflated view as its content.
            final Dialog dialog=new Dialog(this);
            dialog.setTitle(R.string.change_diary_page);
            dialog.setContentView(view);
            dialog.show();
        }
        catch (Exception e){
            // Any exception while building the chooser shows its message in a toast instead of the
            // dialog.
            Toast.makeText(SettingActivity.this,e.getMessage(),2000).show();
        }

    }


}
