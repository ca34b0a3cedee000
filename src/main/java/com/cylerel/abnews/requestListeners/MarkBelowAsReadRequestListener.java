package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * Marks the entry with the given id, and every entry after it in stream order, as read.
 */
public class MarkBelowAsReadRequestListener<T> implements Response.Listener<T> {
    private final StreamContentsView mStreamContentsView;
    private final String mListEntryId;
    private static final String TAG = "MarkBelowAsReadRequestListener";

    public MarkBelowAsReadRequestListener(StreamContentsView streamContentsView, String listEntryId) {
        mStreamContentsView = streamContentsView;
        mListEntryId        = listEntryId;
    }

    @Override
    public void onResponse(T response) {
        // Find the given entry and mark it and the entries below it as read
        boolean found = false;
        // Entries before the match keep their state. If no id matches, nothing changes, but the
        // view is still notified.
        for (ListEntry entry : mStreamContentsView.getStreamContents()) {
            if (!found && mListEntryId.equals(entry.getId()))
                found = true;
            if (found)
                entry.setUnRead(false);
        }
        // Notify view to update
        mStreamContentsView.notifyDataSetChanged();
    }
}
