/*
 * Marks entries as read by reusing FeedlyMarkersRequest unchanged; the caller's JSON decides what
 * the marker does.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Response;

public class FeedlyMarkAsReadRequest<T> extends FeedlyMarkersRequest<T> {
    private static final String TAG = FeedlyMarkAsReadRequest.class.getSimpleName();

    public FeedlyMarkAsReadRequest(Context context, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, jsonRequest, listener, errorListener);
    }
}
