package com.cylerel.abnews.json;

import java.util.ArrayList;

/**
 * One page of a stream. continuation is null on the last page.
 */
public class Contents {
    private String id;
    private String title;
    private long updated;
    private String continuation;
    private ArrayList<Entry> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdated() {
        return updated;
    }

    public String getContinuation() {
        return continuation;
    }

    public ArrayList<Entry> getItems() {
        return items;
    }
}
