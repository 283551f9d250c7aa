/*
 * Shows the agreement screen with a footer ad. When the user agrees, it stores that choice and
 * moves on to Gepics. agree asks for runtime permissions through PermissionHelper on API 23 and
 * above and goes straight on below that. Either path reaches saveAgreementAndContinue, which
 * stores the "agree" flag that Splash checks and then closes this screen.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dev.permissions.helper.core.PermissionHelper;

public class PermissionsActivity extends AppCompatActivity {
  PermissionHelper permissionHelper;
  private AdView adView;

  private void loadAd() {
    AdRequest adRequest =
        new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  private void proceed() {
    saveAgreementAndContinue();
  }

  /**
   * finish() takes this screen off the back stack, and the stored flag makes Splash skip it on
   * later launches.
   */
  public void saveAgreementAndContinue() {
    SharedPreferences pref = getSharedPreferences("passport", Context.MODE_PRIVATE);
    pref.edit().putBoolean("agree", true).apply();
    startActivity(new Intent(this, Gepics.class));
    finish();
  }

  public void agree(View v) {
    // runtime permissions exist from API 23 on
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      permissionHelper.request(this);
    } else {
      proceed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permissions);
    permissionHelper = new PermissionHelper(){};
    adView = findViewById(R.id.footerAdView);
    loadAd();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (adView != null) {
      adView.pause();
    }
  }

  @Override public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // proceed runs after the helper whatever the grant results are, so a denied permission still
    // moves on to Gepics.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    proceed();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }
}
