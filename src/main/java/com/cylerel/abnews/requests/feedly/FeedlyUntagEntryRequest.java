/*
 * Removes tags from entries with an authorized DELETE on the tag-entry path. The caller's
 * tagsAndEntries string is appended directly. Parsing drops the reply, and the listener gets null
 * on success.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyUntagEntryRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyUntagEntryRequest.class.getSimpleName();

    /**
     * tagsAndEntries is the only caller input and goes straight into the URL with no separator
     * added.
     */
    public FeedlyUntagEntryRequest(Context context, String tagsAndEntries, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.DELETE,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_tag_entry) + tagsAndEntries,
                listener, errorListener);
        setAuthorizationRequired(true);
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return Response.success(null, null);
    }
}
