/*
 * Application subclass that, at process start, installs multidex, calls n.j on itself and
 * reapplies a language saved under the "prefs_locale" preference by rewriting the resources'
 * locale. The static language field is a separate holder behind getLanguage and setLanguage;
 * onCreate neither reads nor writes it.
 */
package com.welredex.namesofallah.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import d.b.e.a.a.n;

import java.util.Locale;

public class MainApp extends Application {
    private static String language;

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    /**
     * Replaces only the locale on the current resource configuration and writes it back, so later
     * resource lookups through this Application resolve strings for lang.
     */
    public void changeLocale(String lang) {
        Locale locale = new Locale(lang);
        Configuration config = this.getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, null);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this.getApplicationContext());
        super.onCreate();

        n.j(this);

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String currentLanguage = settings.getString(
                "prefs_locale", "");

        String defaultLang = Locale.getDefault().getLanguage();

        // Apply the saved locale only when it differs from the system language
        if (!TextUtils.isEmpty(currentLanguage)) {
            // Because this is a prefix test, a saved "en" on an "en" system is skipped, while a
            // saved "ar" on an "en" system calls changeLocale.
            if (!defaultLang.startsWith(currentLanguage)) {
                changeLocale(currentLanguage);
            }
        }

    }
}
