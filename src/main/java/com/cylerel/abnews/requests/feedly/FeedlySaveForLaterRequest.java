/*
 * Saves entries for later by reusing FeedlyMarkersRequest unchanged; only the caller's JSON
 * differs from a mark-as-read call.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Response;

public class FeedlySaveForLaterRequest<T> extends FeedlyMarkersRequest<T> {
    private static final String TAG = FeedlySaveForLaterRequest.class.getSimpleName();

    public FeedlySaveForLaterRequest(Context context, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, jsonRequest, listener, errorListener);
    }
}
