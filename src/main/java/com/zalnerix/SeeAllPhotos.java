/*
 * Lists every entry in a hidden folder on external storage, leaving out paths that contain
 * "diary_backup", and shows them in a grid. Tapping a cell opens that path in a preview dialog.
 * The folder is read once in onCreate, and the same photoPaths list feeds both the adapter and the
 * click listener, so grid position and list index match. An ad is requested at creation and shown
 * as soon as it arrives.
 */
package com.zalnerix;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gallery.adapter.PhotoGridAdapter;
import com.preview.dialog.ImagePreviewDialog;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SeeAllPhotos extends android.support.v7.app.AppCompatActivity {

    /**
     * The leading dot makes this a hidden folder by the Unix naming convention; it is scanned only
     * once, in onCreate.
     */
    private String diaryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ZalneRix";
    /**
     * Shared by the adapter and the click listener: the item at grid position i is
     * photoPaths.get(i), so the list must not change unless the adapter is told.
     */
    private List<String> photoPaths;
    private GridView gridView;
    private PhotoGridAdapter adapter;
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the ad SDK before initAds creates the ad object that uses it.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
        initAds();
        setContentView(R.layout.activity_see_all_photos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setTitle(getResources().getString(R.string.all_photos));
        getSupportActionBar().setHomeButtonEnabled(true);
        photoPaths=new ArrayList<>();
        File directory = new File(diaryPath);
        // listFiles returns null when the folder does not exist or cannot be read; the list then
        // stays empty and the grid shows nothing.
        File[] files = directory.listFiles();
        if(null!=files)
            for(int i=0;i<files.length;i++) {
                // the backup file lives in the same folder but is not a photo
                if(!files[i].getAbsolutePath().contains("diary_backup"))
                    photoPaths.add(files[i].getAbsolutePath());

            }
        gridView = (GridView)findViewById(R.id.photo_grid_view);
        adapter = new PhotoGridAdapter(this, photoPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(SeeAllPhotos.this, photoPaths.get(i));
                // A tap outside the preview does not close it.
                imagePreviewDialog.setCanceledOnTouchOutside(false);
                imagePreviewDialog.show();
            }
        });

    }
    /**
     * Requests an ad asynchronously and shows it from the load callback; a failed load or an
     * exception thrown during setup is only logged, so the screen opens either way.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home arrow closes this screen; super is still called for every
                // item.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
