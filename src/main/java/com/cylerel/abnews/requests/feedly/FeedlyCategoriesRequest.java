/*
 * Fetches the user's categories with an authorized GET to the categories endpoint.
 * ApiGsonArrayRequest maps the JSON array into Category objects for the listener.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.Category;
import com.cylerel.abnews.requests.ApiGsonArrayRequest;

public class FeedlyCategoriesRequest extends ApiGsonArrayRequest<Category[]> {
    public FeedlyCategoriesRequest(Context context, Response.Listener<Category[]> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_categories),
                Category[].class,
                listener,
                errorListener);
        // Flags the request as needing authorization; how that is applied is left to ApiRequest.
        setAuthorizationRequired(true);
    }
}
