/*
 * Base for sections that show one of two server-backed lists in one shared ListView, switched by
 * two tab buttons. onCreateView wires the buttons, picks the list from the subclass's one-time
 * token and calls the inherited refresh for it. store replaces one list's rows, and show fills the
 * view from rows for whichever number the shown field holds. Subclasses supply the SQL for each
 * number and may extend store and rows.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lanmedex.awaelschoolsy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Two lists of title and date, numbers first and first + 1, one shown at a time and chosen by
 * two buttons; the section's TOKEN_NUM chooses the one shown first.
 */
public abstract class TwoListFragment extends RequestFragment {

    private final int first, firstLabel, secondLabel;
    /**
     * Number of the list on screen, always first or first + 1; show reads it, so every path sets
     * it before calling refresh.
     */
    int shown;
    private ListView list;

    TwoListFragment(int first, int firstLabel, int secondLabel) {
        this.first = first;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    /**
     * The section's TOKEN_NUM, which is then cleared so that the drawer opens the first list.
     */
    abstract int takeToken();

    abstract String select(int number);

    abstract String delete(int number);

    abstract String insert(int number, JSONObject item) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = (ListView) view.findViewById(R.id.list);
        // Turns on the tab row for two-list sections.
        view.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        open((Button) view.findViewById(R.id.first), firstLabel, first);
        open((Button) view.findViewById(R.id.second), secondLabel, first + 1);
        // Only a token equal to the second number picks it; -1 or any other value falls back to
        // the first. Example: TestFragment has first 4, so a token of 5 shows exams and a token of
        // 3 shows tests.
        shown = takeToken() == first + 1 ? first + 1 : first;
        refresh(shown);
        return view;
    }

    private void open(Button button, int label, final int number) {
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before refresh so that show lists the tapped number rather than the one
                // shown before.
                shown = number;
                refresh(number);
            }
        });
    }

    @Override
    void store(int number, JSONObject answer) throws JSONException {
        JSONArray items = answer.getJSONArray("items");
        // The list's old rows go before the new ones are inserted, so an empty items array leaves
        // that list empty.
        database.execSQL(delete(number));
        for (int i = 0; i < items.length(); i++) database.execSQL(insert(number, items.getJSONObject(i)));
    }

    List<String[]> rows(int number) {
        // Each row holds Title then Date, the two lines of an entry.
        return query(select(number), "Title", "Date");
    }

    @Override
    void show() {
        fill(list, rows(shown));
    }
}
