/*
 * Handles a failed unread-counts load by logging the error, showing a long toast and hiding the
 * presenter's progress. Every row's unread count and ApplicationController's asOf time stay as
 * they were.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.presenter.ByCategoryPresenter;

public class UnReadCountRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private final ByCategoryPresenter mByCategoryPresenter;

    public UnReadCountRequestErrorListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mContext             = context;
        mByCategoryPresenter = byCategoryPresenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Toast.makeText(mContext, "Unable to load unread counts.", Toast.LENGTH_LONG).show();
        // The success listener ends with the same call, so progress is hidden whichever way the
        // request ends.
        mByCategoryPresenter.hideProgress();
    }

}
