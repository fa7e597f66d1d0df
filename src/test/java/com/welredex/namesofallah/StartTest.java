/*
 * Robolectric tests that start the app's main activity and check what it loads and stores. Each
 * test may first write state through PreferencesDataAccess or the default shared preferences,
 * committing it before prepare() and start() run. It then reads the list, the data access and the
 * same preferences back. The counter, migration flag, navigation index and locale keys are the
 * shared state the assertions depend on.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameDetail;
import app.model.NameDetails;

import com.welredex.namesofallah.activity.MainActivity;
import com.welredex.namesofallah.main.MainApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends Host {

    /**
     * Robolectric application context, cast to MainApp in the locale test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void firstStartLoadsTheDataAndOpensTheList() throws Exception {
        MainActivity main = start();

        RecyclerView list = main.findViewById(R.id.fragment_list_recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());
        DataAccess data = PreferencesDataAccess.getInstance(app);
        assertEquals("en", data.getLocale());
        assertEquals(2, data.getLanguages().size());
        NameDetails passage = data.getPassage("en.yusufali", 59, 22);
        assertTrue(passage.text.contains("59:22"));
        assertEquals(1, preferences.getInt("prefs_count", 0));
        assertTrue(preferences.getBoolean("migrated_01", false));
    }

    @Test
    public void laterStartOpensTheLastViewAndKeepsTheBookmarks() throws Exception {
        PreferencesDataAccess.getInstance(app).setNameState(1, true);
        // commit() writes at once, so the index is stored before prepare() runs; index 1 is
        // expected to open the grid view checked below.
        preferences.edit().putInt("navigation_index", 1).commit();
        prepare();

        MainActivity main = start();

        assertEquals(5, ((RecyclerView) main.findViewById(R.id.fragment_grid_recyclerview))
                .getAdapter().getItemCount());
        DataAccess data = PreferencesDataAccess.getInstance(app);
        assertEquals(1, data.getFavoriteCount());
        // Another prepare() and start() after the state set above is expected to raise the counter
        // from 1 to 2.
        assertEquals(2, preferences.getInt("prefs_count", 0));
    }

    @Test
    public void olderInstallIsMigratedOnce() throws Exception {
        PreferencesDataAccess.getInstance(app).setNameState(1, true);
        // Dropping the flag makes the install look unmigrated; the test expects the flag set again
        // after prepare().
        preferences.edit().remove("migrated_01").commit();
        prepare();

        // The migration rebuilt the names from the assets, which clears the bookmark.
        DataAccess data = PreferencesDataAccess.getInstance(app);
        assertEquals(0, data.getFavoriteCount());
        assertTrue(preferences.getBoolean("migrated_01", false));
        NameDetail first = data.getNameDetails().get(0);
        assertEquals("Ar-Rahman", first.transliteration);
    }

    @Test
    public void savedLocaleIsAppliedAtAppStart() {
        preferences.edit().putString("prefs_locale", "ar").commit();
        ((MainApp) app).onCreate();
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
    }
}
