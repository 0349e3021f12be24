/*
 * Builds SQLite statement strings for a "chat" table of message text, date and user values.
 * Callers run onTableCreate before insert, delete or select. Every value is quoted after escape.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLChat {

    private static final String KEY_Table_Name = "chat";
    private static final String KEY_ID = "ID";

    private static final String KEY_TEXT = "ChatText";
    private static final String KEY_DATE = "Date";
    private static final String KEY_USER = "user";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Doubles single quotes, so a message like it's is stored intact; a null becomes the text
        // 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    public static String onTableInsert(String ChatText, String date, String user) {

        // ID is left to SQLite, so rows get increasing rowids that reflect insert order.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_TEXT + "," + KEY_DATE + "," + KEY_USER + ") VALUES ('" +
                escape(ChatText) + "','" + escape(date) + "','" + escape(user) + "');";
    }

    public static String onTableCreate() {

        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_TEXT + " TEXT, " + KEY_DATE + " TEXT, " + KEY_USER + " TEXT)";
    }

    public static String onTableDelete() {

        // Empties the table but keeps its definition.
        return "DELETE FROM " + KEY_Table_Name + " ;";
    }

    public static String onTableSelect() {

        return "SELECT * FROM " + KEY_Table_Name + " ;";
    }
}
