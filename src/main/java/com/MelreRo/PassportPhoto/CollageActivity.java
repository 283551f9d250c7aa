/*
 * Shows the stored passport photo in two image views and saves both as one picture. onCreate reads
 * the app's private file "myImagepassport" and sets the same bitmap on both views. saveimage
 * captures their shared parent with Collage1Activity.viewToBitmap and inserts the result into the
 * system media store, reporting the outcome in a toast.
 */
package com.MelreRo.PassportPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CollageActivity extends AppCompatActivity {
ImageView firstImage,secondImage;
    /**
     * Stays null if reading fails, so both views are then left empty.
     */
    Bitmap photoBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        firstImage = findViewById(R.id.image1);
        secondImage = findViewById(R.id.image2);
        // On a read failure the error is shown in a toast and onCreate carries on.
        try (FileInputStream in = openFileInput("myImagepassport")) {
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        firstImage.setImageBitmap(photoBitmap);
        secondImage.setImageBitmap(photoBitmap);
    }

    /**
     * Captures the two image views' parent, so both photos are saved side by side as one picture.
     */
    public void saveimage(View view) {
        Bitmap pair = Collage1Activity.viewToBitmap((View) firstImage.getParent());
        // The title becomes "passportImage" followed by the day, date and time, for example
        // "passportImage" plus the date and a time such as 14:05:09.
        String currentDateAndTime = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss").format(Calendar.getInstance().getTime());
        try {
            // insertImage returns null when the media store refuses the picture.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), pair, "passportImage" + currentDateAndTime, "image saved from") == null) {
                throw new IOException("Image not saved");
            }
            Toast.makeText(this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // The toast shows the whole exception, so both its class and its message appear.
            Toast.makeText(this, "Sorry error " + e, Toast.LENGTH_SHORT).show();
        }
    }
}
