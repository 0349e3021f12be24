/*
 * Immutable holder for one news, advice, message or note row, filled from the server's JSON in
 * NENFragment.store or from the database in NENFragment.show.
 */
package com.lanmedex.awaelschoolsy.Class;

/**
 * One item of news, advice, messages or notes. The id is the server's id of the item.
 */
public class NEN {

    /**
     * date and id together name the item's image file. img carries the text "null" when the answer
     * had no image.
     */
    private String id, title, date, content, img;

    public NEN(String id, String title, String date, String content, String img) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.content = content;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
