package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

/**
 * Renames a tag with an authorized POST to the tags endpoint plus a slash and the tag id, sending
 * the caller's JSON with JSON headers. The reply is ignored, and on success the listener is given
 * null.
 */
public class FeedlyRenameTagRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyRenameTagRequest.class.getSimpleName();

    /**
     * tagId is placed in the URL unencoded, and jsonRequest is passed through as ready-made JSON.
     */
    public FeedlyRenameTagRequest(Context context, String tagId, String jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_tags) + "/" + tagId,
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
