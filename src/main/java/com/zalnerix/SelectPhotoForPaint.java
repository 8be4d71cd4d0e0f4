/*
 * Opens the system image picker as soon as it is created and loads the chosen image into a bitmap
 * with Universal Image Loader. The bitmap is shown in a full-screen square crop dialog with two
 * rotate buttons. Tapping crop puts the cropped bitmap into PaintDialog.paintImage and closes this
 * screen, returning to whatever started it. A cancelled pick, a missing result or a failed load
 * also just closes the screen.
 */
package com.zalnerix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SelectPhotoForPaint extends android.support.v7.app.AppCompatActivity {
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        imageLoader = ImageLoader.getInstance();
        // The loader is set up here, before onActivityResult calls loadImageSync on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(SelectPhotoForPaint.this));
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(photoPickerIntent, 1);
    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled pick or a missing result shows no crop dialog and closes this screen.
        if (reqCode == 1 && resultCode == RESULT_OK && data!=null) {
            try{
                final Uri imageUri = data.getData();
                // If the result carries no URI, toString throws and the catch below closes the
                // screen.
                final String selectedImageUri = imageUri.toString();
                // A failed load is logged and closes this screen; no crop dialog appears.
                showCropDialog(imageLoader.loadImageSync(selectedImageUri));
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }
    private void showCropDialog(final Bitmap bitmap){
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.image_crop_dialog);
        final CropImageView cropView = (CropImageView)dialog.findViewById(R.id.CropImageView);
        Button rotateLeft = (Button)dialog.findViewById(R.id.btn_dialog_rotate1);
        Button rotateRight = (Button)dialog.findViewById(R.id.btn_dialog_rotate2);
        Button crop = (Button)dialog.findViewById(R.id.btn_dialog_crop);
        cropView.setImageBitmap(bitmap);
        // Equal width and height fix the crop box to a square.
        cropView.setAspectRatio(100, 100);
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the image by 90 degrees; the other button turns it by -90.
                cropView.rotateImage(90);
            }
        });
        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotateImage(-90);
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes straight into the static view held by PaintDialog, so that view must
                // already be set when crop is tapped.
                PaintDialog.paintImage.setImageBitmap(cropView.getCroppedImage());
                dialog.dismiss();
                SelectPhotoForPaint.this.finish();
            }
        });
        dialog.show();
    }
}
