/*
 * Keeps a "languages" SQLite table of locale code, translation id, availability flag and display
 * name, and fills it from the asset languages.txt whenever the table is empty. The constructor
 * runs initialize, which builds the table through the base helper and then imports if no rows
 * exist. loadAvailableLanguages and findLanguage read rows back into NameEntry objects. A language
 * counts as available when its code matches the language of some locale installed on the device at
 * import time.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;

import app.model.NameEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class LanguageDatabase extends BaseDatabaseHelper {
    /**
     * Schema handed to the base helper by initialize; field initializers run after super() returns
     * and before the constructor's next line, so it is set when initialize reads it.
     */
    private ColumnDef[] columns = new ColumnDef[]{
        new ColumnDef(
            1, "col_locale",
            ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
        new ColumnDef(
            1, "col_translation",
            ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 0),
        new ColumnDef(
            1, "col_available",
            ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE),
        new ColumnDef(
            1, "col_language",
            ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE)
    };

    LanguageDatabase(Context context) {
        super();

        initialize(context);
    }

    public ArrayList<NameEntry> loadAvailableLanguages() {
        ArrayList<NameEntry> list = new ArrayList<>();
        Cursor cursor = null;
        // Matches the literal 1 because the boolean put by importLanguages is stored by SQLite as
        // 1 or 0.
        String query = String.format(
            "SELECT * from %s WHERE %s = %s",
            "languages",
            "col_available", 1);

        // With no matching rows the loop never runs and an empty list is returned.
        cursor = database.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NameEntry entry = new NameEntry();
                entry.locale = cursor.getString(cursor.getColumnIndex("col_locale"));
                entry.translation = cursor.getString(cursor.getColumnIndex("col_translation"));
                entry.name = cursor.getString(cursor.getColumnIndex("col_language"));

                list.add(entry);
            }
            cursor.close();
        }

        return list;
    }

    public NameEntry findLanguage(String locale) {
        NameEntry entry = null;
        Cursor cursor = null;
        String query = String.format(
            "SELECT * from %s WHERE %s = ?",
            "languages",
            "col_locale");

        // The locale is bound as a query argument; only the first matching row is read, and null
        // is returned when none matches.
        cursor = database.rawQuery(query, new String[]{locale});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                entry = new NameEntry();
                entry.locale = cursor.getString(cursor.getColumnIndex("col_locale"));
                entry.translation = cursor.getString(cursor.getColumnIndex("col_translation"));
                entry.name = cursor.getString(cursor.getColumnIndex("col_language"));
            }
            cursor.close();
        }

        return entry;
    }

    public void importLanguages(Context context) throws SQLException {
        BufferedReader bufferedReader = null;

        try {
            // Collect the languages of the locales available on the device.
            ArrayList<String> locales = new ArrayList();
            Locale[] localesArray = Locale.getAvailableLocales();
            // Several device locales share one language code, such as en_US and en_GB both giving
            // "en", which is kept once.
            for (Locale locale : localesArray) {
                if (!locales.contains(locale.getLanguage()))
                    locales.add(locale.getLanguage());
            }

            // Clear the existing data
            database.delete("languages", null, null);

            // Start the transaction.
            database.beginTransaction();

            // Read the language list from the assets, one pipe-separated entry per line.
            AssetManager manager = context.getAssets();
            InputStream inputStream = manager.open("languages.txt");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line needs at least three fields, locale|translation|name; a shorter line
                // throws, the generic catch absorbs it, and the transaction is left unmarked.
                String[] parts = line.split("\\|");
                ContentValues values = new ContentValues();

                boolean available = locales.contains(parts[0]);
                values.put("col_locale", parts[0]);
                values.put("col_translation", parts[1]);
                values.put("col_available", available);
                values.put("col_language", parts[2]);
                database.insert("languages", null, values);
            }
            // Reached only after every line has been inserted.
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits the inserts only if marked successful; otherwise they are rolled back.
            database.endTransaction();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initialize(Context context) throws SQLException {
        super.initialize(context, "languages", 1, columns);

        // Populate the table with values if it is empty.
        if (this.countRows() == 0) {
            // Importing only into an empty table keeps later launches from repeating the import.
            importLanguages(context);
        }
    }
}
