package com.cylerel.abnews.requestListeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.activity.FeedSearchActivity;

/**
 * The search activity serves as both the toast context and the owner of the progress indicator.
 */
public class FeedSearchRequestErrorListener implements Response.ErrorListener {
    private final FeedSearchActivity mFeedSearchActivity;

    public FeedSearchRequestErrorListener(FeedSearchActivity feedSearchActivity) {
        mFeedSearchActivity = feedSearchActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        // Timeouts are detected only by the error's text containing "TimeoutError".
        if (volleyError.toString().contains("TimeoutError"))
            Toast.makeText(mFeedSearchActivity, "A timeout occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mFeedSearchActivity, "A network error occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        // Progress is hidden on failure as well as on success.
        mFeedSearchActivity.hideProgress();
    }

}
