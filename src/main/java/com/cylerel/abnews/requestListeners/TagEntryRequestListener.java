/*
 * Handles a successful tag-entry request and is paired with TagEntryRequestErrorListener. Any
 * response counts as success whatever its type T, and its body is never read.
 */
package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.activity.TagArticleActivity;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * On success the tag screen reports its tags as added and closes.
 */
public class TagEntryRequestListener<T> implements Response.Listener<T> {
    private final TagArticleActivity mTagArticleActivity;
    private final ProgressIndicator mProgressIndicator;
    private static final String TAG = "TagEntryRequestListener";

    public TagEntryRequestListener(TagArticleActivity tagArticleActivity, ProgressIndicator progressIndicator) {
        mTagArticleActivity = tagArticleActivity;
        mProgressIndicator  = progressIndicator;
    }

    @Override
    public void onResponse(T object) {
        // Progress is hidden before tagsAdded and finish, so the indicator is cleared first.
        // tagsAdded runs while the activity is still live, before finish closes it.
        mProgressIndicator.hideProgress();
        mTagArticleActivity.tagsAdded();
        mTagArticleActivity.finish();
    }
}
