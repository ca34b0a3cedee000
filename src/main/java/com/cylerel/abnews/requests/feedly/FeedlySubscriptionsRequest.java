/*
 * Retrieves the user's subscriptions with an authorized GET to the subscriptions endpoint.
 * ApiGsonArrayRequest turns the JSON array into Subscription objects for the listener.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.Subscription;
import com.cylerel.abnews.requests.ApiGsonArrayRequest;

public class FeedlySubscriptionsRequest extends ApiGsonArrayRequest<Subscription[]> {
    public FeedlySubscriptionsRequest(Context context, Response.Listener<Subscription[]> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_subscriptions),
                Subscription[].class,
                listener,
                errorListener);
        // Authorization is required, so the request relies on ApiRequest to attach credentials.
        setAuthorizationRequired(true);
    }
}
