package com.cylerel.abnews.requestListeners;

import android.content.Context;

import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.json.Subscription;
import com.cylerel.abnews.presenter.ByCategoryPresenter;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.CategoryItem;
import com.cylerel.abnews.utils.Constants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups the subscribed feeds under their categories; a feed without a category goes under the
 * global uncategorized one. Then the unread counts are asked for.
 */
public class SubscriptionsRequestListener implements Response.Listener<Subscription[]> {
    private final Context mContext;
    private final ByCategoryPresenter mByCategoryPresenter;
    private static final String TAG = "SubscriptionsRequestListener";

    public SubscriptionsRequestListener(Context context, ByCategoryPresenter byCategoryPresenter) {
        mContext             = context;
        mByCategoryPresenter = byCategoryPresenter;
    }

    @Override
    public void onResponse(Subscription[] subscriptions) {
        Map<String, Category> categories = new LinkedHashMap<String, Category>();
        for (Subscription subscription : subscriptions) {
            if (subscription.getCategories() == null || subscription.getCategories().isEmpty()) {
                com.cylerel.abnews.json.Category uncategorized = new com.cylerel.abnews.json.Category();
                uncategorized.setId("user/" + ApplicationController.getInstance().getTokenResponse().getId()
                        + mContext.getString(R.string.feedly_api_global_uncategorized));
                uncategorized.setLabel(mContext.getString(R.string.uncategorized));
                addFeed(categories, uncategorized, subscription);
            } else {
                for (com.cylerel.abnews.json.Category category : subscription.getCategories()) {
                    addFeed(categories, category, subscription);
                }
            }
        }
        mByCategoryPresenter.getCategories().addAll(categories.values());
        Collections.sort(mByCategoryPresenter.getCategories());
        mByCategoryPresenter.setNoOfCategories(categories.size());
        mByCategoryPresenter.setNoOfFeeds(subscriptions.length);
        mByCategoryPresenter.notifyDataSetChanged();
        mByCategoryPresenter.subscriptionsUpdated();
        mByCategoryPresenter.setUnReadCounts();
    }

    private void addFeed(Map<String, Category> categories, com.cylerel.abnews.json.Category category, Subscription subscription) {
        Category row = categories.get(category.getId());
        if (row == null) {
            row = new Category(Constants.CATEGORY_TYPE_CATEGORY, category.getId(), category.getLabel());
            categories.put(category.getId(), row);
        }
        row.getChildren().add(new CategoryItem(subscription.getId(), subscription.getTitle()));
    }
}
