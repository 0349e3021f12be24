/*
 * Base for the sections kept in the local database. onCreate opens the shared std_mng.db and makes
 * the session, files and connection helpers that subclasses use. refresh shows stored rows first.
 * When online, it posts GET_REQ with the section number, hands the answer to the subclass's store,
 * shows again, then posts SEEN. post builds every request from the session's section address plus
 * the api path, with GUID and Num always in the body. query and fill give subclasses lenient reads
 * and a two-line list.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.awaelschoolsy.Adapter.AppController;
import com.lanmedex.awaelschoolsy.Adapter.ConnectionDetector;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.ProcessFiles;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of the school's server kept in std_mng.db: shows the stored rows and, when online,
 * replaces them with the answer of API/GetRequest.php for the section's number, then tells
 * API/Seen.php that the user has seen them.
 */
public abstract class RequestFragment extends Fragment {

    /**
     * One file shared by all sections, so each fragment opens the same database.
     */
    static final String DB_NAME = "std_mng.db";
    SessionManagement session;
    SQLiteDatabase database;
    ProcessFiles files;
    ConnectionDetector connection;

    /**
     * Replaces the stored rows of this number with the answer's lists.
     */
    abstract void store(int number, JSONObject answer) throws JSONException;

    /**
     * Shows what is stored.
     */
    abstract void show();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity().getApplicationContext();
        session = new SessionManagement(context);
        // Creates the file when it is absent. The tables inside may still be absent; query allows
        // for that.
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        files = new ProcessFiles(context);
        connection = new ConnectionDetector(context);
    }

    void refresh(final int number) {
        // Shows stored rows before any network work, so the screen has content when offline or
        // while waiting.
        show();
        if (!connection.isConnectingToInternet()) {
            message(R.string.no_net);
            return;
        }
        post(RequestURL.GET_REQ, number, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Guards against an answer that arrives after the fragment was detached.
                if (!isAdded()) return;
                try {
                    store(number, new JSONObject(response));
                    show();
                    // SEEN is sent only after store succeeds. Its answer is ignored, but its
                    // failure still reaches the error listener and shows a message.
                    post(RequestURL.SEEN, number, null, null);
                } catch (Exception e) {
                    message(R.string.error);
                }
            }
        });
    }

    /**
     * Posts the user's GUID, the section's number and the given parameters to the section's
     * server. An error shows no_net or error, as StartActivity's logout does.
     */
    void post(String api, final int number, final Map<String, String> extra, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, session.getSECTION() + api,
                listener == null ? new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                } : listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Shows the stored rows again before reporting the error.
                show();
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    message(R.string.no_net);
                } else {
                    message(R.string.error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GUID", session.getGUID());
                params.put("Num", String.valueOf(number));
                // Extras go in last, so an extra key named GUID or Num would replace those.
                // ChatFragment's send gives GUID, Num=9 and Text.
                if (extra != null) params.putAll(extra);
                return params;
            }
        };
        // Tagged with the api path, so requests of one endpoint can be cancelled together.
        AppController.getInstance().addToRequestQueue(request, api);
    }

    void message(int text) {
        // Needs an attached activity. The response callbacks check isAdded before reaching here.
        Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The given columns of each row, "" for a column the table lacks.
     */
    List<String[]> query(String sql, String... columns) {
        List<String[]> rows = new ArrayList<>();
        try {
            // A missing table makes rawQuery throw. The catch then returns the rows gathered so
            // far, usually none.
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    // getColumnIndex gives -1 for an absent column, which becomes "".
                    row[i] = index < 0 ? "" : cursor.getString(index);
                }
                rows.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            // The tables are made on a thread at login, and may not be there yet.
        }
        return rows;
    }

    /**
     * Lists two lines a row.
     */
    void fill(ListView list, List<String[]> rows) {
        // simple_list_item_2 is given text1 as the field id. getView below then overwrites text1
        // with the row's first cell and fills text2 with its second.
        list.setAdapter(new ArrayAdapter<String[]>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                ((TextView) item.findViewById(android.R.id.text1)).setText(getItem(position)[0]);
                ((TextView) item.findViewById(android.R.id.text2)).setText(getItem(position)[1]);
                return item;
            }
        });
    }
}
