/*
 * On creation, decodes the private file "myImagepassport" into the photo view, then offers three
 * next steps. The suit and erase buttons both open CropingActivity and differ only in the boolean
 * "issuit" extra. The collage button starts CollageActivity with no extras.
 */
package com.MelreRo.PassportPhoto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows the cropped photo that PassportActivity saved to "myImagepassport" and leads on to the
 * suit, the background eraser or the side-by-side collage.
 */
public class testActivity extends AppCompatActivity {
    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        photoView = findViewById(R.id.photo);
        // try-with-resources closes the stream even if decoding fails. A missing file raises
        // FileNotFoundException, which is an IOException, so it ends in a short toast instead of a
        // crash.
        try (FileInputStream in = openFileInput("myImagepassport")) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void openCroping(boolean isSuit) {
        // The receiving screen reads only this flag to choose between its two paths.
        startActivity(new Intent(this, CropingActivity.class).putExtra("issuit", isSuit));
    }

    public void suit(View v) {
        openCroping(true);
    }

    public void erase(View v) {
        openCroping(false);
    }

    public void collage(View v) {
        startActivity(new Intent(this, CollageActivity.class));
    }
}
