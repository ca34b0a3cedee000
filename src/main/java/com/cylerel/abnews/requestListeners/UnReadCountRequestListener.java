/*
 * Handles a successful unread-counts load by checking every returned count against every category
 * and its feed children in the presenter's list, and setting each matching count. It then stores
 * the newest update time on ApplicationController, refreshes the view and hides progress.
 */
package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.json.UnReadCount;
import com.cylerel.abnews.json.UnReadCounts;
import com.cylerel.abnews.presenter.ByCategoryPresenter;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.CategoryItem;

/**
 * Puts each count on the category row and the feed rows with its id. The newest update time is
 * kept as the time that "mark as read" marks up to.
 */
public class UnReadCountRequestListener implements Response.Listener<UnReadCounts> {
    private final ByCategoryPresenter mByCategoryPresenter;
    private static final String TAG = "UnReadCountRequestListener";

    public UnReadCountRequestListener(ByCategoryPresenter byCategoryPresenter) {
        mByCategoryPresenter = byCategoryPresenter;
    }

    @Override
    public void onResponse(UnReadCounts unReadCounts) {
        // Starting at 0 means an empty response stores 0 as asOf. Otherwise asOf ends as the
        // largest getUpdated value: updates 100, 250 and 180 give 250.
        long asOf = 0;
        for (UnReadCount unReadCount : unReadCounts.getUnreadcounts()) {
            asOf = Math.max(asOf, unReadCount.getUpdated());
            for (Category category : mByCategoryPresenter.getCategories()) {
                // Ids are compared with equals, so a count with no matching row is ignored, and a
                // row with no matching count keeps its previous value.
                if (unReadCount.getId().equals(category.getId())) {
                    category.setUnreadCount(unReadCount.getCount());
                }
                // The same count can match both a category and feed rows, since category ids and
                // feed ids are checked separately on every pass.
                for (CategoryItem categoryItem : category.getChildren()) {
                    if (unReadCount.getId().equals(categoryItem.getFeedId())) {
                        categoryItem.setUnreadCount(unReadCount.getCount());
                    }
                }
            }
        }
        ApplicationController.getInstance().setAsOf(asOf);
        mByCategoryPresenter.notifyDataSetChanged();
        mByCategoryPresenter.hideProgress();
    }
}
