/*
 * Subscribes to a feed by POSTing the caller's JSON string to the subscriptions endpoint, with
 * authorization and JSON Accept and Content-type headers. The server's answer is discarded by
 * parsing, and the listener gets null on success.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyFeedSubscribeRequest<T> extends ApiRequest<T> {
    private static final String TAG = "FeedlySubscribeRequest";

    /**
     * jsonRequest must already be serialized JSON; it is handed to ApiRequest along with the
     * method and URL.
     */
    public FeedlyFeedSubscribeRequest(Context context, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_subscriptions),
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
