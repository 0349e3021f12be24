/*
 * Builds SQLite statement strings for a "question" table of question id, title and date rows.
 * Callers run onTableCreate before inserting or reading. Values are quoted after escape.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLQuestion {

    private static final String KEY_Table_Name = "question";
    private static final String KEY_ID = "ID";
    private static final String KEY_QID = "QID";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_DATE = "Date";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Doubles single quotes, so it's becomes it''s; a null is written as the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    public static String onTableInsert(String qid, String title, String date) {

        // QID is a separate text column from the rowid ID, which SQLite assigns itself.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_QID + "," + KEY_TITLE + "," + KEY_DATE + ") VALUES ('" +
                escape(qid) + "','" + escape(title) + "','" + escape(date) + "');";
    }

    public static String onTableCreate() {

        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_QID + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_DATE + " TEXT)";
    }

    public static String onTableDelete() {

        // Clears every question row; the table stays.
        return "DELETE FROM " + KEY_Table_Name + " ;";
    }

    public static String onTableSelect() {

        return "SELECT * FROM " + KEY_Table_Name + " ;";
    }
}
