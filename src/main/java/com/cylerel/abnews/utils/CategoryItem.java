/*
 * Holds a feed's id and title, both fixed at construction, and an unread count that starts at 0
 * and is overwritten when a count with the same feed id arrives.
 */
package com.cylerel.abnews.utils;

/**
 * A feed row under a Category in the by-category list.
 */
public class CategoryItem {

    private final String mFeedId;
    private final String mTitle;
    private int mUnreadCount;

    public CategoryItem(String feedId, String title) {
        mFeedId = feedId;
        mTitle = title;
    }

    public String getFeedId() {
        return mFeedId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
