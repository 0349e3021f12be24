/*
 * Builds SQLite statements for an "answer" table linking answer text to a question id (Q_ID) and
 * an answer id (A_ID), with an isAns flag stored as text. onTableSelect fetches all answers of one
 * question, and onTableUpdate sets the flag to '1' by answer id.
 */
package com.lanmedex.awaelschoolsy.Adapter.SQLQuery;

public class SQLAnswer {

    private static final String KEY_Table_Name = "answer";
    private static final String KEY_ID = "ID";

    private static final String KEY_CONTENT = "Content";
    private static final String KEY_Q_ID = "Q_ID";
    private static final String KEY_A_ID = "A_ID";
    private static final String KEY_ANS = "isAns";

    // Doubles single quotes so a value can't break out of its SQL string literal
    private static String escape(String value) {
        // Doubles single quotes; null passes through and is written as the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    public static String onTableInsert(String Content, String q_Id, String a_Id, String isAns) {

        // The arguments come as (Content, q_Id, a_Id, isAns), but the columns list A_ID before
        // Q_ID; values are emitted in column order, so each lands in its own column.
        return "INSERT INTO " + KEY_Table_Name + " (" + KEY_CONTENT + "," + KEY_A_ID + "," + KEY_Q_ID + "," + KEY_ANS + ") VALUES ('" +
                escape(Content) + "','" + escape(a_Id) + "','" + escape(q_Id) + "','" + escape(isAns) + "');";
    }

    public static String onTableSelect(String q_Id) {

        // Matches as text, so '5' finds rows stored as '5' but not '05'.
        return "SELECT * FROM " + KEY_Table_Name + " WHERE " + KEY_Q_ID + " = '" + escape(q_Id) + "';";
    }

    public static String onTableUpdate(String A_ID) {
        // Sets isAns to '1' on every row with that A_ID; other answers to the same question keep
        // their current flag.
        return "UPDATE " + KEY_Table_Name + " SET " + KEY_ANS + " = '1' WHERE " + KEY_A_ID + " = '" + escape(A_ID) + "' ;";
    }

    public static String onTableCreate() {

        return "CREATE TABLE IF NOT EXISTS " + KEY_Table_Name + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " +
                "" + KEY_CONTENT + " TEXT, " + KEY_A_ID + " TEXT, " + KEY_Q_ID + " TEXT, " + KEY_ANS + " TEXT)";
    }

    public static String onTableDelete() {

        return "DELETE FROM " + KEY_Table_Name + " ;";
    }
}
