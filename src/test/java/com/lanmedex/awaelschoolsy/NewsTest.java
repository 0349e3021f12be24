package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLNote;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class NewsTest extends Host {

    private File image(String folder, String date, String id) {
        return new File(context.getFilesDir(), folder + "/" + date + "_" + id + ".jpg");
    }

    /** Whether the row that the list shows on the screen shows its image. */
    private static boolean showsImage(StartActivity home, int row) {
        ListView list = home.findViewById(R.id.list);
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        ImageView img = shown == null ? null : shown.findViewById(R.id.img);
        return img != null && img.getVisibility() == View.VISIBLE && img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() != null;
    }

    @Test
    public void eachSectionListsTheUsersItemsWithTheirImages() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        waitFor(() -> listed(home).size() == 3 && image("news", "2026-12-05", "13").exists());
        assertEquals(Arrays.asList("School trip", "Winter break", "Sports day"), listed(home));
        assertTrue(image("news", "2026-12-01", "11").exists());
        assertFalse(image("news", "2026-12-03", "12").exists());
        assertTrue(server.seen.contains("G-1001:0"));
        waitFor(() -> showsImage(home, 0));
        assertFalse(showsImage(home, 1));

        drawer(home, R.id.nav_item_family);
        waitFor(() -> image("advice", "2026-11-20", "31").exists());
        drawer(home, R.id.nav_item_massage);
        waitFor(() -> image("massage", "2026-12-06", "71").exists());
        assertEquals(Arrays.asList("Meeting with the teacher"), listed(home));
        drawer(home, R.id.nav_item_note);
        waitFor(() -> image("note", "2026-12-04", "61").exists());
        assertEquals(Arrays.asList("Bring the signed form"), listed(home));
        waitFor(() -> showsImage(home, 0));
    }

    @Test
    public void anotherUserSeesTheirOwnItems() throws Exception {
        StartActivity home = logIn("lina", "abcd");
        waitFor(() -> listed(home).size() == 1);
        assertEquals(Arrays.asList("Art show"), listed(home));
    }

    @Test
    public void offlineOrOnAnErrorTheStoredRowsShow() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        waitFor(() -> listed(home).size() == 3);
        session().setSECTION("http://127.0.0.1:1/");
        StartActivity again = start();
        waitFor(() -> shows(again, R.string.no_net));
        assertEquals(3, listed(again).size());

        goOffline();
        StartActivity offline = start();
        assertTrue(shows(offline, R.string.no_net));
        assertEquals(3, listed(offline).size());
    }

    @Test
    public void aRefreshDeletesTheOldNoteImagesAndRows() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        context.openOrCreateDatabase("std_mng.db", 0, null).execSQL(SQLNote.onTableInsert("60", "Old note", "2026-01-01", "old.png"));
        File old = image("note", "2026-01-01", "60");
        assertTrue(old.createNewFile());
        drawer(home, R.id.nav_item_note);
        waitFor(() -> listed(home).equals(Arrays.asList("Bring the signed form")));
        assertFalse(old.exists());
    }
}
