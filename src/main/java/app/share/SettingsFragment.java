/*
 * Shows the settings screen and turns taps on its color, font, language and translation rows into
 * pickers and dialogs, reporting each changed choice to the hosting activity through
 * SettingsListener. onAttach must run first, because it sets the context, the preference store and
 * the listener that onCreateView and every dialog rely on. onCreateView reads the stored font,
 * color, locale and translation, builds the language list and a translation list filtered to those
 * languages, and sets the row summaries. The fragment keeps the current selections in its own
 * index fields and calls the listener only when a new choice differs from them.
 */
package app.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameEntry;
import app.ui.ThemeUtils;
import app.ui.adapter.TranslationAdapter;

import com.welredex.namesofallah.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Callbacks the host activity must implement; each fires only when the user picks a value
     * different from the one already selected.
     */
    public interface SettingsListener {
        void onFontChanged(int fontIndex);
        void onLanguageChanged(NameEntry language);
        void onColorChanged(int colorIndex);
        void onTranslationChanged(String fileName);
    }

    /**
     * accentColor and dialogTheme are derived from this index and are recomputed together whenever
     * it changes, so later pickers and dialogs match the new color.
     */
    private int colorIndex;
    private int accentColor;
    private int dialogTheme;
    private int fontIndex;
    /**
     * Position in languages and languageNames, which share one order.
     */
    private int languageIndex;
    /**
     * Position in the filtered translation lists, not in the raw resource arrays.
     */
    private int translationIndex;

    private DataAccess preferences;

    private Preference languagePreference;
    private Preference translationPreference;

    private Context context;
    private SettingsListener listener;

    private ArrayList<NameEntry> languages;
    private ArrayList<String> languageNames;
    /**
     * translationNames, translationFiles and flagResIds are parallel: one index gives the title,
     * file name and flag of the same translation.
     */
    private ArrayList<String> translationNames;
    private ArrayList<String> translationFiles;
    private ArrayList<Integer> flagResIds;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Left empty; the preference hierarchy is loaded in onCreate through
     * addPreferencesFromResource instead.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.preferences = PreferencesDataAccess.getInstance(context);
        // The host must implement SettingsListener, or this cast throws ClassCastException during
        // attach.
        this.listener = (SettingsListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.black_05));
        // Stored values are reread each time the view is created, so a recreated view starts from
        // the saved settings.
        fontIndex = preferences.getFontIndex();
        colorIndex = preferences.getColorIndex();
        accentColor = ThemeUtils.getColor(getContext(), colorIndex);
        dialogTheme = ThemeUtils.getThemeStyle(colorIndex);
        Preference colorPreference = findPreference("prefs_color");
        colorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showColorPicker();
                return true;
            }
        });
        Preference fontPreference = findPreference("prefs_font");
        fontPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showFontPicker();
                return true;
            }
        });
        // - Languages preference
        ArrayList<String> languageCodes = new ArrayList<>();
        languages = preferences.getLanguages();
        languageNames = new ArrayList<>();
        String locale = preferences.getLocale();
        // The selected language is the last entry whose locale starts with the stored locale; with
        // stored "en" and entries "ar" then "en", languageIndex becomes 1. If nothing matches,
        // languageIndex keeps its earlier value, which is 0 for a new fragment.
        for (int i = 0; i < languages.size(); i++) {
            NameEntry language = languages.get(i);
            languageNames.add(language.name);
            languageCodes.add(language.locale);
            if (language.locale.startsWith(locale)) {
                languageIndex = i;
            }
        }
        languagePreference = findPreference("prefs_language");
        // Throws if getLanguages returned an empty list.
        languagePreference.setSummary(languages.get(languageIndex).name);
        languagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showLanguageDialog();
                return true;
            }
        });
        // - Translations preference
        String[] files = context.getResources().getStringArray(R.array.files);
        String[] titles = context.getResources().getStringArray(R.array.titles);
        // Only this local copy of titles changes; the label of entry 0 becomes the localized
        // "none" text.
        titles[0] = getString(R.string.none);
        TypedArray flags = context.getResources().obtainTypedArray(R.array.flags);
        translationIndex = 0;
        String translation = preferences.getPassagesTranslation();
        flagResIds = new ArrayList<>();
        translationFiles = new ArrayList<>();
        translationNames = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // The first two characters of each file name must equal a language locale exactly, so
            // a file starting "en" is kept only when some language has locale "en", not "en_US"; a
            // name shorter than two characters would throw.
            String language = files[i].substring(0, 2);
            if (languageCodes.contains(language)) {
                translationFiles.add(files[i]);
                translationNames.add(titles[i]);
                flagResIds.add(flags.getResourceId(i, 0));
            }
        }
        // Released once every needed resource ID has been copied into flagResIds; it must not be
        // read after this.
        flags.recycle();
        // As with languages, the last matching file wins, and translationIndex stays 0 when the
        // stored file is not in the filtered list.
        for (int i = 0; i < translationFiles.size(); i++) {
            if (translationFiles.get(i).equals(translation))
                translationIndex = i;
        }
        translationPreference = findPreference("prefs_translation");
        // Throws if filtering kept no translations.
        translationPreference.setSummary(translationNames.get(translationIndex));
        translationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showTranslationDialog();
                return true;
            }
        });
        return view;
    }

    /**
     * Opens the color picker preselected at colorIndex and styled with the current dialog theme.
     * On a new color it refreshes accentColor and dialogTheme before notifying the host; the color
     * row's summary is not changed.
     */
    private void showColorPicker() {
        ColorPickerBuilder colorPicker = new ColorPickerBuilder();
        colorPicker.setFragmentManager(getParentFragmentManager());
        colorPicker.setStyleResId(dialogTheme);
        colorPicker.setListener(new ColorPickerFragment.ColorPickerListener() {
            @Override public void onColorSelected(int index) {
                if (colorIndex != index) {
                    colorIndex = index;
                    accentColor = ThemeUtils.getColor(getContext(), colorIndex);
                    dialogTheme = ThemeUtils.getThemeStyle(colorIndex);
                    listener.onColorChanged(index);
                }
            }
        });
        colorPicker.setSelectedIndex(colorIndex);
        colorPicker.show();
    }

    /**
     * Tinted with accentColor, so the picker reflects any color chosen earlier in this session.
     */
    private void showFontPicker() {
        FontPickerBuilder builder = new FontPickerBuilder();
        builder.setFragmentManager(getParentFragmentManager());
        builder.setFonts(ThemeUtils.FONT_NAMES);
        builder.setStyleResId(dialogTheme);
        builder.setPrimaryColor(accentColor);
        builder.setListener(new FontPickerFragment.FontPickerListener() {
            @Override
            public void onFontSelected(int font) {
                if (fontIndex != font) {
                    fontIndex = font;
                    listener.onFontChanged(fontIndex);
                }
            }
        });
        builder.setSelectedIndex(fontIndex);
        builder.show();
    }

    /**
     * The choice list has no item listener, so tapping a row only moves the check mark; the
     * selection is read from the list view when OK is pressed, and Cancel leaves languageIndex and
     * the summary unchanged.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), dialogTheme);
        dialog.setTitle(R.string.language);
        dialog.setSingleChoiceItems(languageNames.toArray(new String[languageNames.size()]),
                languageIndex, null);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Example: with position 2 checked and languageIndex 0, the index becomes 2, the
                // summary shows that entry's name and onLanguageChanged receives languages.get(2).
                int langIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (languageIndex != langIndex) {
                    languageIndex = langIndex;
                    NameEntry language = languages.get(languageIndex);
                    languagePreference.setSummary(language.name);
                    listener.onLanguageChanged(language);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * The list is built in code and given to the dialog as its view; the adapter, started at
     * translationIndex, holds the pending selection until OK.
     */
    private void showTranslationDialog() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.padding_16dp), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final TranslationAdapter adapter = new TranslationAdapter(getContext(), accentColor, translationNames,
                flagResIds, translationIndex);
        recyclerView.setAdapter(adapter);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), dialogTheme);
        dialog.setTitle(R.string.translation);
        dialog.setView(recyclerView);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // This position indexes the filtered lists, so the host receives the matching
                // entry of translationFiles, not a position in the resource arrays.
                int selectedPosition = adapter.getSelectedPosition();
                if (translationIndex != selectedPosition) {
                    translationIndex = selectedPosition;
                    translationPreference.setSummary(translationNames.get(translationIndex));
                    String filename = translationFiles.get(translationIndex);
                    listener.onTranslationChanged(filename);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }
}
