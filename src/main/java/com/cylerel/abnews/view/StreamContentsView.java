/*
 * Callbacks through which stream logic reads and replaces a view's contents and reports
 * read-marking, newer or older loads, refreshes and selection.
 */
package com.cylerel.abnews.view;

import com.cylerel.abnews.utils.StreamContents;

public interface StreamContentsView {
    StreamContents getStreamContents();
    boolean byCategory();
    void setStreamContents(StreamContents streamContents);
    void markedAllAsRead();
    void newStreamContentsLoaded();
    void previousStreamContentsLoaded();
    void notifyDataSetChanged();
    void setSelectedItem(int index);
}
