package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.model.NameDetail;
import app.model.NameDetails;
import app.model.NameEntry;
import com.welredex.namesofallah.main.MainApp;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared preferences implementation of the data access object.
 */
public class PreferencesDataAccess extends DataAccess {
	/** Singleton data access object. */
    private static DataAccess instance;

	/** Instance of the Android shared preferences used by the application. */
	private SharedPreferences preferences;
	
	/** Instance of the SQLite helper. */
	private NamesDatabase nameSource;
    /** Instance of the SQLite helper. */
    private PassagesDatabase passageSource;
    /** Instance of the SQLite helper. */
    private LanguageDatabase languageDatabase;

	// Initialize the data source and default preferences.
	private PreferencesDataAccess(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		nameSource = new NamesDatabase(context);
        passageSource = new PassagesDatabase(context);
        languageDatabase = new LanguageDatabase(context);

        // Migration runs only for installs launched before that have not yet been migrated; on a
        // first launch the count is 0, so the step is skipped: a new install has nothing to
        // migrate.
        if (getLaunchCount() > 0 && !isMigrated()) {
            Log.d("DataAccess", "migrating");
            // Remove the names database file and re-create the data sources.
            nameSource.removeDatabaseFile(context);

            // The old helpers are dropped and rebuilt so that every source opens against the
            // recreated database files.
            nameSource = null;
            passageSource = null;
            languageDatabase = null;

            nameSource = new NamesDatabase(context);
            passageSource = new PassagesDatabase(context);
            languageDatabase = new LanguageDatabase(context);
        }
        // Migration is recorded on every launch before the launch count is raised, so it never
        // runs twice, nor on a later launch of a new install.
        markMigrated();

		// Initialize Preferences
		if (TextUtils.isEmpty(getLocale())) {
			String language = Locale.getDefault().getLanguage();
			// The device language is kept only if the languages table has a matching row;
			// otherwise English is used.
			NameEntry entry = languageDatabase.findLanguage(language);
			
			// Set the default locale for the current device locale, falling back to English.
			setLocale(entry == null ? "en" : entry.locale);
		}
		
		// Store/update the preferred language code for quick detail lookups.
		String currentLanguage = getLocale();
		// Runs on every start so MainApp always holds the stored locale.
		MainApp.setLanguage(currentLanguage);

		// Runs after the migration check, so that check sees the count from before this launch.
		incrementLaunchCount();
	}

    /** Loads/Initializes the singleton PreferencesDataAccess object. */
    public static synchronized DataAccess getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep an Activity alive.
            instance = new PreferencesDataAccess(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public ArrayList<NameEntry> getLanguages() {
        return languageDatabase.loadAvailableLanguages();
    }
	
	/** Returns the number of favorite names the user has bookmarked. */
	@Override
	public int getFavoriteCount() {
		return nameSource.countFavorites();
	}

	/** Returns the index of the current color palette. */
	@Override
	public int getColorIndex() {
		return preferences.getInt("color_index", 0);
	}

	/** Returns the index of the current typeface. */
	@Override
	public int getFontIndex() {
		return preferences.getInt("font_index", 0);
	}

	/** Returns the current language and passage translation details. */
    @Override
    public NameEntry getCurrentLanguage() {
        // Returns null if the stored locale has no row in the languages table.
        return languageDatabase.findLanguage(getLocale());
    }
	
	/** Returns the current locale string. */
    @Override
    public String getLocale() {
        return preferences.getString("prefs_locale", "");
    }
	
	/** Returns the current Adapter data for the selected locale. */
	@Override
	public ArrayList<NameDetail> getNameDetails() {
		return nameSource.getNamesByLanguage(getLocale());
	}

	/** Returns the index of the current navigation tab. */
	@Override
	public int getNavigationIndex() {
		return preferences.getInt("navigation_index", 0);
	}
	
	/** Returns the passage used to populate the named passages Adapter. */
	@Override
	public NameDetails getPassage(String translation, int sura, int aya) {
		return passageSource.findPassage(translation, sura, aya);
	}
	
	/** Returns the current passage translation identifier. */
    @Override
    public String getPassagesTranslation() {
        // This default applies only until a translation is stored.
        return preferences.getString("passages_translation", "en.yusufali");
    }
	
	/** Sets the index to set the color palette for the application. */
	@Override
	public  void setColorIndex(int index) {
		preferences.edit().putInt("color_index", index).apply();
	}

	/** Sets the index to set the application typeface. */
	@Override
	public  void setFontIndex(int index) {
		preferences.edit().putInt("font_index", index).apply();
	}

	/** Sets the index of the selected language and quranic translation. */
    @Override
    public void setCurrentLanguage(NameEntry lang) {
        // Stores the locale and translation as two separate edits.
        setLocale(lang.locale);
        setPassagesTranslation(lang.translation);
    }
	
	/** Sets the selected index of the navigation bar. */
	@Override
	public  void setNavigationIndex(int index) {
		preferences.edit().putInt("navigation_index", index).apply();
	}
	
	/** Sets the translation used for the named passages. */
	@Override
	public void setPassagesTranslation(String translation) {
		preferences.edit().putString("passages_translation", translation).apply();
	}
	
	/** Sets the boolean stored as the favorite flag for a name. */
	@Override
	public void setNameState(int key, boolean value) {
		nameSource.setFavorite(key, value);
	}

	/** Returns the number of times the application has been launched. */
	public int getLaunchCount() {
		return preferences.getInt("prefs_count", 0);
	}

	/** Returns whether the stored data has been migrated. */
	public boolean isMigrated() {
		return preferences.getBoolean("migrated_01", false);
	}

	/** Increments the stored number of times the application has been launched. */
	public void incrementLaunchCount() {
		int value = getLaunchCount();
		// Pre-increment stores the count plus one: a count of 3 becomes 4.
		preferences.edit().putInt("prefs_count", ++value).apply();
	}

    /** Stores the current locale string. */
    public void setLocale(String text) {
        preferences.edit().putString("prefs_locale", text).apply();
    }

	/** Marks the stored data as migrated. */
	public void markMigrated() {
		preferences.edit().putBoolean("migrated_01", true).apply();
	}
}
