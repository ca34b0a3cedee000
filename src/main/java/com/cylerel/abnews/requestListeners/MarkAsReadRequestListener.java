package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * The entry's read state changes only after the request succeeds. mUnRead true marks it unread,
 * and false marks it read.
 */
public class MarkAsReadRequestListener<T> implements Response.Listener<T> {
    private final StreamContentsView mStreamContentsView;
    private final ListEntry mListEntry;
    private final boolean mUnRead;
    private static final String TAG = "MarkAsReadRequestListener";

    // mStreamContentsView can be null, which means "modify only the in-memory variable"
    public MarkAsReadRequestListener(StreamContentsView streamContentsView, ListEntry listEntry, boolean unRead) {
        mStreamContentsView = streamContentsView;
        mListEntry          = listEntry;
        mUnRead             = unRead;
    }

    @Override
    public void onResponse(T object) {
        // The flag is set before notifying, so the redraw shows the new state.
        mListEntry.setUnRead(mUnRead);
        if (mStreamContentsView != null) {
            mStreamContentsView.notifyDataSetChanged();
        }
    }
}
