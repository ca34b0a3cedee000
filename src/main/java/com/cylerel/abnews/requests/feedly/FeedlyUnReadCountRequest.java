/*
 * Asks for unread counts with an authorized GET to the unread-counts endpoint. The single JSON
 * object is decoded into UnReadCounts and handed to the typed listener.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.UnReadCounts;
import com.cylerel.abnews.requests.ApiGsonRequest;

public class FeedlyUnReadCountRequest extends ApiGsonRequest<UnReadCounts> {
    public FeedlyUnReadCountRequest(Context context, Response.Listener<UnReadCounts> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_unread_counts),
                UnReadCounts.class,
                listener,
                errorListener);
        setAuthorizationRequired(true);
    }
}
