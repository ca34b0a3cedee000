/*
 * Handles a failed unsubscribe request. The feed stays in the presenter's list, because refresh,
 * which the success listener calls, is never reached here.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.presenter.ByCategoryPresenter;

/**
 * On a failed unsubscribe, it tells the user and hides the presenter's progress. The presenter is not
 * refreshed.
 */
public class UnSubscribeRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private final ByCategoryPresenter mByCategoryPresenter;

    public UnSubscribeRequestErrorListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mContext               = context;
        mByCategoryPresenter   = byCategoryPresenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Both debug lines are logged under the class's simple name: first a marker line, then the
        // error's own text.
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        // Every kind of failure gets this same message, with no timeout case.
        Toast.makeText(mContext, "Unable to unsubscribe.", Toast.LENGTH_LONG).show();
        mByCategoryPresenter.hideProgress();
    }

}
