/*
 * Sends a marker change by POSTing caller-built JSON to the markers endpoint, with authorization
 * and JSON headers. The mark-as-read and save-for-later requests subclass it without changes. The
 * reply body is dropped, and on success the listener gets null.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyMarkersRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyMarkersRequest.class.getSimpleName();

    public FeedlyMarkersRequest(Context context, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_markers),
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
        // A null cache entry keeps Volley from caching the result of this write.
        return Response.success(null, null);
    }
}
