/*
 * Handles a failed tags load on the by-category screen by logging the error and showing a long
 * toast. It then calls tagsUpdated just as the success path does, so the presenter sees the tag
 * load as finished either way.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylerel.abnews.presenter.ByCategoryPresenter;

/**
 * Tells the user, and still reports the load as done so the other load can end the progress.
 */
public class TagsRequestErrorListener implements Response.ErrorListener {
    private final Context mContext;
    private final ByCategoryPresenter mByCategoryPresenter;

    public TagsRequestErrorListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mContext             = context;
        mByCategoryPresenter = byCategoryPresenter;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(getClass().getSimpleName(), "!!!! ERROR !!!!");
        Log.d(getClass().getSimpleName(), volleyError.toString());
        Toast.makeText(mContext, "Unable to load tags.", Toast.LENGTH_LONG).show();
        // No TAG rows are added and setNoOfTags is never called here, so the category list and the
        // tag count keep whatever they held before.
        mByCategoryPresenter.tagsUpdated();
    }

}
