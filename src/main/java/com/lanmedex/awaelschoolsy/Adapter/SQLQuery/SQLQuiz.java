package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

/**
 * Builds SQL text for the quiz table, with values inlined as quoted literals.
 */
public class SQLQuiz {

    private static final String KEY_Table_Name = "quiz";

    private static final String KEY_ID = "ID";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_DATE = "Date";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Example: it's becomes it''s. Null is stored as the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    // Insert Quiz
    public static String onTableInsert(String title, String date) {

        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_TITLE + "," + KEY_DATE + ") VALUES ('" +
                escape(title) + "','" + escape(date) + "');";
    }

    // Create Table Quiz
    public static String onTableCreate() {

        // ID is INTEGER PRIMARY KEY, so SQLite assigns it on insert.
        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_TITLE + " TEXT, " + KEY_DATE + " TEXT)";
    }

    // Delete all Quizzes
    public static String onTableDelete() {

        // Removes every row but keeps the table, so inserts can follow without recreating it.
        return "DELETE FROM " + KEY_Table_Name + " ;";
    }

    // Select Quiz
    public static String onTableSelect() {

        return "SELECT * FROM " + KEY_Table_Name + " ;";
    }
}
