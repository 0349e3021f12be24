/*
 * Drives the attendance and tests sections against the school server through Host, checking what
 * each list shows, which list comes first and that a section request is honoured only once.
 */
package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanmedex.awaelschoolsy.Activity.StartActivity;

import org.junit.Test;

import java.util.Arrays;

/** Attendance, and tests and marks. */
public class AttendanceTest extends Host {

    /**
     * Builds the row's view fresh from the adapter and reads its second line, which holds dates
     * and marks.
     */
    private static String secondLine(StartActivity home, int row) {
        ListView list = home.findViewById(R.id.list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void attendanceShowsLateDaysThenAbsences() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        drawer(home, R.id.nav_item_attendee);
        waitFor(() -> listed(home).size() == 2);
        assertEquals(Arrays.asList("Late for the first lesson", "Late after the break"), listed(home));
        assertEquals("2026-11-10", secondLine(home, 0));
        assertTrue(server.seen.contains("G-1001:2"));
        home.findViewById(R.id.second).performClick();
        waitFor(() -> listed(home).equals(Arrays.asList("Absent all day")));
    }

    @Test
    public void aRequestForAbsencesShowsThemFirstOnceOnly() throws Exception {
        logIn("ahmad", "1234");
        // Set after login and before the home screen opens, so StartActivity shows absences first;
        // the later drawer tap finds the token cleared and shows late days.
        StartActivity.TOKEN_NUM = 3;
        StartActivity home = start();
        waitFor(() -> listed(home).equals(Arrays.asList("Absent all day")));
        drawer(home, R.id.nav_item_attendee);
        waitFor(() -> listed(home).size() == 2);
    }

    @Test
    public void testsAndExamsShowWithTheirMarks() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        drawer(home, R.id.nav_item_quiz);
        waitFor(() -> listed(home).equals(Arrays.asList("Math test", "Math")));
        assertEquals("18 / 20", secondLine(home, 1));

        // A new home screen opened with token 5 shows the exam list of the tests section.
        StartActivity.TOKEN_NUM = 5;
        StartActivity exams = start();
        waitFor(() -> listed(exams).equals(Arrays.asList("Mid-term exams", "Science")));
        assertEquals("87 / 100", secondLine(exams, 1));
    }
}
