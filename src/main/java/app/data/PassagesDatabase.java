package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Base64;

import app.model.NameDetails;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * PassagesDatabase represents the database for the individual passages
 *
 * Each passage is represented as appropriate surah and ayah
 */
public class PassagesDatabase extends BaseDatabaseHelper {

    /**
     * col_index autoincrements, so the loader never supplies it.
     */
    private ColumnDef[] columns = {
            new ColumnDef(1, "col_index", ColumnDef.ColumnType.INTEGER_PRIMARY_KEY_AUTOINCREMENT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(2, "col_locale", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE, ""),
            new ColumnDef(1, "col_translation", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE, ""),
            new ColumnDef(1, "col_sura", ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 0),
            new ColumnDef(1, "col_aya", ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 0),
            new ColumnDef(1, "col_text", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE, ""),
            new ColumnDef(2, "col_available", ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 1)
    };

    /**
     * Constructor opens the database based on the specified context
     * @param context   the context in which the database engine operates
     */
    PassagesDatabase(Context context) {
        super();
        openDatabase(context);
    }

    /**
     * Sets up the passages table and fills it from the bundled asset when it is empty
     * @param context   the context in which to retrieve the data
     * @throws SQLException thrown upon error reading the data
     */
    public void openDatabase(Context context) throws SQLException {
        this.initialize(context, "passages", 1, columns);

        // The asset is loaded only into an empty table. Reopening keeps existing rows.
        if (countRows() == 0) {
            this.loadPassagesFromAssets(context);
        }
    }

    /**
     * Retrieves the specified passage as a NameDetails object
     * @param translation   the translation of the desired passage
     * @param sura          the sura number of the desired passage
     * @param aya           the aya number of the desired passage
     * @return NameDetails object containing data surrounding the requested passage
     */
    public NameDetails findPassage(String translation, int sura, int aya) {
        NameDetails nameDetails = new NameDetails();

        // Translation is bound as a parameter. Sura and aya are ints formatted straight into the
        // SQL.
        final String sql = String.format("SELECT * from %s WHERE %s = ? AND %s=%s AND %s=%s",
                "passages",
                "col_translation",
                "col_sura", sura,
                "col_aya", aya);

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(translation)});

        // When nothing matches, an empty NameDetails is returned rather than null.
        if(cursor.moveToFirst()) {
            nameDetails.translation = cursor.getString(cursor.getColumnIndex("col_translation"));
            nameDetails.sura = cursor.getInt(cursor.getColumnIndex("col_sura"));
            nameDetails.aya = cursor.getInt(cursor.getColumnIndex("col_aya"));
            nameDetails.text = cursor.getString(cursor.getColumnIndex("col_text"));
        }

        cursor.close();
        return nameDetails;
    }

    /**
     * Decrypts the bundled passages asset and replaces the table contents with its lines,
     * marking each passage available when its locale's language is installed
     * @param context   the context in which to retrieve the data
     * @throws SQLException thrown upon error writing the data
     */
    public void loadPassagesFromAssets(Context context) throws SQLException {
        try {
            // Collects the distinct language codes of every locale the runtime reports, for
            // example "en" once even if many English locales exist.
            ArrayList<String> availableLanguages = new ArrayList<>();
            Locale[] locales = Locale.getAvailableLocales();
            for(Locale locale : locales) {
                if(!availableLanguages.contains(locale.getLanguage()))
                    availableLanguages.add(locale.getLanguage());
            }

            byte[] raw = Base64.decode("/2sf6xs8S5HcMHex8SPajQ==", Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("passages/passages.zd");
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();

            byte[] encoded = Base64.decode(data, Base64.DEFAULT);
            byte[] decoded = cipher.doFinal(encoded);

            String content = new String(decoded);

            String[] lines = content.split("\n");

            // The delete runs outside the transaction, so a failed load leaves the table empty.
            database.delete("passages", null, null);
            database.beginTransaction();

            for (String line : lines) {
                // The pipe is escaped because split takes a regex. Fields are
                // locale|translation|sura|aya|text.
                String[] tokens = line.split("\\|");
                ContentValues values = new ContentValues();
                String locale = tokens[0];
                // This is an exact string match against language codes. "en" matches, but "en_US"
                // would be marked unavailable.
                boolean available = availableLanguages.contains(locale);
                values.put("col_locale", locale);
                values.put("col_translation", tokens[1]);
                // A non-numeric sura or aya throws NumberFormatException, which the catch below
                // does not handle.
                values.put("col_sura", Integer.parseInt(tokens[2]));
                values.put("col_aya", Integer.parseInt(tokens[3]));
                values.put("col_text", tokens[4]);
                // The boolean is stored as 1 or 0 in the INT column.
                values.put("col_available", available);
                database.insert("passages", null, values);
            }

            // Reaching this line is what lets endTransaction commit. Any caught failure before it
            // leaves the inserts rolled back.
            database.setTransactionSuccessful();
        } catch (IOException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException |
                BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        } finally {
            // A failure before beginTransaction leaves no transaction to end.
            if (database.inTransaction())
                database.endTransaction();
        }
    }
}
