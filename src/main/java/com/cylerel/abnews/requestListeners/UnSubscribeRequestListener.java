/*
 * Handles a successful unsubscribe request and is paired with UnSubscribeRequestErrorListener. It
 * never calls hideProgress itself.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.cylerel.abnews.presenter.ByCategoryPresenter;

/**
 * The response body of type T is ignored. Any success refreshes the presenter, then shows the
 * confirmation toast.
 */
public class UnSubscribeRequestListener<T> implements Response.Listener<T> {
    private final Context mContext;
    private final ByCategoryPresenter mByCategoryPresenter;
    private static final String TAG = "UnSubscribeRequestListener";

    public UnSubscribeRequestListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mContext              = context;
        mByCategoryPresenter  = byCategoryPresenter;
    }

    @Override
    public void onResponse(T object) {
        // refresh is called before the toast, so the list update starts first. The toast confirms
        // only the unsubscribe request, not the outcome of the refresh.
        mByCategoryPresenter.refresh();
        Toast.makeText(mContext, "Unsubscribed", Toast.LENGTH_LONG).show();
    }
}
