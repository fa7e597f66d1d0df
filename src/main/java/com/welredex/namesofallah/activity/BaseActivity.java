/*
 * Base for the app's screens. The constructor stores a layout resource, and onCreate inflates it,
 * reads the saved language, colour and font indices from the preferences store, and derives the
 * window's layout direction, primary colour and dialog theme. Subclasses call super.onCreate first
 * and then read the protected fields. prefs, language, colorIndex, fontIndex, primaryColor and
 * dialogTheme are set only once that call returns.
 */
package com.welredex.namesofallah.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameEntry;
import app.ui.ThemeUtils;

/**
 * Provides base class for activity
 *
 * Prepares the ui theme based on the current configuration
 */
public class BaseActivity extends AppCompatActivity {

  protected NameEntry language;
  protected FragmentManager fragmentManager;
  protected int colorIndex;
  protected int fontIndex;
  protected int primaryColor;
  protected int dialogTheme;
  /**
   * The navigation colours and header drawable are not assigned here; they stay null until a
   * subclass sets them.
   */
  protected ColorStateList navItemTextColor;
  protected ColorStateList navItemIconTint;
  protected Drawable navHeaderBackground;
  protected DataAccess prefs;

  private int layoutRes;

  /**
   * Subclasses pass their layout from a no-argument constructor, which the system uses to create
   * the activity.
   */
  public BaseActivity(int layoutResID) {
    this.layoutRes = layoutResID;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layoutRes);

    // Rtl layout direction
    prefs = PreferencesDataAccess.getInstance(this);
    language = prefs.getCurrentLanguage();
    // The direction is set on the decor view so the whole window follows it. The else branch sets
    // left-to-right explicitly rather than relying on the default.
    if (ThemeUtils.isRtlLanguage(language.locale)) {
      getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    } else {
      getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    fragmentManager = getSupportFragmentManager();
    colorIndex = prefs.getColorIndex();
    fontIndex = prefs.getFontIndex();

    // Initialize colors
    primaryColor = ThemeUtils.getColor(this, colorIndex);
    // dialogTheme holds a theme style resource id; it is passed to the pickers'
    // setStyleResId.
    dialogTheme = ThemeUtils.getThemeStyle(colorIndex);
  }
}
