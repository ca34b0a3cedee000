/*
 * Deletes one tag with an authorized DELETE to the tags endpoint plus a slash and the id. The body
 * is dropped, so on success the listener receives null.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyDeleteTagRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyDeleteTagRequest.class.getSimpleName();

    /**
     * tagId is concatenated after the slash unchanged, so it must already be in the form the URL
     * path needs.
     */
    public FeedlyDeleteTagRequest(Context context, String tagId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.DELETE,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_tags) + "/" + tagId,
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
