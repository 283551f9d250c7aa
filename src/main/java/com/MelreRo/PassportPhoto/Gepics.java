/*
 * Each button sets photoType and then calls startPassportActivity. That method reads the field
 * instead of taking a parameter, so the field has to be set before the call.
 */
package com.MelreRo.PassportPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen. The user picks the kind of photo, and PassportActivity opens with the choice as
 * the "id" extra: 1 passport, 2 visa, 3 card, the order of each Country's three size texts.
 */
public class Gepics extends AppCompatActivity {
    /**
     * Starts at 1, so the extra means passport unless a button changes it. The value stays set
     * after the next screen opens.
     */
    int photoType = 1;

    void startPassportActivity(){
        startActivity(new Intent(this, PassportActivity.class).putExtra("id", photoType));
    }

    public void passport(View v) {
        photoType = 1;
        startPassportActivity();
    }

    public void visa(View v) {
        photoType = 2;
        startPassportActivity();
    }

    public void card(View v) {
        photoType = 3;
        startPassportActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gepics);
    }
}
