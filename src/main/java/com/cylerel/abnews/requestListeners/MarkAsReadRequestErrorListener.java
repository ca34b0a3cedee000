package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This only logs and shows a toast. The entry's in-memory read flag stays as it was, since only
 * the success listener changes it.
 */
public class MarkAsReadRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;

    public MarkAsReadRequestErrorListener(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Toast.makeText(mContext, "Unable to mark items as read.", Toast.LENGTH_LONG).show();
    }

}
