/*
 * Keeps downloaded images and the local SQLite database "std_mng.db" in the app's internal files
 * folder. It creates one image folder per content type and the twelve tables on a background
 * thread. It also deletes the images named by a query's rows and downloads new images through
 * Volley. Both file methods use the name <date>_<id>.jpg, which is how deleteFile finds what
 * writeFile wrote. The database handle in the field is shared: the constructor opens it, openSQL
 * reopens it after closeSQL has closed it, and deleteFile uses both.
 */
package com.lanmedex.awaelschoolsy.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAbsence;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAdvice;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAnswer;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLChat;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLExam;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLLate;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLMark;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLMassage;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLNews;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLNote;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLQuestion;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLQuiz;
import com.lanmedex.awaelschoolsy.Class.NEN;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProcessFiles {

    Context context;

    /**
     * Every openOrCreateDatabase call here uses this file name in private mode.
     */
    static final String DB_NAME = "std_mng.db";
    ConnectionDetector connectionDetector;
    SQLiteDatabase database;
    SessionManagement sessionManagement;
    String queryPhotoSelect;
    ArrayList<String> photoArrayList;
    Cursor rows;
    Thread writeThread;
    Thread deleteThread;

    /**
     * Leaves context null, so no other method can run on an instance built this way.
     */
    public ProcessFiles() {
    }

    public ProcessFiles(Context context) {
        this.context = context;

        // deleteFile reuses this handle through openSQL.
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        connectionDetector = new ConnectionDetector(this.context);
        sessionManagement = new SessionManagement(this.context);

        // These threads are never started; each deleteFile or writeFile call replaces its field.
        writeThread = new Thread();
        deleteThread = new Thread();
    }

    public void createDir() {
        // The folders sit directly under getFilesDir, so mkdir, which makes one level, is enough.
        File newsDir = new File(context.getFilesDir().getPath() + "/news/");
        File adviceDir = new File(context.getFilesDir().getPath() + "/advice/");
        File massageDir = new File(context.getFilesDir().getPath() + "/massage/");
        File noteDir = new File(context.getFilesDir().getPath() + "/note/");

        if (!adviceDir.exists()) adviceDir.mkdir();
        if (!newsDir.exists()) newsDir.mkdir();
        if (!massageDir.exists()) massageDir.mkdir();
        if (!noteDir.exists()) noteDir.mkdir();
    }

    public void createDBTable() {
        // Twelve create statements, run in this array order.
        final String[] CreateTable = {
                SQLAbsence.onTableCreate(),
                SQLAdvice.onTableCreate(),
                SQLAnswer.onTableCreate(),
                SQLChat.onTableCreate(),
                SQLExam.onTableCreate(),
                SQLLate.onTableCreate(),
                SQLMark.onTableCreate(),
                SQLMassage.onTableCreate(),
                SQLNews.onTableCreate(),
                SQLNote.onTableCreate(),
                SQLQuestion.onTableCreate(),
                SQLQuiz.onTableCreate()
        };

        // A separate local handle, closed by the thread when done, so the field handle is left
        // alone.
        final SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Runnable runnableCreateTable = new Runnable() {
            @Override
            public void run() {
                for (String createSingleTable : CreateTable)
                    database.execSQL(createSingleTable);
                database.close();
            }
        };

        Thread threadCreateTable = new Thread(runnableCreateTable);
        // The thread is not joined, so the tables may not exist yet when this method returns.
        threadCreateTable.start();
    }

    /**
     * type 1 is news, 2 advice, 3 massage, 4 note; any other value leaves PATH empty, so names
     * resolve directly in the files folder. selectPhoto runs as given, and its column 1 must hold
     * the id. Returns once the files are deleted, so the caller may then replace the rows.
     */
    public void deleteFile(final String selectPhoto, final int type) {

        try {
            deleteThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String PATH = "";
                    if (type == 1) PATH = "/news/";
                    else if (type == 2) PATH = "/advice/";
                    else if (type == 3) PATH = "/massage/";
                    else if (type == 4) PATH = "/note/";

                    // The query and its cursor are kept in fields, shared with any later call on
                    // this instance.
                    queryPhotoSelect = selectPhoto;
                    openSQL();
                    // The query's result must include a column named "Date" as well as the id in
                    // column 1.
                    rows = database.rawQuery(queryPhotoSelect, null);
                    photoArrayList = new ArrayList<>();

                    // Stored images are named <date>_<id>.jpg
                    if (rows.moveToFirst()) {
                        do {
                            // For example, type 1, Date "D" and id 7 give <filesDir>/news/D_7.jpg.
                            photoArrayList.add((context.getFilesDir().getPath() + PATH + rows.getString(rows.getColumnIndex("Date")) + "_" + rows.getString(1) + ".jpg"));
                        } while (rows.moveToNext());
                    }
                    rows.close();

                    for (int i = 0; i < photoArrayList.size(); i++) {
                        File fileDel = new File(photoArrayList.get(i));
                        // Rows whose file is already gone are skipped.
                        if (fileDel.exists()) fileDel.delete();
                    }

                    // Closes the shared handle; the next deleteFile reopens it through openSQL.
                    closeSQL();
                }
            };

            deleteThread.start();
            // join makes the call block until deletion ends. The try/catch sees only start and
            // join: an exception inside run ends that thread without reaching it.
            deleteThread.join();
        } catch (Exception e) {
        }
    }

    /**
     * Downloads one image per entry for the same type codes as deleteFile. Entries whose image is
     * the string "null" are skipped.
     */
    public void writeFile(final List<NEN> NENList, final int type) {

        try {
            writeThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The loop only queues requests, and writeThread is not joined, so files
                    // appear later, when each response arrives.
                    for (int i = 0; i < NENList.size(); i++) {
                        final NEN nen = NENList.get(i);
                        // getImg() must not return null, because equals is called on it.
                        if (nen.getImg().equals("null")) continue;
                        String URL = "";
                        String TYPE = "";

                        // For any other type, URL and TYPE stay empty.
                        if (type == 1) {
                            // The section base, the folder path and the image name are joined; an
                            // image named "a b.png" gives <section>Uploads/News/a%20b.png once
                            // spaces are encoded below.
                            URL = sessionManagement.getSECTION() + RequestURL.PHOTO_IMG_NEWS + nen.getImg();
                            TYPE = "/news/";
                        } else if (type == 2) {
                            URL = sessionManagement.getSECTION() + RequestURL.PHOTO_IMG_ADVICE + nen.getImg();
                            TYPE = "/advice/";
                        } else if (type == 3) {
                            URL = sessionManagement.getSECTION() + RequestURL.PHOTO_IMG_MASSAGE + nen.getImg();
                            TYPE = "/massage/";
                        } else if (type == 4) {
                            URL = sessionManagement.getSECTION() + RequestURL.PHOTO_IMG_NOTE + nen.getImg();
                            TYPE = "/note/";
                        }

                        // The callback reads NENList again by this index when the response
                        // arrives, so the list must not change before then.
                        final int position = i;
                        final String typeImg = TYPE;

                        // Only spaces are percent-encoded. A max width and height of 0 ask Volley
                        // for the bitmap at full size.
                        ImageRequest request = new ImageRequest(URL.replace(" ", "%20"),
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        try {
                                            // The name follows deleteFile's <date>_<id>.jpg
                                            // pattern, but the bytes are PNG, for which the
                                            // quality of 100 has no effect.
                                            File file = new File(context.getFilesDir().getPath() + typeImg + NENList.get(position).getDate() + "_" + NENList.get(position).getId() + ".jpg");
                                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                            fileOutputStream.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 0, 0, null,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });

                        AppController.getInstance().addToRequestQueue(request);
                    }
                }
            };
            writeThread.start();
        } catch (Exception e) {
        }
    }

    private void openSQL() {
        // Reopens the handle if an earlier closeSQL closed it.
        if (!database.isOpen())
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    private void closeSQL() {
        if (database.isOpen())
            database.close();
    }
}
