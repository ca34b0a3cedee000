package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * Failure side of the tag-loading request. It shows a toast to the user and then hides the
 * progress indicator.
 */
public class AddTagsToLayoutRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private ProgressIndicator mProgressIndicator;

    public AddTagsToLayoutRequestErrorListener(Context context, ProgressIndicator progressIndicator) {
        mContext               = context;
        mProgressIndicator     = progressIndicator;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Log.d(getClass().getSimpleName(), Log.getStackTraceString(volleyError));
        // Only the error's text decides which message appears. Text containing "TimeoutError"
        // gives the timeout message. Any other failure gets the generic network message.
        if (volleyError.toString().contains("TimeoutError"))
            Toast.makeText(mContext, "A timeout occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, "A network error occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        // Success also hides the indicator, so it is cleared whichever way the request ends.
        mProgressIndicator.hideProgress();
    }

}
