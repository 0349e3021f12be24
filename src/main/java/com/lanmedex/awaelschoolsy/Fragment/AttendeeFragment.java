/*
 * Attendance section, number 2, drawn by TwoListFragment with the late and absence labels. Each
 * list's rows come from SQLLate or SQLAbsence.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAbsence;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLLate;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The days the pupil was late (2) and absent (3).
 */
public class AttendeeFragment extends TwoListFragment {

    /**
     * 3 shows absences first; anything else, late days.
     */
    public static int TOKEN_NUM = -1;

    public AttendeeFragment() {
        super(2, R.string.late, R.string.absence);
    }

    /**
     * Reads and resets the token, so a value set before opening applies only once. With TOKEN_NUM
     * = 3 this returns 3 and leaves -1 for the next opening.
     */
    @Override
    int takeToken() {
        int token = TOKEN_NUM;
        TOKEN_NUM = -1;
        return token;
    }

    @Override
    String select(int number) {
        // Number 2 selects late days. Any other number selects absences.
        return number == 2 ? SQLLate.onTableSelect() : SQLAbsence.onTableSelect();
    }

    @Override
    String delete(int number) {
        return number == 2 ? SQLLate.onTableDelete() : SQLAbsence.onTableDelete();
    }

    @Override
    String insert(int number, JSONObject item) throws JSONException {
        // Both tables take only the item's title and date. A missing key throws JSONException.
        return number == 2 ? SQLLate.onTableInsert(item.getString("title"), item.getString("date"))
                : SQLAbsence.onTableInsert(item.getString("title"), item.getString("date"));
    }
}
