/*
 * Loads the user's tags with an authorized GET to the tags endpoint. ApiGsonArrayRequest decodes
 * the JSON array into Tag objects for the listener.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.requests.ApiGsonArrayRequest;

public class FeedlyTagsRequest extends ApiGsonArrayRequest<Tag[]> {
    public FeedlyTagsRequest(Context context, Response.Listener<Tag[]> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_get_tags),
                Tag[].class,
                listener,
                errorListener);
        setAuthorizationRequired(true);
    }
}
