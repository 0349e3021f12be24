/*
 * Builds SQLite statement strings for an "advice" table holding a remote id, title, date, content
 * and image value per row. Callers run onTableCreate before the other statements. Every value is
 * inserted as an escaped text literal.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLAdvice {

    private static final String KEY_Table_Name = "advice";
    private static final String KEY_ID = "ID";
    private static final String KEY_RID = "RID";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_DATE = "Date";
    private static final String KEY_IMG = "IMG";
    private static final String KEY_CONTENT = "Content";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Doubles quotes, so it's becomes it''s. A null returns null and ends up stored as the
        // text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    public static String onTableInsert(String rid, String title, String date, String Content, String img) {

        // VALUES follow this column list (RID, Title, Date, Content, IMG), not the table's order,
        // where Content comes before Date.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_RID + "," + KEY_TITLE + "," + KEY_DATE + "," + KEY_CONTENT + "," + KEY_IMG + ") VALUES ('" +
                escape(rid) + "','" + escape(title) + "','" + escape(date) + "','" + escape(Content) + "','" + escape(img) + "');";
    }

    public static String onTableCreate() {

        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_RID + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_CONTENT + " TEXT, " + KEY_DATE + " TEXT, " + KEY_IMG + " TEXT)";
    }

    public static String onTableDelete() {

        return "DELETE FROM " + KEY_Table_Name + " ;";
    }

    public static String onTableSelect() {

        return "SELECT * FROM " + KEY_Table_Name + " ;";
    }

    public static String onTableSelectPhoto() {

        // Keeps only rows whose IMG is not the text 'null'. An img passed as null was stored as
        // 'null' and is excluded. Rows holding SQL NULL are dropped too, because != NULL never
        // evaluates true.
        return "SELECT * FROM " + KEY_Table_Name +
                " WHERE " + KEY_IMG + "!= 'null';";
    }
}
