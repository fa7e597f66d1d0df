/*
 * Shows one name's detail screen. onCreate reads the NameDetail passed in the "nameOfAllah" extra,
 * themes the collapsing header and the button with the saved colour and font, and lists the Arabic
 * and translated passages for each of the name's references in a RecyclerView. The button plays
 * the name's audio. When the adapter hands over a rendered bitmap through shareCallback, the
 * activity opens the share picker at once or first asks for storage permission. While it waits,
 * the bitmap is kept in pendingBitmap until onRequestPermissionsResult decides.
 */
package com.welredex.namesofallah.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welredex.namesofallah.R;
import com.welredex.namesofallah.view.FontCache;

import app.ui.adapter.PassageAdapter;
import app.ui.adapter.GapSpacingDecoration;
import app.model.NameDetail;
import app.model.NameDetails;
import app.share.ShareImagePickerBuilder;
import app.ui.SoundPlayer;
import app.ui.ThemeUtils;

import java.util.ArrayList;
import java.util.Objects;

public class DetailActivity extends BaseActivity {

  /**
   * Request code matched in onRequestPermissionsResult to recognise this activity's storage
   * request.
   */
  private static int REQUEST_STORAGE_PERMISSION = 1000;

  private NameDetail allahName;

  /**
   * Holds the bitmap between requestPermissions and the result callback; it is set only when
   * permission was missing.
   */
  private Bitmap pendingBitmap;

  public DetailActivity() {
    super(R.layout.activity_detail);
  }

  /**
   * Maps the audio name to a raw resource id and hands it to the shared SoundPlayer instance.
   */
  private void playSound(String soundName) {
    int soundResId = ThemeUtils.getSoundIdByName(soundName);
    SoundPlayer.getInstance().playRawResource(this, soundResId);
  }

  /**
   * Given to PassageAdapter, which calls it with the bitmap to share.
   */
  PassageAdapter.ShareListener shareCallback = new PassageAdapter.ShareListener() {
    @Override
    public void onBitmapReady(Bitmap bitmap) {
      // Without permission the bitmap is parked and the request started; the picker then opens
      // from onRequestPermissionsResult instead of here.
      if (!hasStoragePermission()) {
        pendingBitmap = bitmap;
        ActivityCompat.requestPermissions(DetailActivity.this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            REQUEST_STORAGE_PERMISSION);
      } else {
        saveBitmap(bitmap);
      }
    }
  };

  /**
   * Opens the share image picker for the bitmap, styled with the dialog theme taken from the saved
   * colour index.
   */
  private void saveBitmap(Bitmap bitmap) {
    ShareImagePickerBuilder picker = new ShareImagePickerBuilder();
    // fragmentManager is set in BaseActivity.onCreate, so this works only after that has run.
    picker.setFragmentManager(fragmentManager);
    picker.setBitmap(bitmap);
    picker.setStyleResId(dialogTheme);
    picker.show();
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Saves only when this request was granted; an empty result counts as denied, and then a
    // pending bitmap is recycled.
    if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      saveBitmap(pendingBitmap);
    } else if (pendingBitmap != null) {
      pendingBitmap.recycle();
    }
  }



  /**
   * Used by shareCallback to choose between opening the picker now and asking for permission
   * first.
   */
  public boolean hasStoragePermission() {
    // Below M and above P
    // there is no runtime permission needed,
    // so it is granted by default
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;

    int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return permission == PackageManager.PERMISSION_GRANTED;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extra must be present and hold a NameDetail; image, audio, name and passageReferences
    // are all read from it below.
    allahName = (NameDetail) getIntent().getSerializableExtra("nameOfAllah");

    // setup toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // requireNonNull fails at once if no action bar exists after setSupportActionBar.
    Objects.requireNonNull(getSupportActionBar())
        .setDisplayHomeAsUpEnabled(true);

    // Local copy of the saved colour index, used only to pick the header drawable.
    int colorIndex = prefs.getColorIndex();
    int headerImageRes = ThemeUtils.getIconIdByName(allahName.image);
    Drawable headerDrawable = ThemeUtils.getCardHeaderDrawable(this, colorIndex);
    // The same typeface is used for both toolbar titles and is passed to the adapter.
    Typeface typeface = FontCache.loadTypeface(this, ThemeUtils.getFontName(fontIndex));

    FloatingActionButton fab = findViewById(R.id.fab);
    fab.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
    fab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        playSound(allahName.audio);
      }
    });

    CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator_layout);
    CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
    ImageView imageView = findViewById(R.id.header_image);
    coordinatorLayout.setBackgroundColor(primaryColor);
    imageView.setImageResource(headerImageRes);
    collapsingToolbarLayout.setTitle(allahName.name);
    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
    // The scrim colour appears as the toolbar collapses, so the collapsed bar matches the
    // coordinator background.
    collapsingToolbarLayout.setContentScrimColor(primaryColor);
    collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
    collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
    collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
    collapsingToolbarLayout.setBackground(headerDrawable);

    LinearLayoutManager lm = new LinearLayoutManager(this);
    RecyclerView recyclerView = findViewById(R.id.activity_detail_recyclerview);
    recyclerView.setHasFixedSize(false);
    // The gap comes from the padding_16dp dimension; the int cast truncates the pixel value.
    recyclerView.addItemDecoration(
        new GapSpacingDecoration((int) getResources().getDimension(R.dimen.padding_16dp)));
    recyclerView.setLayoutManager(lm);

    // Load the Arabic and the translated passage for each reference of the name
    ArrayList<NameDetails> arabicPassages = new ArrayList<>();
    ArrayList<NameDetails> translationPassages = new ArrayList<>();
    // passageReferences is a comma separated list of "sura:aya" pairs, for example "2:255,59:22"
    // gives two. A pair without a colon or with a non-numeric part throws and stops the screen.
    String[] passages = allahName.passageReferences.split(",");
    String translation = prefs.getPassagesTranslation();
    for (String passage : passages) {
      String[] parts = passage.split(":");
      int sura = Integer.parseInt(parts[0]);
      int aya = Integer.parseInt(parts[1]);
      // Both lists are filled in the same order, so index i of the Arabic list and index i of the
      // translation list belong to the same reference.
      NameDetails passageAr = prefs.getPassage("ar.arabic", sura, aya);
      // translation is the saved key; the same key is matched against R.array.files below.
      NameDetails passageTr = prefs.getPassage(translation, sura, aya);
      arabicPassages.add(passageAr);
      translationPassages.add(passageTr);
    }

    // Find the title of the selected translation
    String[] files = getResources().getStringArray(R.array.files);
    // titles must be in the same order as files. If no entry matches, title stays null and goes to
    // the adapter as null. If several entries match, the last one wins because the loop does not
    // stop.
    String[] titles = getResources().getStringArray(R.array.titles);
    String title = null;
    for (int i = 0; i < files.length; ++i) {
      if (translation.equals(files[i])) {
        title = titles[i];
      }
    }

    // The adapter receives both parallel lists along with the title, the typeface and the selected
    // name.
    PassageAdapter adapter = new PassageAdapter(this, shareCallback, primaryColor,
        arabicPassages, translationPassages, title, typeface, allahName);
    recyclerView.setAdapter(adapter);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like the back key.
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
