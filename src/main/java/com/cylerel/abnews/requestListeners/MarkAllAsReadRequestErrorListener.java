package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * On failure, it warns the user and still calls newStreamContentsLoaded. The success path makes
 * the same call for a view not in category mode.
 */
public class MarkAllAsReadRequestErrorListener implements Response.ErrorListener {

    private final StreamContentsView mStreamContentsView;
    private final Context mContext;

    public MarkAllAsReadRequestErrorListener(StreamContentsView streamContentsView, Context context) {
        mStreamContentsView = streamContentsView;
        mContext            = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        // In-memory read flags are not changed on failure.
        Toast.makeText(mContext, "Unable to mark items as read.", Toast.LENGTH_LONG).show();
        mStreamContentsView.newStreamContentsLoaded();
    }

}
