/*
 * Fetches a page of a stream's entries with an authorized GET, decoded into Contents. The stream
 * id and newer-than timestamp come from the caller. Count, unread-only and ranking are read from
 * default shared preferences at construction, so a changed setting affects the next request built.
 * A continuation token is added only when present, letting callers page forward.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.Contents;
import com.cylerel.abnews.requests.ApiGsonRequest;

public class FeedlyStreamContentsRequest extends ApiGsonRequest<Contents> {

    public FeedlyStreamContentsRequest(Context context, String streamId, long newerThan, String continuation, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_stream_contents),
                Contents.class,
                listener,
                errorListener);
        setAuthorizationRequired(true);
        addUrlParam(context.getString(R.string.feedly_api_stream_id), streamId);
        // newerThan is sent as a decimal string, so 0 goes out as "0".
        addUrlParam(context.getString(R.string.feedly_api_newer_than), Long.toString(newerThan));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The count is stored as a string and sent verbatim, defaulting to "30" when unset.
        addUrlParam(context.getString(R.string.feedly_api_count), sp.getString("pref_article_count", "30"));
        addUrlParam(context.getString(R.string.feedly_api_unread_only), sp.getBoolean("pref_unread_only", false) ? "true" : "false");
        addUrlParam(context.getString(R.string.feedly_api_ranked), sp.getBoolean("pref_ranked_oldest_first", false) ? "oldest" : "newest");
        // TextUtils.isEmpty treats null and "" alike, so a first-page call may pass either.
        if (!TextUtils.isEmpty(continuation)) {
            addUrlParam(context.getString(R.string.feedly_api_continuation), continuation);
        }
    }
}
