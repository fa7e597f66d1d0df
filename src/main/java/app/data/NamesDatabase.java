/*
 * Keeps a local database table named names, with one row per name and language, filled from an
 * encrypted bundled asset and read back as NameDetail lists. The constructor calls openDatabase,
 * which sets up the table through the base helper and loads the asset only when countRows reports
 * no rows. getNamesByLanguage and countFavorites read through the shared database field.
 * setFavorite writes the favorite flag for every row of an index at once, so a favorite holds
 * across all languages of that name.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Base64;

import app.model.NameDetail;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NamesDatabase extends BaseDatabaseHelper {

    private ColumnDef[] columns = {
            new ColumnDef(1, "col_language", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_index", ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 0),
            new ColumnDef(1, "col_image", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_mp3", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_arabic_name", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_transliterated_name", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_meaning_name", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_usage_name", ColumnDef.ColumnType.TEXT, ColumnDef.ColumnConstraint.FALSE),
            new ColumnDef(1, "col_favorite", ColumnDef.ColumnType.INT, ColumnDef.ColumnConstraint.FALSE, 0)
    };


    NamesDatabase(Context context) {
        super();
        openDatabase(context);
    }

    /**
     * Sets up the names table and fills it from the bundled asset when it is empty
     */
    public void openDatabase(Context context) throws SQLException {
        // Runs before countRows, because the table has to be set up before it can be counted.
        this.initialize(context, "names", 1, columns);

        // Only an empty table triggers a load. The loader's delete happens outside its
        // transaction, so a failed load leaves the table empty and the next open retries it.
        if (countRows() == 0) {
            this.loadNamesFromAssets(context);
        }
    }

    public void removeDatabaseFile(Context context)
    {
        // Deletes the whole database file by this fixed name, not just the names table.
        context.deleteDatabase("names_of_allah_1_0.db");
    }

    public int countFavorites()
    {
        // Each name has one row per language, so a name counts once by its index.
        final String countSql = String.format("SELECT COUNT(DISTINCT %s) AS COUNT FROM %s WHERE %s = 1",
                "col_index", "names", "col_favorite");

        Cursor cursor = database.rawQuery(countSql, null);

        int count = 0;
        // COUNT always yields one row, so this guard only protects against an empty cursor.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    public ArrayList<NameDetail> getNamesByLanguage(String language) {
        ArrayList<NameDetail> result = new ArrayList<NameDetail>();

        final String sql = String.format("SELECT * from %s WHERE %s = ?",
                "names", "col_language");

        // The language is bound as a query argument rather than formatted into the SQL text.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(language)});
        if (cursor == null)
            return result;

        // The cursor starts before the first row, so moveToNext visits each row once. No match
        // leaves the list empty.
        while (cursor.moveToNext()) {
            NameDetail nd = new NameDetail();
            // col_index becomes the id, so the same id appears once per language.
            nd.id = cursor.getInt(cursor.getColumnIndex("col_index"));
            nd.image = cursor.getString(cursor.getColumnIndex("col_image"));
            nd.audio = cursor.getString(cursor.getColumnIndex("col_mp3"));
            nd.name = cursor.getString(cursor.getColumnIndex("col_arabic_name"));
            nd.transliteration = cursor.getString(cursor.getColumnIndex("col_transliterated_name"));
            nd.meaning = cursor.getString(cursor.getColumnIndex("col_meaning_name"));
            nd.passageReferences = cursor.getString(cursor.getColumnIndex("col_usage_name"));
            // Any stored value other than 1 reads as not a favorite.
            nd.favorite = cursor.getInt(cursor.getColumnIndex("col_favorite")) == 1;
            result.add(nd);
        }

        cursor.close();
        return result;
    }

    /**
     * Decrypts the bundled names asset and replaces the table contents with its lines
     */
    public void loadNamesFromAssets(Context context) throws SQLException {
        try {
            // The Base64 text is decoded into raw key bytes and used directly as an AES key.
            byte[] raw = Base64.decode("/2sf6xs8S5HcMHex8SPajQ==", Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("names.zd");
            // The whole asset is read into one array sized by available(). It holds Base64 text,
            // which is decoded before decryption.
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();

            byte[] encoded = Base64.decode(data, Base64.DEFAULT);
            // A key or padding error is thrown here, before the delete runs, so existing rows stay
            // untouched.
            byte[] decoded = cipher.doFinal(encoded);

            // Uses the platform default charset.
            String content = new String(decoded);
            String[] lines = content.split("\n");

            // Runs before beginTransaction, so the rollback in finally does not restore the
            // deleted rows.
            database.delete("names", null, null);
            database.beginTransaction();

            // Each line: language|index|arabic name|image|mp3|transliteration|meaning|usage
            for (String line : lines) {
                // split takes a regex, so the pipe must be escaped. Trailing empty strings are
                // dropped, so a final newline adds no empty line. A line with fewer than eight
                // fields throws an exception the catch does not list, and finally then rolls back
                // the inserts.
                String[] tokens = line.split("\\|");
                ContentValues values = new ContentValues();
                values.put("col_language", tokens[0]);
                // The index is stored as its token string, not parsed to a number.
                values.put("col_index", tokens[1]);
                values.put("col_arabic_name", tokens[2]);
                values.put("col_image", tokens[3]);
                values.put("col_mp3", tokens[4]);
                values.put("col_transliterated_name", tokens[5]);
                values.put("col_meaning_name", tokens[6]);
                values.put("col_usage_name", tokens[7]);

                database.insert("names", null, values);
            }

            database.setTransactionSuccessful();
        } catch (IOException | InvalidKeyException | NoSuchAlgorithmException |
                NoSuchPaddingException |
                BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached. Otherwise it
            // rolls back the inserts. A failure before beginTransaction leaves none to end.
            if (database.inTransaction())
                database.endTransaction();
        }
    }

    public void setFavorite(int index, boolean favorite) {

        // Both values are ints formatted straight into the SQL. The WHERE matches every language
        // row for the index, so setFavorite(5, true) sets col_favorite to 1 on all rows whose
        // col_index is 5.
        final String sql = String.format("UPDATE %s SET %s = %s WHERE %s = %s",
                "names",
                "col_favorite", favorite ? 1 : 0,
                "col_index", index);

        database.execSQL(sql);
    }
}
