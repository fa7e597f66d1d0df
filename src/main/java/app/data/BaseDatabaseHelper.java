package app.data;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the application database file, which holds the names, passages and languages tables,
 * and creates a table from its ColumnDef array when it does not exist yet. Tables are created
 * whole, so the version is not needed.
 */
public abstract class BaseDatabaseHelper {

    protected SQLiteDatabase database;

    private String table;

    public void initialize(Context context, String table, int version, ColumnDef[] columns) {
        this.table = table;
        // Every table is kept in this one file. The file name does not follow the version
        // argument.
        database = context.openOrCreateDatabase("names_of_allah_1_0.db", Context.MODE_PRIVATE, null);

        // IF NOT EXISTS leaves an existing table and its rows as they are, so a changed column
        // list has no effect where the table already exists.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            ColumnDef column = columns[i];
            // Example: columns id (INTEGER_PRIMARY_KEY_AUTOINCREMENT) and name (TEXT) give "CREATE
            // TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
            sql.append(i == 0 ? "" : ", ").append(column.name).append(' ').append(column.type.sql);
            if (column.defaultValue != null) {
                // A quoted default takes the column's affinity, so '0' is stored as 0 in an INT.
                sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(String.valueOf(column.defaultValue)));
            }
        }
        database.execSQL(sql.append(')').toString());
    }

    public int countRows() {
        // Counts rows of the table passed to initialize, which must have run first.
        return (int) DatabaseUtils.queryNumEntries(database, table);
    }
}
