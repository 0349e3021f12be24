package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanmedex.awaelschoolsy.Activity.StartActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VotingChatTest extends Host {

    /** The answers that the voting screen offers. */
    private static List<RadioButton> answers(StartActivity home) {
        List<RadioButton> answers = new ArrayList<>();
        ViewGroup questions = home.findViewById(R.id.questions);
        for (int i = 0; i < questions.getChildCount(); i++) {
            if (!(questions.getChildAt(i) instanceof ViewGroup)) continue;
            ViewGroup group = (ViewGroup) questions.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) answers.add((RadioButton) group.getChildAt(j));
        }
        return answers;
    }

    private static StartActivity openVoting(StartActivity home) throws InterruptedException {
        drawer(home, R.id.nav_item_vote);
        waitFor(() -> answers(home).size() == 2);
        return home;
    }

    @Test
    public void aVoteIsRecordedAndShownAsChosenAfterReopening() throws Exception {
        StartActivity home = openVoting(logIn("ahmad", "1234"));
        assertEquals("No", answers(home).get(1).getText().toString());
        answers(home).get(1).performClick();
        waitFor(() -> "812".equals(server.votes.get("G-1001:81")));

        goOffline();
        StartActivity again = openVoting(start());
        assertFalse(answers(again).get(0).isChecked());
        assertTrue(answers(again).get(1).isChecked());
    }

    @Test
    public void aRefusedVoteIsLeftUnmarked() throws Exception {
        openVoting(logIn("ahmad", "1234"));
        session().createLoginSession("Nobody", "G-9999", "1", server.base());
        StartActivity home = openVoting(start());
        answers(home).get(0).performClick();
        waitFor(() -> shows(home, R.string.error) && !answers(home).get(0).isChecked());
        assertTrue(server.votes.isEmpty());
    }

    @Test
    public void aSentLineIsStoredAndListedAfterReopening() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        drawer(home, R.id.nav_item_chat);
        waitFor(() -> listed(home).equals(Arrays.asList("Welcome to the school chat.")));
        ((EditText) home.findViewById(R.id.chat_text)).setText("Hello");
        home.findViewById(R.id.send).performClick();
        waitFor(() -> listed(home).size() == 2);

        goOffline();
        StartActivity again = start();
        drawer(again, R.id.nav_item_chat);
        assertEquals(Arrays.asList("Welcome to the school chat.", "Hello"), listed(again));
    }

    @Test
    public void anEmptyOrOfflineLineIsNotSent() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        drawer(home, R.id.nav_item_chat);
        EditText text = home.findViewById(R.id.chat_text);
        text.setText("  ");
        home.findViewById(R.id.send).performClick();
        assertNotNull(text.getError());

        goOffline();
        text.setText("Bye");
        home.findViewById(R.id.send).performClick();
        assertTrue(shows(home, R.string.no_net));
        assertEquals("Bye", text.getText().toString());
    }
}
