/*
 * Unsubscribes from a feed with an authorized DELETE to the subscriptions endpoint plus a slash
 * and the feed id. The response body is discarded, and the listener receives null on success.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyUnSubscribeRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyUnSubscribeRequest.class.getSimpleName();

    /**
     * feedId is appended as given, without encoding in this class.
     */
    public FeedlyUnSubscribeRequest(Context context, String feedId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.DELETE,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_subscriptions) + "/" + feedId,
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
