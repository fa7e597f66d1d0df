/*
 * Tests of the four settings dialogs reached from the drawer: colour, font, language and
 * translation. Each test picks a choice and taps OK, then checks both the saved preference and
 * what the app redraws from it. open() takes the latest shown dialog, so each call should open
 * just one dialog.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welredex.namesofallah.activity.MainActivity;
import com.welredex.namesofallah.activity.SplashActivity;
import com.welredex.namesofallah.view.FontCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** Opens settings from the drawer, taps a setting and returns the dialog it shows. */
    private static AlertDialog open(MainActivity main, String key) throws Exception {
        drawer(main, R.id.nav_preferences);
        idle(200);
        // Settings take the list's place in main_container, so the fragment found there is the
        // preference screen.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        settings.findPreference(key).performClick();
        idle(200);
        // The latest shown dialog is the one that the tapped preference opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static CharSequence summary(MainActivity main, String key) {
        return ((PreferenceFragmentCompat) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container)).findPreference(key).getSummary();
    }

    /**
     * Taps the positive button, then idles so the save and any redraw can finish.
     */
    private static void ok(AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
    }

    @Test
    public void colourPickerSavesTheColourAndRepaintsTheMainScreen() throws Exception {
        MainActivity main = start();
        AlertDialog dialog = open(main, "prefs_color");

        dialog.findViewById(R.id.dialog_color_button_wet_asphalt).performClick();
        ok(dialog);
        // The wet-asphalt button is saved as colour index 15, and the toolbar is repainted in that
        // colour without a restart.
        assertEquals(15, preferences.getInt("color_index", 0));
        assertEquals(ContextCompat.getColor(app, R.color.wet_asphalt),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void fontPickerSavesTheFontAndSetsTheArabicDrawerHeader() throws Exception {
        preferences.edit().putString("prefs_locale", "ar").commit();
        MainActivity main = start();
        AlertDialog dialog = open(main, "prefs_font");
        // The dialog's custom view holds a radio group of six fonts. Child 3 should save font
        // index 3 and put the Maghribi font into the Arabic drawer header.
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(6, group.getChildCount());

        group.getChildAt(3).performClick();
        ok(dialog);
        assertEquals(3, preferences.getInt("font_index", 0));
        TextView summary = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_header_summary);
        assertSame(FontCache.loadTypeface(app, "Maghribi"), summary.getTypeface());
    }

    @Test
    public void languageChoiceIsSavedAndRestartsTheAppThroughTheSplash() throws Exception {
        MainActivity main = start();
        AlertDialog dialog = open(main, "prefs_language");
        ListView list = dialog.getListView();
        assertEquals(2, list.getCount());
        // Two languages are offered. Item 1 saves ar, also switches the passage translation to
        // ar.arabic, and makes the summary show the language's own name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ok(dialog);
        assertEquals("ar", preferences.getString("prefs_locale", ""));
        assertEquals("ar.arabic", preferences.getString("passages_translation", ""));
        assertEquals("العربية", summary(main, "prefs_language").toString());

        // The app ends its process after setting a restart alarm. A security manager that refuses
        // exit turns that into an exception the test catches, and the host's own manager is put
        // back in every case.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            idle(1000);
        } catch (SecurityException expected) {
            // The app ends its process after setting the alarm.
        } finally {
            System.setSecurityManager(host);
        }
        // The scheduled alarm's pending intent has to target the splash activity, so the app
        // starts again in the new language.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(SplashActivity.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void translationChoiceShowsFlagsAndIsSaved() throws Exception {
        MainActivity main = start();
        AlertDialog dialog = open(main, "prefs_translation");
        // The dialog's custom view holds a list of two translations. Row 0 is None, and it carries
        // a flag as its right-hand compound drawable, at index 2.
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView none = rows.getChildAt(0).findViewById(R.id.row_translate_tv);
        assertEquals("None", none.getText().toString());
        assertNotNull(none.getCompoundDrawables()[2]);

        // Choosing None saves ar.arabic, the same edition that choosing the Arabic language sets.
        rows.getChildAt(0).performClick();
        ok(dialog);
        assertEquals("ar.arabic", preferences.getString("passages_translation", ""));
        assertEquals("None", summary(main, "prefs_translation").toString());
    }
}
