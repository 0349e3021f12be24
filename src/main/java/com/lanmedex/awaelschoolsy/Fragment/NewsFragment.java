/*
 * News section: StartActivity case 0, ProcessFiles type 1, with images in /news/ and rows kept
 * through SQLNews's statements.
 */
package com.lanmedex.awaelschoolsy.Fragment;

import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLNews;
import com.lanmedex.awaelschoolsy.Class.NEN;

public class NewsFragment extends NENFragment {

    public NewsFragment() {
        super(0, 1, "/news/", SQLNews.onTableSelect(), SQLNews.onTableSelectPhoto(), SQLNews.onTableDelete());
    }

    @Override
    String insert(NEN nen) {
        // Maps one parsed item to SQLNews's insert, content and image included.
        return SQLNews.onTableInsert(nen.getId(), nen.getTitle(), nen.getDate(), nen.getContent(), nen.getImg());
    }
}
