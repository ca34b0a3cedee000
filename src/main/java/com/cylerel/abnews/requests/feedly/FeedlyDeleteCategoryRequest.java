/*
 * Deletes one category with an authorized DELETE to the categories endpoint plus a slash and the
 * given id. Parsing always yields null and that null goes straight to the listener, so a caller
 * only learns that the call succeeded.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyDeleteCategoryRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyDeleteCategoryRequest.class.getSimpleName();

    /**
     * categoryId is appended after the slash as given, with no encoding in this class.
     */
    public FeedlyDeleteCategoryRequest(Context context, String categoryId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.DELETE,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_categories) + "/" + categoryId,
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
