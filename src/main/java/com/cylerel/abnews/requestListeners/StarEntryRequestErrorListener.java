package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure side of a star request. It logs and shows a toast, and there is no view or progress
 * indicator to reset.
 */
public class StarEntryRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;

    public StarEntryRequestErrorListener(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Toast.makeText(mContext, "Unable to mark items as saved.", Toast.LENGTH_LONG).show();
    }

}
