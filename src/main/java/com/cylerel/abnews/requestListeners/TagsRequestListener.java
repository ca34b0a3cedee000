/*
 * Handles a successful tags load by turning each returned tag into a TAG-type Category appended to
 * the presenter's shared category list. It then re-sorts that list, records how many tags it
 * added, refreshes the view and signals tagsUpdated.
 */
package com.cylerel.abnews.requestListeners;

import android.content.Context;

import com.android.volley.Response;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.presenter.ByCategoryPresenter;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.Constants;

import java.util.Collections;

/**
 * Adds a TAG row per tag of the user. The saved tag is skipped: its stream has its own menu item.
 */
public class TagsRequestListener implements Response.Listener<Tag[]> {
    private final ByCategoryPresenter mByCategoryPresenter;
    private static final String TAG = "TagsRequestListener";

    public TagsRequestListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mByCategoryPresenter = byCategoryPresenter;
    }

    @Override
    public void onResponse(Tag[] tags) {
        // Counts only the rows actually added; for example, three tags with one id ending in
        // tag/global.saved give 2.
        int noOfTags = 0;
        for (Tag tag : tags) {
            if (!tag.getId().endsWith("tag/global.saved")) {
                mByCategoryPresenter.getCategories().add(new Category(Constants.CATEGORY_TYPE_TAG, tag.getId(), tag.getLabel()));
                noOfTags++;
            }
        }
        // The sort uses Category's natural order over the whole list, so tag rows land wherever
        // that order puts them rather than only at the end.
        Collections.sort(mByCategoryPresenter.getCategories());
        mByCategoryPresenter.setNoOfTags(noOfTags);
        mByCategoryPresenter.notifyDataSetChanged();
        // This runs after notifyDataSetChanged, so the list already shows the tags when the
        // presenter learns that the load ended.
        mByCategoryPresenter.tagsUpdated();
    }
}
