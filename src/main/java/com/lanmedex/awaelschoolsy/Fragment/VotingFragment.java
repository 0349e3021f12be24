/*
 * Lets the user vote on the school's questions. show rebuilds the screen from the local question
 * and answer tables: each question becomes a title line followed by a RadioGroup of its answers. A
 * tap posts the chosen answer; on success only the local answer table is updated. On any failure
 * the screen is redrawn from the tables, which undoes the tap, and a message follows. store
 * replaces both tables from the server's answer.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAnswer;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLQuestion;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The school's questions (8), each with its answers to choose from; the chosen one is checked.
 */
public class VotingFragment extends RequestFragment {

    private LinearLayout questions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voting, container, false);
        questions = (LinearLayout) view.findViewById(R.id.questions);
        // 8 is this section's number, used both for the fetch here and for the vote post.
        refresh(8);
        return view;
    }

    @Override
    void store(int number, JSONObject answer) throws JSONException {
        JSONArray items = answer.getJSONArray("items");
        JSONArray answers = answer.getJSONArray("answers");
        // Both tables are cleared before any insert, so answers of questions no longer sent don't
        // stay behind.
        database.execSQL(SQLQuestion.onTableDelete());
        database.execSQL(SQLAnswer.onTableDelete());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            database.execSQL(SQLQuestion.onTableInsert(item.getString("id"), item.getString("title"), item.getString("date")));
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject item = answers.getJSONObject(i);
            // Argument order differs from the JSON: content, question id, answer id, then the flag
            // that marks the chosen answer.
            database.execSQL(SQLAnswer.onTableInsert(item.getString("content"), item.getString("qid"),
                    item.getString("id"), item.getString("isAns")));
        }
    }

    @Override
    void show() {
        // Views are rebuilt from scratch on every call, so a repeated show adds no duplicate
        // questions.
        questions.removeAllViews();
        // Columns come back in the order named, so question[0] is the id that picks its answers
        // and the other two make the heading.
        for (String[] question : query(SQLQuestion.onTableSelect(), "QID", "Title", "Date")) {
            TextView title = new TextView(getActivity());
            title.setText(question[1] + "\n" + question[2]);
            questions.addView(title);
            RadioGroup group = new RadioGroup(getActivity());
            for (String[] answer : query(SQLAnswer.onTableSelect(question[0]), "A_ID", "Content", "isAns")) {
                RadioButton button = new RadioButton(getActivity());
                button.setText(answer[1]);
                group.addView(button);
                // A row flagged "1" is the stored choice; any other value leaves the button
                // unchecked.
                button.setChecked("1".equals(answer[2]));
                vote(button, question[0], answer[0]);
            }
            questions.addView(group);
        }
    }

    /**
     * Binds one answer's button to a vote; qid and aid are captured for that button alone.
     */
    private void vote(RadioButton button, final String qid, final String aid) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, nothing is posted: the redraw puts the checked radio back to the stored
                // choice before the no-net message.
                if (!connection.isConnectingToInternet()) {
                    show();
                    message(R.string.no_net);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("QID", qid);
                params.put("AID", aid);
                post(RequestURL.VOTING, 8, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment has left its activity; then
                        // nothing is touched.
                        if (!isAdded()) return;
                        try {
                            // Only a status of true records the vote locally; the button already
                            // shows it checked, so no redraw is needed.
                            if (new JSONObject(response).getBoolean("status")) {
                                database.execSQL(SQLAnswer.onTableUpdate(aid));
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached on status false or on any parse failure: the redraw restores the
                        // stored choice, then the error message shows.
                        show();
                        message(R.string.error);
                    }
                });
            }
        });
    }
}
