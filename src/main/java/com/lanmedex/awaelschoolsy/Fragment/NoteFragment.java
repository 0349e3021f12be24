/*
 * Notes section: StartActivity case 6, ProcessFiles type 4, with images in /note/ and rows kept
 * through SQLNote's statements.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLNote;
import com.lanmedex.awaelschoolsy.Class.NEN;

public class NoteFragment extends NENFragment {

    public NoteFragment() {
        super(6, 4, "/note/", SQLNote.onTableSelect(), SQLNote.onTableSelectPhoto(), SQLNote.onTableDelete());
    }

    @Override
    String insert(NEN nen) {
        // Content is not passed, so the item's content is not stored for notes.
        return SQLNote.onTableInsert(nen.getId(), nen.getTitle(), nen.getDate(), nen.getImg());
    }
}
