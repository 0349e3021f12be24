/*
 * Massage section: StartActivity case 7, ProcessFiles type 3, with images in /massage/ and rows
 * kept through SQLMassage's statements.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLMassage;
import com.lanmedex.awaelschoolsy.Class.NEN;

public class MassageFragment extends NENFragment {

    public MassageFragment() {
        super(7, 3, "/massage/", SQLMassage.onTableSelect(), SQLMassage.onTableSelectPhoto(), SQLMassage.onTableDelete());
    }

    @Override
    String insert(NEN nen) {
        // Maps one parsed item to SQLMassage's insert, content and image included.
        return SQLMassage.onTableInsert(nen.getId(), nen.getTitle(), nen.getDate(), nen.getContent(), nen.getImg());
    }
}
