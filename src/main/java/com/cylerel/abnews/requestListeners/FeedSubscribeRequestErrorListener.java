package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure side of a subscribe request. It only logs and shows a toast, with no progress indicator
 * to hide.
 */
public class FeedSubscribeRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;

    public FeedSubscribeRequestErrorListener(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Log.d(getClass().getSimpleName(), Log.getStackTraceString(volleyError));
        // Only the error's text decides between the timeout message and the network message.
        if (volleyError.toString().contains("TimeoutError"))
            Toast.makeText(mContext, "A timeout occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, "A network error occurred. Please check your connection.", Toast.LENGTH_LONG).show();
    }

}
