package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * Failure side of the category-loading request. It shows a toast and hides the progress indicator.
 */
public class CategoriesRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private ProgressIndicator mProgressIndicator;

    public CategoriesRequestErrorListener(Context context, ProgressIndicator progressIndicator) {
        mContext               = context;
        mProgressIndicator     = progressIndicator;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Log.d(getClass().getSimpleName(), Log.getStackTraceString(volleyError));
        // The timeout message is chosen only when the error's text contains "TimeoutError". All
        // other failures get the network message.
        if (volleyError.toString().contains("TimeoutError"))
            Toast.makeText(mContext, "A timeout occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, "A network error occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        // The indicator is hidden here as well as on success, so it does not stay up after a
        // failed load.
        mProgressIndicator.hideProgress();
    }

}
