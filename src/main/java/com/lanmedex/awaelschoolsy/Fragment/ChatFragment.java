/*
 * Chat section, number 9. refresh shows the stored SQLChat rows, then replaces them with the
 * server's list. send posts a line to RequestURL.CHAT. When the server accepts it with status
 * true, the line is stored locally with the server's date and the session's username and shown,
 * with no new fetch.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLChat;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's chat with the school (9): each line with who wrote it and when, and a box to send one.
 */
public class ChatFragment extends RequestFragment {

    private ListView list;
    private EditText chatText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = (ListView) view.findViewById(R.id.list);
        chatText = (EditText) view.findViewById(R.id.chat_text);
        // The chat bar in the shared fragment_list layout is shown only here.
        view.findViewById(R.id.chat_bar).setVisibility(View.VISIBLE);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Runs after list is found, because refresh calls show, which fills list.
        refresh(9);
        return view;
    }

    @Override
    void store(int number, JSONObject answer) throws JSONException {
        JSONArray items = answer.getJSONArray("items");
        // Deletes all rows before inserting, so the table mirrors the answer. An empty items array
        // leaves it empty.
        database.execSQL(SQLChat.onTableDelete());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            database.execSQL(SQLChat.onTableInsert(item.getString("text"), item.getString("date"), item.getString("user")));
        }
    }

    @Override
    void show() {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : query(SQLChat.onTableSelect(), "ChatText", "user", "Date")) {
            // Two lines per row: the text, then user and date separated by two spaces.
            rows.add(new String[]{row[0], row[1] + "  " + row[2]});
        }
        fill(list, rows);
    }

    private void send() {
        // Trimmed, so a message of only spaces is refused as empty.
        final String text = chatText.getText().toString().trim();
        if (text.isEmpty()) {
            chatText.setError(getString(R.string.required));
            return;
        }
        if (!connection.isConnectingToInternet()) {
            message(R.string.no_net);
            return;
        }
        post(RequestURL.CHAT, 9, Collections.singletonMap("Text", text), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer may arrive after the fragment is gone. Touching the database views or
                // the Snackbar then would fail.
                if (!isAdded()) return;
                try {
                    JSONObject answer = new JSONObject(response);
                    if (answer.getBoolean("status")) {
                        // Stores the date the server returned, not the device's time.
                        database.execSQL(SQLChat.onTableInsert(text, answer.getString("date"), session.getUsername()));
                        chatText.setText("");
                        show();
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached when status is false, when the answer is not JSON, or when it lacks
                // status or date.
                message(R.string.error);
            }
        });
    }
}
