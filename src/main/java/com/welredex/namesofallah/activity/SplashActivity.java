/*
 * Shows an animated splash while PrepareDataTask sets up the preferences store in the background,
 * then opens MainActivity. The two flags act as a join. The fade's end (plus one second) and the
 * task's completion each set their own flag, and each starts the main screen only if the other has
 * already finished, so whichever finishes second triggers it. Both callbacks run on the main
 * thread.
 */
package com.welredex.namesofallah.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welredex.namesofallah.R;

import app.data.PreferencesDataAccess;
import app.ui.ThemeUtils;

public class SplashActivity extends AppCompatActivity {

  boolean dataLoaded = false;
  boolean animationDone = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // Change the status bar color
    int colorIndex = PreferenceManager.getDefaultSharedPreferences(this)
        .getInt("color_index", 1);
    // Reads "color_index" from the default shared preferences directly, with default 1, before the
    // store below is set up.
    int primaryColor = ThemeUtils.getColor(this, colorIndex);
    // setStatusBarColor exists from Lollipop; older versions keep the default status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(primaryColor);
    }

    // Show the animation screen
    TextView welcomeText = findViewById(R.id.splash_screen_welcome_text);
    ImageView circleImageView = findViewById(R.id.splash_screen_icon);
    Animation animZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_out_and_fade_in);
    Animation animFade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    welcomeText.setAnimation(animFade);
    circleImageView.setAnimation(animZoom);
    // Only the fade's listener drives the flow; the icon's zoom has no listener.
    animFade.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {}
      @Override public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          public void run() {
            animationDone = true;
            Log.d("SplashActivity", "onAnimationEnd");
            if (dataLoaded) startMainActivity();
          }
        }, 1000);
      }
      @Override public void onAnimationRepeat(Animation animation) {}
    });

    // Load the data in the background
    new PrepareDataTask(this).execute();
  }

  private synchronized void startMainActivity() {
    // Back already closed the splash: the app is left, not opened.
    if (isFinishing()) return;
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    // finish removes the splash, so back from the main screen does not return here.
    finish();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  public class PrepareDataTask extends AsyncTask<Void, Void, Void> {

    /**
     * The context passed in from onCreate, used to build the preferences store.
     */
    private Context context;

    public PrepareDataTask(Context context) {
      this.context = context;
    }

    @Override protected Void doInBackground(Void... arg0) {
      // Do the time consuming task
      PreferencesDataAccess.getInstance(context);
      return null;
    }

    @Override protected void onPostExecute(Void result) {
      dataLoaded = true;
      Log.d("SplashActivity", "onPostExecute");
      // Starts the main screen only if the fade and its one-second delay have already ended;
      // otherwise that callback does it.
      if (animationDone) startMainActivity();
    }

  }
}
