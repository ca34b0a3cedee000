package com.cylerel.abnews.presenter;

/**
 * Actions for a stream screen: loading pages, setting read state by position or in bulk, starring
 * entries, and cancelling pending requests.
 */
public interface StreamContentsPresenter {
    void loadPreviousStreamContents();

    void loadNewStreamContents();

    void markAsUnRead(int position);

    void markAsRead(int position);

    void markAllAsRead();

    void markBelowAsRead(int position);

    void addStar(int position);

    void removeStar(int position);

    void clearStarredItems();

    void cancelPendingRequests();
}
