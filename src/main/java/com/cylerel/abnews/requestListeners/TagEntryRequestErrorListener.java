/*
 * Handles a failed tag-entry request by logging the Volley error at debug level, showing a long
 * toast that the article could not be tagged, and hiding the progress indicator.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.view.ProgressIndicator;

public class TagEntryRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private final ProgressIndicator mProgressIndicator;

    public TagEntryRequestErrorListener(Context context, ProgressIndicator progressIndicator) {
        mContext           = context;
        mProgressIndicator = progressIndicator;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Toast.makeText(mContext, "Unable to tag the article.", Toast.LENGTH_LONG).show();
        // This is the only state change on this path: unlike the success listener, it never calls
        // finish, so the tag screen stays open after the failure.
        mProgressIndicator.hideProgress();
    }

}
