package com.cylerel.abnews.utils;

import java.util.ArrayList;

/**
 * This is an ArrayList of unknown size that will hold a list of entries for the display in a {@link ListView} via
 * a {@link ListAdapter}
 */
public class StreamContents extends ArrayList<ListEntry> {


    /**
     * Strings default to "" rather than null, and mUpdated defaults to 0, so getters are usable
     * before any setter runs.
     */
    private String mStreamId = "";
    private long mUpdated;
    private String mContinuation = "";
    private String mStreamTitle = "";

    public String getStreamId() {
        return mStreamId;
    }

    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    public long getUpdated() {
        return mUpdated;
    }

    public void setUpdated(long updated) {
        mUpdated = updated;
    }

    public String getContinuation() {
        return mContinuation;
    }

    public void setContinuation(String continuation) {
        mContinuation = continuation;
    }

    public String getStreamTitle() {
        return mStreamTitle;
    }

    public void setStreamTitle(String streamTitle) {
        mStreamTitle = streamTitle;
    }
}
