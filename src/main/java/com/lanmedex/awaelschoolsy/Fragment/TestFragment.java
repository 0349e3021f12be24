/*
 * Keeps the tests section: list 4 holds tests and list 5 exams, each fetched from the server,
 * stored in the local database and then shown. TwoListFragment runs the two buttons, the refresh
 * and the listing, and this class supplies the SQL for each list number. On store it also rebuilds
 * the marks table from the same answer. When listing, the marks of the shown type are appended
 * after that list's title and date rows.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLExam;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLMark;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLQuiz;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Tests (4) and exams (5), each list with the marks of its type below it.
 */
public class TestFragment extends TwoListFragment {

    /**
     * 5 shows exams first; anything else, tests.
     */
    public static int TOKEN_NUM = -1;

    public TestFragment() {
        // The first list is 4, so the second button and list are 5.
        super(4, R.string.quiz, R.string.exam);
    }

    @Override
    int takeToken() {
        // Reads the static request, then clears it, so a value set before opening applies to one
        // opening only; a later drawer tap finds -1 and opens tests.
        int token = TOKEN_NUM;
        TOKEN_NUM = -1;
        return token;
    }

    @Override
    String select(int number) {
        // Any number other than 4, 5 included, goes to the exam table.
        return number == 4 ? SQLQuiz.onTableSelect() : SQLExam.onTableSelect();
    }

    @Override
    String delete(int number) {
        return number == 4 ? SQLQuiz.onTableDelete() : SQLExam.onTableDelete();
    }

    @Override
    String insert(int number, JSONObject item) throws JSONException {
        // Exams keep the server's id; tests are stored with only title and date.
        return number == 4 ? SQLQuiz.onTableInsert(item.getString("title"), item.getString("date"))
                : SQLExam.onTableInsert(item.getString("id"), item.getString("title"), item.getString("date"));
    }

    /**
     * The answer carries the marks of both types, since SQLMark deletes them all at once.
     */
    @Override
    void store(int number, JSONObject answer) throws JSONException {
        super.store(number, answer);
        JSONArray marks = answer.getJSONArray("marks");
        // Runs after the items are stored and before any mark is inserted, so the table ends up
        // holding exactly the marks in this answer.
        database.execSQL(SQLMark.onTableDelete());
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            database.execSQL(SQLMark.onTableInsert(mark.getString("id"), mark.getString("name"),
                    mark.getString("hmark"), mark.getString("mark"), mark.getString("type")));
        }
    }

    @Override
    List<String[]> rows(int number) {
        List<String[]> rows = super.rows(number);
        // Marks of the shown type follow the items; for example a mark row Math, 18, 20 becomes a
        // row titled Math whose second line is "18 / 20".
        for (String[] mark : query(SQLMark.onTableSelect(String.valueOf(number)), "Name", "Mark", "HMark")) {
            rows.add(new String[]{mark[0], mark[1] + " / " + mark[2]});
        }
        return rows;
    }
}
