/*
 * Advice section: StartActivity case 1, ProcessFiles type 2, with images in /advice/ and rows kept
 * through SQLAdvice's statements.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLAdvice;
import com.lanmedex.awaelschoolsy.Class.NEN;

public class AdviceFragment extends NENFragment {

    public AdviceFragment() {
        super(1, 2, "/advice/", SQLAdvice.onTableSelect(), SQLAdvice.onTableSelectPhoto(), SQLAdvice.onTableDelete());
    }

    @Override
    String insert(NEN nen) {
        // Turns one parsed item into SQLAdvice's insert statement, content and image included.
        return SQLAdvice.onTableInsert(nen.getId(), nen.getTitle(), nen.getDate(), nen.getContent(), nen.getImg());
    }
}
