package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.view.StreamContentsView;

import java.util.ArrayList;

/**
 * Sets the starred flag of every entry sent, once the request has succeeded.
 */
public class StarEntryRequestListener<T> implements Response.Listener<T> {
    private final StreamContentsView mStreamContentsView;
    private final ArrayList<ListEntry> mListEntries;
    private final boolean mStarred;
    private static final String TAG = "StarEntryRequestListener";

    // mStreamContentsView can be null, which means "modify only the in-memory variable"
    public StarEntryRequestListener(StreamContentsView streamContentsView, ArrayList<ListEntry> listEntries, boolean starred) {
        mStreamContentsView = streamContentsView;
        mListEntries        = listEntries;
        mStarred            = starred;
    }

    @Override
    public void onResponse(T object) {
        for (ListEntry entry : mListEntries) {
            entry.setStarred(mStarred);
        }
        if (mStreamContentsView != null) {
            mStreamContentsView.notifyDataSetChanged();
        }
    }
}
