package com.cylerel.abnews.json;

public class UnReadCount {
    private String id;
    private int count;
    private long updated;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public long getUpdated() {
        return updated;
    }
}
