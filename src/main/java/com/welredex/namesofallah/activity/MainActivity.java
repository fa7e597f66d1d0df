/*
 * Hosts the navigation drawer and swaps the list, grid and settings fragments in
 * R.id.main_container, each under a fixed tag so the find methods reuse an existing instance. The
 * floating button toggles the bookmarked filter, which refreshBookmarkState pushes to whichever
 * list or grid fragment exists. List and grid show the button when prefs count at least one
 * favourite; settings hides it. Settings callbacks save colour, font, language and translation;
 * colour and font apply in place, while a language change restarts through SplashActivity. The
 * last list or grid choice is saved as a navigation index and restored in onCreate and on back
 * from settings.
 */
package com.welredex.namesofallah.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.welredex.namesofallah.R;
import com.welredex.namesofallah.view.CustomTextView;
import com.welredex.namesofallah.view.FontCache;

import app.model.NameDetail;
import app.model.NameEntry;
import app.share.GridFragment;
import app.share.ListFragment;
import app.share.SettingsFragment;
import app.share.ShareAppPickerBuilder;
import app.ui.ThemeUtils;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        SettingsFragment.SettingsListener, GridFragment.GridListener, ListFragment.ListListener {

  private CoordinatorLayout coordinatorLayout;
  private NavigationView navigationView;
  private FloatingActionButton fab;
  private LinearLayout navHeaderLayout;
  private Toolbar toolbar;
  private CustomTextView headerTitle;
  private CustomTextView headerSummary;

  /**
   * Set by the click callbacks just before openDetail, which sends it as the "nameOfAllah" extra.
   */
  private NameDetail selectedName;
  /**
   * Whether the list and grid fragments filter to bookmarked names. It starts false on each create
   * and is reset when the last favourite is removed.
   */
  private boolean bookmarked;
  /**
   * Favourite count cached from prefs, refreshed on create and after each bookmark change; it
   * decides whether the button is shown.
   */
  private int bookmarkCount;

  public MainActivity() {
    super(R.layout.activity_main);
  }

  /**
   * Reuses the fragment still held under the tag, if any; otherwise creates one with the current
   * filter, colour and font. replace removes whatever fragment the container holds. Saving index 0
   * makes the list the screen restored next time.
   */
  private void showListFragment() {
    ListFragment listFragment = findListFragment();
    if (listFragment == null) {
      listFragment = ListFragment.newInstance(bookmarked, colorIndex, fontIndex);
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.main_container, listFragment, "com.welredex.namesofallah.fragment.ListFragment");
    transaction.commit();

    navigationView.setCheckedItem(R.id.nav_list);
    prefs.setNavigationIndex(0);
    if (bookmarkCount > 0 && !fab.isShown()) fab.show();
  }

  /**
   * Same flow as showListFragment, but for the grid, saving navigation index 1.
   */
  private void showGridFragment() {
    GridFragment gridFragment = findGridFragment();
    if (gridFragment == null) {
      gridFragment = GridFragment.newInstance(bookmarked, colorIndex, fontIndex);
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.main_container, gridFragment, "com.welredex.namesofallah.fragment.GridFragment");
    transaction.commit();

    navigationView.setCheckedItem(R.id.nav_grid);
    prefs.setNavigationIndex(1);
    if (bookmarkCount > 0 && !fab.isShown()) fab.show();
  }

  /**
   * Settings is never saved as a navigation index, so the earlier list or grid choice stays the
   * one restored on back and on the next start.
   */
  private void showSettingsFragment() {
    SettingsFragment settingsFragment = findSettingsFragment();
    if (settingsFragment == null) {
      settingsFragment = SettingsFragment.newInstance();
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.main_container, settingsFragment, "com.welredex.namesofallah.fragment.SettingsFragment");
    transaction.commit();

    if (fab.isShown()) fab.hide();
  }

  /**
   * Either fragment may be absent; only the ones the manager still holds receive the new filter.
   */
  private void refreshBookmarkState() {
    ListFragment listFragment = findListFragment();
    if (listFragment != null) listFragment.applyBookmarkFilter(bookmarked);
    GridFragment gridFragment = findGridFragment();
    if (gridFragment != null) gridFragment.applyBookmarkFilter(bookmarked);
  }

  /**
   * Looks up the tag used in showGridFragment and returns null when no fragment is held or the
   * cast fails.
   */
  private GridFragment findGridFragment() {
    GridFragment gridFragment = null;
    try {
      gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag(
          "com.welredex.namesofallah.fragment.GridFragment");
      if (gridFragment != null) return gridFragment;
    } catch (Exception ignored) {
    }
    return null;
  }

  /**
   * Same lookup as findGridFragment, using the list tag.
   */
  private ListFragment findListFragment() {
    ListFragment listFragment = null;
    try {
      listFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag(
          "com.welredex.namesofallah.fragment.ListFragment");
      if (listFragment != null) return listFragment;
    } catch (Exception ignored) {
    }
    return null;
  }

  /**
   * Same lookup as findGridFragment, using the settings tag.
   */
  private SettingsFragment findSettingsFragment() {
    SettingsFragment settingsFragment = null;
    try {
      settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(
          "com.welredex.namesofallah.fragment.SettingsFragment");
      if (settingsFragment != null) return settingsFragment;
    } catch (Exception ignored) {
    }
    return null;
  }

  private void openDetail() {
    Intent i = new Intent(this, DetailActivity.class);
    i.putExtra("nameOfAllah", selectedName);
    startActivity(i);
  }

  /**
   * Flips the filter, swaps the icon between filled and outline, and then applies the filter to
   * the existing fragments.
   */
  private void toggleBookmark() {
    bookmarked = !bookmarked;
    fab.setImageResource(bookmarked ?
            R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_outline_white_24dp);
    refreshBookmarkState();
  }

  /**
   * Updates the inherited colour fields first, so share pickers opened later use the new dialog
   * theme, and then repaints the toolbar, background and drawer.
   */
  private void applyColorTheme(int colorIndex) {
    primaryColor = ThemeUtils.getColor(this, colorIndex);
    dialogTheme = ThemeUtils.getThemeStyle(colorIndex);

    navItemTextColor = ThemeUtils.getTextColorStateList(this, colorIndex);
    navItemIconTint = ThemeUtils.getIconColorStateList(this, colorIndex);
    navHeaderBackground = ThemeUtils.getNavHeaderDrawable(this, colorIndex);

    toolbar.setBackgroundColor(primaryColor);
    coordinatorLayout.setBackgroundColor(primaryColor);
    navigationView.setItemTextColor(navItemTextColor);
    navigationView.setItemIconTintList(navItemIconTint);
    navHeaderLayout.setBackground(navHeaderBackground);
  }

  /**
   * The header title is hidden, and only the summary takes the chosen font.
   */
  private void applyFontTheme(int fontIndex) {
    Typeface typeface = FontCache.loadTypeface(this, ThemeUtils.getFontName(fontIndex));
    headerTitle.setVisibility(View.GONE);
    headerSummary.setTypeface(typeface);
  }

  /**
   * The index is always saved, but it is applied to the drawer header at once only for locales
   * starting with "ar", "ur" or "fa".
   */
  @Override public void onFontChanged(int fontIndex) {
    this.fontIndex = fontIndex;
    prefs.setFontIndex(this.fontIndex);

    if (language.locale.startsWith("ar") || language.locale.startsWith("ur") ||
            language.locale.startsWith("fa")) {
      applyFontTheme(this.fontIndex);
    }
  }

  @Override public void onLanguageChanged(NameEntry language) {
    this.language = language;
    prefs.setCurrentLanguage(this.language);

    // After one second, an alarm set 500 ms ahead starts SplashActivity and the process exits, so
    // the new language is read on a fresh start. FLAG_CANCEL_CURRENT replaces any earlier pending
    // intent with request code 9000.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        // Open SplashActivity
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(MainActivity.this, 9000,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // setExact exists from KitKat; before that, set already fired at the exact time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        } else {
          mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        }

        // Force exit the current application
        System.exit(0);
      }
    }, 1000);
  }

  /**
   * Saves the new colour before repainting, so a restart shows the same colour.
   */
  @Override public void onColorChanged(int colorIndex) {
    this.colorIndex = colorIndex;
    prefs.setColorIndex(this.colorIndex);
    applyColorTheme(this.colorIndex);
  }

  @Override public void onItemClicked(NameDetail nameOfAllah) {
    this.selectedName = nameOfAllah;
    openDetail();
  }

  /**
   * Saves the bookmark and recounts favourites. At zero with the button showing, the icon resets
   * to outline, the button hides and the filter turns off, so the fragments show all names again.
   * When the count rises from zero, the button reappears.
   */
  @Override public void onBookmarkChanged(NameDetail value, boolean isBookmarked) {
    prefs.setNameState(value.id, isBookmarked);
    bookmarkCount = prefs.getFavoriteCount();
    if (bookmarkCount == 0 && fab.isShown()) {
      fab.setImageResource(R.drawable.ic_bookmark_outline_white_24dp);
      fab.hide();
      bookmarked = false;
      refreshBookmarkState();
    } else if (bookmarkCount > 0 && !fab.isShown()) {
      fab.show();
    }
  }

  /**
   * Grid counterpart of onBookmarkChanged, with the same steps.
   */
  @Override public void onGridBookmarkChanged(NameDetail value,
      boolean isBookmarked) {
    prefs.setNameState(value.id, isBookmarked);
    bookmarkCount = prefs.getFavoriteCount();
    if (bookmarkCount == 0 && fab.isShown()) {
      fab.setImageResource(R.drawable.ic_bookmark_outline_white_24dp);
      fab.hide();
      bookmarked = false;
      refreshBookmarkState();
    } else if (bookmarkCount > 0 && !fab.isShown()) {
      fab.show();
    }
  }

  /**
   * Opens the detail for the tapped name, just like onItemClicked.
   */
  @Override public void onImageClicked(NameDetail value, ImageView imageView) {
    selectedName = value;
    openDetail();
  }

  /**
   * Only saved here; DetailActivity reads it when it next builds its passage list.
   */
  @Override public void onTranslationChanged(String languageCode) {
    prefs.setPassagesTranslation(languageCode);
  }

  /**
   * Grid and share run 250 ms later on a posted runnable, while list and settings switch at once.
   * The store items return before the drawer code at the end, so they leave the drawer open.
   */
  @Override public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.nav_list) {
      showListFragment();
    } else if (id == R.id.nav_grid) {
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        public void run() {
          showGridFragment();
        }
      }, 250);
    } else if (id == R.id.nav_preferences) {
      showSettingsFragment();
    } else if (id == R.id.nav_share) {
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        public void run() {
          ShareAppPickerBuilder picker = new ShareAppPickerBuilder();
          picker.setFragmentManager(fragmentManager);
          picker.setStyleResId(dialogTheme);
          picker.show();
        }
      }, 250);
    } else if (id == R.id.nav_apps) {
      // Tries the store app's market scheme first; if no activity handles it, opens the same
      // search on the web.
      try {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
        startActivity(marketIntent);
      } catch (android.content.ActivityNotFoundException anfe) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio"));
        startActivity(webIntent);
      }
      return true;
    } else if (id == R.id.nav_email) {
      Intent em = new Intent(Intent.ACTION_SEND);
      // Sent through a chooser with an empty title.
      em.setType("plain/text");
      em.putExtra(Intent.EXTRA_EMAIL,
          new String[]{"feedback@mail.example"});
      em.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
      Intent chooser = Intent.createChooser(em, "");
      startActivity(chooser);
    } else if (id == R.id.nav_star) {
      try {
        // Store listing for this package, with the same web fallback as nav_apps.
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + getPackageName())));
      } catch (android.content.ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" +
                    getPackageName())));
      }
      return true;
    } else if (id == R.id.nav_policy) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home"));
      startActivity(intent);
    }

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(Gravity.START);
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // super.onCreate sets prefs, language, colorIndex and fontIndex, which every step below reads.
    super.onCreate(savedInstanceState);

    coordinatorLayout = findViewById(R.id.coordinator_layout);
    toolbar = findViewById(R.id.toolbar);
    fab = findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        toggleBookmark();
      }
    });
    bookmarkCount = prefs.getFavoriteCount();
    bookmarked = false;
    // The button is hidden only when there are no favourites; the filter always starts off.
    if (bookmarkCount == 0) fab.hide();

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, 0, 0) {
      @Override public void onDrawerClosed(View v) {
        super.onDrawerClosed(v);
      }

      @Override public void onDrawerOpened(View v) {
        super.onDrawerOpened(v);
      }
    };
    drawer.setDrawerListener(toggle);
    toggle.syncState();

    navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    // The first header view must be a LinearLayout, because it is cast here.
    navHeaderLayout = (LinearLayout) navigationView.getHeaderView(0);
    headerTitle = navHeaderLayout.findViewById(R.id.nav_header_title);
    headerSummary = navHeaderLayout.findViewById(R.id.nav_header_summary);

    // The colour is applied before any fragment is shown, so the first screen already uses the
    // saved theme.
    applyColorTheme(colorIndex);
    if (language.locale.startsWith("ar") || language.locale.startsWith("ur") ||
            language.locale.startsWith("fa")) {
      applyFontTheme(fontIndex);
    }

    // Restore the previous fragments
    int index = prefs.getNavigationIndex();
    // Only 0 and 1 are written in this class; any other value shows no fragment.
    switch(index) {
      case 0:
        showListFragment();
        break;
      case 1:
        showGridFragment();
        break;
    }
  }

  @Override public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // Back first closes an open drawer.
    if (drawer.isDrawerOpen(Gravity.START)) {
      drawer.closeDrawer(Gravity.START);
      return;
    }

    // If setting fragment is selected
    // Go back to the previous fragment
    Fragment fragment =  findSettingsFragment();
    // When settings is visible, back returns to the saved list or grid screen instead of leaving
    // the activity.
    if  (fragment != null && fragment.isVisible()) {
      int index = prefs.getNavigationIndex();
      switch (index) {
        case 0:
          showListFragment();
          break;
        case 1:
          showGridFragment();
          break;
      }
      return;
    }

    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }
}
