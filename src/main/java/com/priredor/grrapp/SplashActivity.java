package com.priredor.grrapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.NetworkUtils;
import app.ui.listeners.AppState;

import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends AppCompatActivity {
  private CountDownTimer timer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // Reset so that HomeActivity fetches the config again on every start through the splash
    // screen.
    AppState.configLoaded = false; // Config info cleared

    /* FCM topic */
    FirebaseMessaging.getInstance().subscribeToTopic("grrracing");

    /* Configure text view */
    TextView tv = findViewById(R.id.copyright);
    tv.setText(AppState.copyright);

    final long DELAY = 3000;
    final long LAPS = 30;

    // Fires once after 3000 ms, unless the splash is destroyed first; the ticks every 30 ms do
    // nothing.
    timer = new CountDownTimer(DELAY, LAPS) {

      @Override
      public void onTick(long millisUntilFinished) {
        // Not used
      }

      @Override
      public void onFinish() {
        // When offline, only the toast is shown and the splash stays open; nothing retries.
        if (NetworkUtils.isOnline(getApplicationContext())) {
          // Open Home activity and close the splash screen
          final Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
          startActivity(homeIntent);
          finish();
        } else {
          if (AppState.toast != null) //noinspection ConstantConditions
            AppState.toast.cancel();
          AppState.toast = Toast.makeText(SplashActivity.this, getString(R.string.networkError), Toast.LENGTH_LONG);
          AppState.toast.show();
        }
      }
    }.start();

  }

  @Override
  public void onDestroy() {
    timer.cancel();
    super.onDestroy();
  }

}
