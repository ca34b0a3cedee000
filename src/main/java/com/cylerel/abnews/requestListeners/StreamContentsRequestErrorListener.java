package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * The stream shown is kept as it was; the user is told the load failed.
 */
public class StreamContentsRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;

    public StreamContentsRequestErrorListener(StreamContentsView streamContentsView, Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        if (volleyError.toString().contains("TimeoutError"))
            Toast.makeText(mContext, "A timeout occurred. Please check your connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, "A network error occurred. Please check your connection.", Toast.LENGTH_LONG).show();
    }

}
