package com.MelreRo.PassportPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class Splash extends Activity {
  Button getInButton;

  private void onGetInClicked() {
    openNextScreen();
  }

  /**
   * PermissionsActivity writes the "agree" flag. Without that flag the user goes to PermissionsActivity
   * first. finish() keeps Splash off the back stack.
   */
  void openNextScreen(){
    startActivity(getSharedPreferences("passport", Context.MODE_PRIVATE)
            .getBoolean("agree", false) ? new Intent(this, Gepics.class) : new Intent(this, PermissionsActivity.class));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    getInButton = findViewById(R.id.btngetin);
    getInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onGetInClicked();
      }
    });
    // show the button after a short delay
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Runs 5000 ms after onCreate on the main thread's looper, so touching the view here is
        // allowed.
        getInButton.setVisibility(View.VISIBLE);
      }
    }, 5000);
  }

}
