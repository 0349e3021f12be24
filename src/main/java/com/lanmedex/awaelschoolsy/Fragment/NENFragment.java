/*
 * Base for the four item sections. A subclass gives its number, ProcessFiles type, image folder,
 * SQL statements and its own insert. store parses the whole answer into NEN items before touching
 * anything, then replaces images and rows. show lists the stored rows, each with the image file
 * for its date and id when present. A listener on the shared request queue redraws the list when
 * an image request finishes, so images appear as they arrive.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.lanmedex.awaelschoolsy.Adapter.AppController;
import com.lanmedex.awaelschoolsy.Class.NEN;
import com.lanmedex.awaelschoolsy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * News, advice, messages and notes: items with a title, a date, content where the table has it,
 * and an image saved by ProcessFiles.writeFile as <date>_<id>.jpg in the type's folder.
 */
public abstract class NENFragment extends RequestFragment {

    /**
     * number is the value sent as Num. type and folder locate the item's images.
     */
    private final int number, type;
    private final String folder, select, selectPhoto, delete;
    private ListView list;

    /**
     * Shows the list again each time one of ProcessFiles.writeFile's images has been saved. Volley
     * may tell of a finished request on its own threads (a 304 for a cached image), so the list is
     * shown again on its own thread.
     */
    private final RequestQueue.RequestEventListener imageSaved = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            // Fires for any finished ImageRequest in the shared queue, not only this section's.
            // The redraw is cheap and simply rechecks the files.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request instanceof ImageRequest) {
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * number is the section's case in StartActivity.changeView; type and folder are those of
     * ProcessFiles (1 news, 2 advice, 3 massage, 4 note).
     */
    NENFragment(int number, int type, String folder, String select, String selectPhoto, String delete) {
        this.number = number;
        this.type = type;
        this.folder = folder;
        this.select = select;
        this.selectPhoto = selectPhoto;
        this.delete = delete;
    }

    abstract String insert(NEN nen);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = (ListView) view.findViewById(R.id.list);
        // The listener is added here and removed in onDestroyView, so it never posts to a list
        // whose view is gone.
        AppController.getInstance().getRequestQueue().addRequestEventListener(imageSaved);
        // refresh calls show first, so the list has its ArrayAdapter before the listener can cast
        // it.
        refresh(number);
        return view;
    }

    @Override
    public void onDestroyView() {
        AppController.getInstance().getRequestQueue().removeRequestEventListener(imageSaved);
        super.onDestroyView();
    }

    @Override
    void store(int number, JSONObject answer) throws JSONException {
        JSONArray items = answer.getJSONArray("items");
        List<NEN> nenList = new ArrayList<>();
        // Parsing ends before any delete. A missing id, title or date therefore throws with the
        // stored rows and images untouched.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            nenList.add(new NEN(item.getString("id"), item.getString("title"), item.getString("date"),
                    item.optString("content"), item.optString("img", "null")));
        }
        // Order: old images through selectPhoto, old rows, new rows, then writeFile saves the new
        // images.
        files.deleteFile(selectPhoto, type);
        database.execSQL(delete);
        for (NEN nen : nenList) database.execSQL(insert(nen));
        files.writeFile(nenList, type);
    }

    @Override
    void show() {
        List<NEN> nenList = new ArrayList<>();
        // A column the table lacks comes back as "". For example, the note table's rows show with
        // empty content.
        for (String[] row : query(select, "RID", "Title", "Date", "Content", "IMG")) {
            nenList.add(new NEN(row[0], row[1], row[2], row[3], row[4]));
        }
        list.setAdapter(new ArrayAdapter<NEN>(getActivity(), R.layout.item_nen, nenList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when the list offers one.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_nen, parent, false);
                NEN nen = getItem(position);
                ((TextView) item.findViewById(R.id.title)).setText(nen.getTitle());
                ((TextView) item.findViewById(R.id.date)).setText(nen.getDate());
                ((TextView) item.findViewById(R.id.content)).setText(nen.getContent());
                // For example, folder "/news/", date D and id 7 give <filesDir>/news/D_7.jpg, the
                // name writeFile saves under.
                File image = new File(getContext().getFilesDir().getPath() + folder + nen.getDate() + "_" + nen.getId() + ".jpg");
                ImageView img = (ImageView) item.findViewById(R.id.img);
                // Decoded from disk on every bind. With no file the view is hidden, so the row
                // leaves no blank space.
                img.setImageBitmap(image.exists() ? BitmapFactory.decodeFile(image.getPath()) : null);
                img.setVisibility(image.exists() ? View.VISIBLE : View.GONE);
                return item;
            }
        });
    }
}
