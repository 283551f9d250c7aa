/*
 * Lets the user crop, rotate and mirror the image read from the private file "myImagepassport",
 * then hands the cropped result on. Rotate and flip replace the held bitmap and reload it into the
 * CropImageView, so repeated presses stack. The next button writes only the cropped area back to
 * that same file and opens SuitSetting or EraserAcitivity depending on the "issuit" extra. A
 * separate save inserts the uncropped working bitmap into the device's media store.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CropingActivity extends AppCompatActivity {
    CropImageView cropImageView;
    TextView nextButton;
    Bitmap bitmap;

    /**
     * From the "issuit" extra, true when absent; true leads to SuitSetting, false to
     * EraserAcitivity.
     */
    boolean isSuit = true;
    private AdView adView;


    /**
     * Positive degrees turn clockwise in Android's y-down coordinates, and width and height swap,
     * e.g. 400x300 becomes 300x400; filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap90(Bitmap originalBitmap) {


        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }
    private void showSavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Image Save");
        builder.setMessage("Image Save Successfully.");
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Same JPEG encoding and shared file name as CropActivity's method; returns null after any
     * exception so the caller can stay on screen.
     */
    public String saveBitmapToInternal(Bitmap bitmapImage) {
        String imgName = "myImagepassport";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            try (FileOutputStream fos = openFileOutput(imgName, Context.MODE_PRIVATE)) {
                fos.write(stream.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgName = null;
        }
        return imgName;
    }
    /**
     * Mirrors left to right with a scale of -1 on x; the size is unchanged.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors top to bottom with a scale of -1 on y; the size is unchanged.
     */
    public Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Replacing bitmap with the flipped copy lets later rotations and flips build on it.
     */
    public void fliphor(View view) {
         bitmap = flipHorizontal(bitmap);
        cropImageView.setImageBitmap(bitmap);

    }

    public void flipver(View view) {
         bitmap = flipVertical(bitmap);

        cropImageView.setImageBitmap(bitmap);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croping);
        nextButton = findViewById(R.id.next);


        cropImageView = findViewById(R.id.cropImageView);
         isSuit = getIntent().getBooleanExtra("issuit", true);

        // If the file cannot be read, the error is only printed and bitmap stays null.
        try (FileInputStream fis = openFileInput("myImagepassport")) {

            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropImageView.setImageBitmap(bitmap);

        nextButton.setOnClickListener(view -> {

            // The crop window's area of the current bitmap, so earlier rotations and flips carry
            // into it.
            Bitmap croppedImage = cropImageView.getCroppedImage();
            // Only the cropped area is saved. A failed save stays on this screen.
            if (saveBitmapToInternal(croppedImage) == null) {
                Toast.makeText(CropingActivity.this, "Sorry, image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent i;
            if (isSuit) {
                 i = new Intent(CropingActivity.this, SuitSetting.class);
            } else {
                i = new Intent(CropingActivity.this, EraserAcitivity.class);
            }
            startActivity(i);

        });

    }


    public void rotate(View view) {
        bitmap = rotateBitmap90(bitmap);

        cropImageView.setImageBitmap(bitmap);
    }


    /**
     * Saves the full working bitmap, not the crop window's area; the formatted date and time make
     * each saved entry's title differ.
     */
    public void saveimage(View view) {

        // Get current time and date and format it as a string
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss");
        String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());

        String name = "passportImage" + currentDateAndTime;

        try {
            // insertImage reports failure by returning null rather than throwing, so a null is
            // thrown on to the catch.
            String savedBitmapURL = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, name, "image saved from");
            if (savedBitmapURL == null) {
                throw new IOException("Image not saved");
            }

            showSavedDialog();


        } catch (Exception e) {
            Toast.makeText(CropingActivity.this, "Sorry error " + e, Toast.LENGTH_SHORT).show();
        }


    }



    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
