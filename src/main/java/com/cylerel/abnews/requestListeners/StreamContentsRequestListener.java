package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.json.Contents;
import com.cylerel.abnews.json.Entry;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * A page asked for with a continuation is appended to the stream shown; any other page replaces
 * it, keeping the stream's id and title.
 */
public class StreamContentsRequestListener implements Response.Listener<Contents> {
    private final StreamContentsView mStreamContentsView;
    private final boolean mHasContinuation;
    private static final String TAG = "StreamContentsRequestListener";

    public StreamContentsRequestListener(StreamContentsView streamContentsView, boolean hasContinuation) {
        mStreamContentsView = streamContentsView;
        mHasContinuation    = hasContinuation;
    }

    @Override
    public void onResponse(Contents contents) {
        StreamContents current = mStreamContentsView.getStreamContents();
        StreamContents streamContents = current;
        if (!mHasContinuation) {
            streamContents = new StreamContents();
            streamContents.setStreamId(current.getStreamId());
            streamContents.setStreamTitle(current.getStreamTitle());
        }
        streamContents.setContinuation(contents.getContinuation());
        streamContents.setUpdated(contents.getUpdated());
        for (Entry entry : contents.getItems()) {
            streamContents.add(toListEntry(entry));
        }
        if (mHasContinuation) {
            mStreamContentsView.previousStreamContentsLoaded();
        } else {
            mStreamContentsView.setStreamContents(streamContents);
            mStreamContentsView.newStreamContentsLoaded();
        }
    }

    private static ListEntry toListEntry(Entry entry) {
        boolean starred = false;
        if (entry.getTags() != null) {
            for (Tag tag : entry.getTags()) {
                starred |= tag.getId().endsWith("tag/global.saved");
            }
        }
        String url = entry.getAlternate() == null || entry.getAlternate().isEmpty() ? "" : entry.getAlternate().get(0).getHref();
        Entry.Content content = entry.getSummary() != null ? entry.getSummary() : entry.getContent();
        return new ListEntry(entry.getId(), entry.getTitle(), url,
                content == null ? "" : content.getContent(),
                entry.getOrigin() == null ? "" : entry.getOrigin().getTitle(),
                entry.getCrawled(), entry.isUnread(), starred);
    }
}
