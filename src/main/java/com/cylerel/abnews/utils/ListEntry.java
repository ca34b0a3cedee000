/*
 * Serves as the holder the stream list and the article screen share. It keeps six values fixed at
 * construction and two flags, unread and starred, which change in place, so every holder of the
 * same object sees each change.
 */
package com.cylerel.abnews.utils;

/**
 * One entry of a loaded stream, as the list and the article screen show it. Only the read and
 * starred flags change after loading.
 */
public class ListEntry {

    private final String mId;
    private final String mTitle;
    private final String mUrl;
    private final String mContent;
    private final String mFeedTitle;
    private final long mCrawled;
    /**
     * Cleared once the article screen opens the entry and the mark-read request completes; the
     * keep-unread menu item sets it back to true.
     */
    private boolean mUnRead;
    /**
     * Set to true after the add-star menu item is used; the starred entry then appears in the
     * saved-tag stream on the server.
     */
    private boolean mStarred;

    public ListEntry(String id, String title, String url, String content, String feedTitle,
                     long crawled, boolean unRead, boolean starred) {
        mId = id;
        mTitle = title;
        mUrl = url;
        mContent = content;
        mFeedTitle = feedTitle;
        mCrawled = crawled;
        mUnRead = unRead;
        mStarred = starred;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getFeedTitle() {
        return mFeedTitle;
    }

    public long getCrawled() {
        return mCrawled;
    }

    public boolean isUnRead() {
        return mUnRead;
    }

    public void setUnRead(boolean unRead) {
        mUnRead = unRead;
    }

    public boolean isStarred() {
        return mStarred;
    }

    public void setStarred(boolean starred) {
        mStarred = starred;
    }
}
