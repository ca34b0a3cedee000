/*
 * Tags entries with an authorized PUT to the tag-entry path with the tag appended, sending caller
 * JSON with JSON headers. The reply is discarded and the listener gets null on success.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyTagEntryRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyTagEntryRequest.class.getSimpleName();

    /**
     * No slash is inserted before tag, unlike the category and tag requests, so any separator must
     * come from the resource string or the tag itself.
     */
    public FeedlyTagEntryRequest(Context context, String tag, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.PUT,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_tag_entry) + tag,
                jsonRequest,
                listener, errorListener);
        setHeader("Accept", "application/json");
        setHeader("Content-type", "application/json");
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
