/*
 * Builds SQLite statements for a "mark" table of remote id, name, highest mark, mark and type
 * rows. onTableSelect reads back only one type at a time. All columns besides ID are TEXT and
 * filled through escape.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLMark {

    private static final String KEY_Table_Name = "mark";
    private static final String KEY_ID = "ID";
    private static final String KEY_RID = "RID";
    private static final String KEY_Name = "Name";
    private static final String KEY_Mark = "Mark";
    private static final String KEY_High_Mark = "HMark";
    private static final String KEY_Type = "Type";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Doubles single quotes; a null is stored as the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    // Insert Mark
    public static String onTableInsert(String Rid, String name, String HMark, String mark, String type) {
        // The argument order Rid, name, HMark, mark, type matches the column list, with the high
        // mark placed before the mark.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_RID + "," + KEY_Name + "," + KEY_High_Mark + "," + KEY_Mark + "," + KEY_Type + ") VALUES ('" + escape(Rid) + "','" + escape(name) + "','" + escape(HMark) + "','" + escape(mark) + "','" + escape(type) + "');";
    }

    // Select Marks of the given type
    public static String onTableSelect(String type) {
        // Exact text match on Type, so 'Final' and 'final' select different rows.
        return "SELECT * FROM " + KEY_Table_Name + " WHERE " + KEY_Type + "='" + escape(type) + "';";
    }

    // Create Table Marks
    public static String onTableCreate() {
        // Marks are TEXT, so any SQL ordering on them compares strings; for example '9' sorts
        // after '10'.
        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY," +
                " " + KEY_RID + " TEXT," + " " + KEY_Name + " TEXT," + " " + KEY_High_Mark + " TEXT," +
                " " + KEY_Mark + " TEXT," + " " + KEY_Type + " TEXT)";
    }

    // Delete all Marks
    public static String onTableDelete() {
        return "DELETE FROM " + KEY_Table_Name + " ;";
    }
}
