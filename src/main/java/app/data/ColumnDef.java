package app.data;

/**
 * One column of a table that BaseDatabaseHelper creates.
 */
public class ColumnDef {

    public enum ColumnType {
        TEXT("TEXT"),
        INT("INT"),
        INTEGER_PRIMARY_KEY_AUTOINCREMENT("INTEGER PRIMARY KEY AUTOINCREMENT");

        /**
         * The text written after the column name in CREATE TABLE.
         */
        final String sql;

        ColumnType(String sql) {
            this.sql = sql;
        }
    }

    /** FALSE: the column takes no NOT NULL constraint. */
    public enum ColumnConstraint {
        FALSE
    }

    final String name;
    final ColumnType type;
    final Object defaultValue;

    /**
     * With no default, initialize writes no DEFAULT clause for the column.
     */
    public ColumnDef(int version, String name, ColumnType type, ColumnConstraint constraint) {
        this(version, name, type, constraint, null);
    }

    public ColumnDef(int version, String name, ColumnType type, ColumnConstraint constraint,
            Object defaultValue) {
        // The version that introduced the column is not needed: every table is created whole, and
        // FALSE adds no constraint.
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
    }
}
