/*
 * Offers four collage layouts and opens Collage1Activity with the chosen layout's number in the
 * "id" extra. The footer ad view is loaded in onCreate and follows the activity's pause, resume
 * and destroy.
 */
package com.MelreRo.PassportPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PointsActivity extends AppCompatActivity {
  AdView adView;
  /**
   * Starts at 0, but each col method sets it before calling continueToCollage, so these buttons
   * send 1 to 4.
   */
  int selectedCollage = 0;

  private void continueToCollage() {
    startCollageActivity();
  }

  void startCollageActivity(){
    startActivity(new Intent(this, Collage1Activity.class).putExtra("id", selectedCollage));
  }

  /**
   * Button order and numbers differ: col1 sends 2, col2 sends 1, col3 sends 4 and col4 sends 3.
   */
  public void col1(View v) {
    selectedCollage = 2;
    continueToCollage();
  }

  public void col2(View v) {
    selectedCollage = 1;
    continueToCollage();
  }

  public void col3(View v) {
    selectedCollage = 4;
    continueToCollage();
  }

  public void col4(View v) {
    selectedCollage = 3;
    continueToCollage();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_points);
    adView = findViewById(R.id.footerAdView);
    AdRequest adRequest =
        new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (adView != null) {
      adView.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }
}
