/*
 * Renames a category with an authorized POST to the categories endpoint plus a slash and the
 * category id. It carries the caller's JSON with JSON headers. The server reply is discarded and
 * the listener receives null on success.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyRenameCategoryRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyRenameCategoryRequest.class.getSimpleName();

    /**
     * categoryId only goes into the URL path; jsonRequest must be finished JSON text.
     */
    public FeedlyRenameCategoryRequest(Context context, String categoryId, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_categories) + "/" + categoryId,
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
