/*
 * Builds SQLite statement strings for a "late" table of title and date rows. Callers run
 * onTableCreate before other statements. Values are quoted after escape doubles single quotes.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLLate {

    private static final String KEY_Table_Name = "late";

    private static final String KEY_ID = "ID";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_DATE = "Date";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // For example it's becomes it''s; a null is written as the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    public static String onTableInsert(String title, String date) {

        // ID is omitted, so SQLite assigns the next rowid.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_TITLE + "," + KEY_DATE + ") VALUES ('" +
                escape(title) + "','" + escape(date) + "');";
    }

    public static String onTableCreate() {

        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_TITLE + " TEXT, " + KEY_DATE + " TEXT)";
    }

    public static String onTableDelete() {

        // Deletes all rows without dropping the table.
        return "DELETE FROM " + KEY_Table_Name + " ;";
    }

    public static String onTableSelect() {

        return "SELECT * FROM " + KEY_Table_Name + " ;";
    }
}
