/*
 * Searches feeds with a GET to the search endpoint, decoding the result into SearchResults. The
 * query text is sent as a URL parameter, and no authorization is requested.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.SearchResults;
import com.cylerel.abnews.requests.ApiGsonRequest;

public class FeedlySearchRequest extends ApiGsonRequest<SearchResults> {
    private static final String TAG = FeedlySearchRequest.class.getSimpleName();

    public FeedlySearchRequest(Context context, String search, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_search_feed),
                SearchResults.class, listener, errorListener);
        addUrlParam(context.getString(R.string.feedly_api_q), search);
        // Volley's backoff adds timeout × multiplier per retry, so the first try waits 5000 ms and
        // the single retry waits 10000 ms (5000 + 5000 × 1).
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f ));
    }
}
