package com.MelreRo.PassportPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileNotFoundException;

/**
 * Shows the saved passport photo twice, side by side in the two image views.
 */
public class CollageActivity extends AppCompatActivity {
ImageView firstImage,secondImage;
    Bitmap photoBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        firstImage = (ImageView) findViewById(R.id.image1);
        secondImage = (ImageView) findViewById(R.id.image2);
        // If "myImagepassport" is missing, photoBitmap stays null and both views are cleared.
        try {
            photoBitmap = BitmapFactory.decodeStream(openFileInput("myImagepassport"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        firstImage.setImageBitmap(photoBitmap);
        secondImage.setImageBitmap(photoBitmap);
    }

    public void saveimage(View view) {
    }
}
