/*
 * Drives the by-category screen by queuing API requests through the ApplicationController queue,
 * all under one tag, and passing the view or itself to the listener objects that handle each
 * response. The request types are subscriptions, tags, unread counts, mark-as-read, delete, rename
 * and unsubscribe. The view owns the category list; the presenter only reads and clears it. Two
 * flags track whether the subscription and tag loads are still pending, so the progress indicator
 * is hidden only after both completion callbacks have run. At that point a one-time set of count
 * events goes to Google Analytics, using the counts stored by the setters.
 */
package com.cylerel.abnews.presenter;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.json.Subscription;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.json.UnReadCounts;
import com.cylerel.abnews.requestListeners.DeleteCategoryRequestErrorListener;
import com.cylerel.abnews.requestListeners.DeleteCategoryRequestListener;
import com.cylerel.abnews.requestListeners.DeleteTagRequestErrorListener;
import com.cylerel.abnews.requestListeners.DeleteTagRequestListener;
import com.cylerel.abnews.requestListeners.MarkAllAsReadRequestListener;
import com.cylerel.abnews.requestListeners.MarkAsReadRequestErrorListener;
import com.cylerel.abnews.requestListeners.RenameCategoryRequestErrorListener;
import com.cylerel.abnews.requestListeners.RenameCategoryRequestListener;
import com.cylerel.abnews.requestListeners.RenameTagRequestErrorListener;
import com.cylerel.abnews.requestListeners.RenameTagRequestListener;
import com.cylerel.abnews.requestListeners.SubscriptionsRequestErrorListener;
import com.cylerel.abnews.requestListeners.SubscriptionsRequestListener;
import com.cylerel.abnews.requestListeners.TagsRequestErrorListener;
import com.cylerel.abnews.requestListeners.TagsRequestListener;
import com.cylerel.abnews.requestListeners.UnReadCountRequestErrorListener;
import com.cylerel.abnews.requestListeners.UnReadCountRequestListener;
import com.cylerel.abnews.requestListeners.UnSubscribeRequestErrorListener;
import com.cylerel.abnews.requestListeners.UnSubscribeRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.view.ByCategoryView;

import java.util.LinkedList;

public class ByCategoryPresenterImpl implements ByCategoryPresenter {
    /**
     * Every request this presenter queues uses this tag, so cancelPendingRequests can drop them
     * together.
     */
    public static final String TAG = "ByCategoryPresenter";

    private Context mContext;
    private ByCategoryView mByCategoryView;
    private boolean mUpdatingSubscriptions = false;
    private boolean mUpdatingTags = false;
    private Tracker tracker;
    private int mNoOfCategories;
    private int mNoOfFeeds;
    private int mNoOfTags;

    /**
     * The context is handed to RequestHelper and to most listeners, and the tracker is fetched
     * once here for later use by sendStats.
     */
    public ByCategoryPresenterImpl(Context context, ByCategoryView byCategoryView) {
        mContext = context;
        mByCategoryView = byCategoryView;
        // Obtain the shared Tracker instance.
        tracker = ApplicationController.getInstance().getTracker();
    }

    @Override
    public void refresh() {
        // Empties the list the view returns before the two reloads are queued, so the reload
        // starts from an empty list.
        getCategories().clear();
        setupCategories();
        setupTags();
    }

    private void setupCategories() {
        // Shows progress and marks subscriptions as pending before queuing. Only
        // subscriptionsUpdated clears this flag, so if that callback never runs, the progress
        // indicator is not hidden by tagsUpdated either.
        mByCategoryView.showProgress();
        mUpdatingSubscriptions = true;
        ApiRequest<Subscription[]> subscriptionsApiRequest =
                RequestHelper.getSubscriptionsRequest(mContext,
                        new SubscriptionsRequestListener(mContext, this),
                        new SubscriptionsRequestErrorListener(mContext, this));

        ApplicationController.getInstance().addToRequestQueue(subscriptionsApiRequest, TAG);
    }

    private void setupTags() {
        // Same pattern as setupCategories, using the tag flag, which only tagsUpdated clears.
        mByCategoryView.showProgress();
        mUpdatingTags = true;
        ApiRequest<Tag[]> tagsApiRequest = RequestHelper.getTagsRequest(mContext,
                new TagsRequestListener(mContext, this),
                new TagsRequestErrorListener(mContext, this));
        ApplicationController.getInstance().addToRequestQueue(tagsApiRequest, TAG);
    }

    /**
     * Clears its own flag and finishes only if the tag load is done too, so whichever of the two
     * callbacks runs second hides progress and sends stats. Example: refresh sets both flags;
     * tagsUpdated runs first and only clears mUpdatingTags; then subscriptionsUpdated sees
     * mUpdatingTags false and hides progress.
     */
    public void subscriptionsUpdated() {
        mUpdatingSubscriptions = false;
        if (!mUpdatingTags) {
            mByCategoryView.hideProgress();
            sendStats();
        }
    }

    /**
     * Mirror of subscriptionsUpdated with the two flags swapped.
     */
    public void tagsUpdated() {
        mUpdatingTags = false;
        if (!mUpdatingSubscriptions) {
            mByCategoryView.hideProgress();
            sendStats();
        }
    }

    private void sendStats() {
        // Once subscriptions and tags are loaded, report their counts to Google Analytics (only once).
        if (!ApplicationController.getInstance().isByCategoryStatsSent()) {
            // The flag is set before sending, so a later completion skips the whole block. The
            // flag is read through ApplicationController.getInstance() rather than kept on this
            // presenter.
            ApplicationController.getInstance().setByCategoryStatsSent(true);
            // Each label carries a count as a decimal string, and a count whose setter never ran
            // is sent as 0.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_STATS")
                    .setAction("UI_NO_OF_CATEGORIES")
                    .setLabel(Integer.toString(mNoOfCategories))
                    .build());
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_STATS")
                    .setAction("UI_NO_OF_FEEDS")
                    .setLabel(Integer.toString(mNoOfFeeds))
                    .build());
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_STATS")
                    .setAction("UI_NO_OF_TAGS")
                    .setLabel(Integer.toString(mNoOfTags))
                    .build());
        }
    }

    @Override
    public LinkedList<Category> getCategories() {
        // The presenter keeps no list of its own; callers work directly on whatever the view
        // returns.
        return mByCategoryView.getCategories();
    }

    @Override
    public void notifyDataSetChanged() {
        mByCategoryView.notifyDataSetChanged();
    }

    @Override
    public void setUnReadCounts() {
        // Shows progress and queues an unread-count request. This method never hides progress
        // itself; the success and error listeners both receive this presenter and so can reach
        // hideProgress.
        mByCategoryView.showProgress();
        ApiRequest<UnReadCounts> unReadCountApiRequest =
                RequestHelper.getUnReadCountsRequest(mContext,
                        new UnReadCountRequestListener(this),
                        new UnReadCountRequestErrorListener(mContext, this));
        ApplicationController.getInstance().addToRequestQueue(unReadCountApiRequest, TAG);
    }

    @Override
    public void hideProgress() {
        mByCategoryView.hideProgress();
    }

    @Override
    public void markAsRead(String id) {
        mByCategoryView.showProgress();
        // A user stream id ("user/...") is treated as a category; any other id is treated as a
        // feed. A null id throws NullPointerException here.
        boolean markingCategory = id.startsWith("user/");
        // Example: "user/1/category/news" takes this branch, while "feed/abc" and the empty string
        // take the else branch.
        if (markingCategory) {
            // In both branches the as-of argument is one more than the value
            // ApplicationController.getAsOf() returns, and the error listener gets only the
            // context, not this presenter.
            ApiRequest markAsReadRequest =
                    RequestHelper.getMarkCategoryAsReadAsOfRequest(mContext, id,
                            ApplicationController.getInstance().getAsOf() + 1L,
                            new MarkAllAsReadRequestListener<>(this),
                            new MarkAsReadRequestErrorListener(mContext));
            ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
        } else {
            ApiRequest markAsReadRequest =
                    RequestHelper.getMarkFeedAsReadAsOfRequest(mContext, id,
                            ApplicationController.getInstance().getAsOf() + 1L,
                            new MarkAllAsReadRequestListener<>(this),
                            new MarkAsReadRequestErrorListener(mContext));
            ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
        }
    }

    @Override
    public void deleteCategory(String categoryId) {
        // An id containing "/category/" is sent with the category listeners, and any other id with
        // the tag listeners. Both branches build the request with getDeleteCategoryRequest, so
        // only the response handling differs. A null id throws NullPointerException here.
        boolean deletingCategory = categoryId.contains("/category/");
        if (deletingCategory) {
            ApiRequest deleteCategoryRequest =
                    RequestHelper.getDeleteCategoryRequest(mContext, categoryId,
                            new DeleteCategoryRequestListener<>(mContext, this),
                            new DeleteCategoryRequestErrorListener(mContext, this));
            ApplicationController.getInstance().addToRequestQueue(deleteCategoryRequest, TAG);
        } else {
            ApiRequest deleteTagRequest =
                    RequestHelper.getDeleteCategoryRequest(mContext, categoryId,
                            new DeleteTagRequestListener<>(mContext, this),
                            new DeleteTagRequestErrorListener(mContext, this));
            ApplicationController.getInstance().addToRequestQueue(deleteTagRequest, TAG);
        }
    }

    @Override
    public void renameCategory(String categoryId, String newLabel) {
        // Same split as deleteCategory: "/category/" selects the category listeners and anything
        // else selects the tag listeners, while newLabel goes to the request unchanged in both
        // branches.
        boolean renamingCategory = categoryId.contains("/category/");
        if (renamingCategory) {
            ApiRequest renameCategoryRequest =
                    RequestHelper.getRenameCategoryRequest(mContext, categoryId, newLabel,
                            new RenameCategoryRequestListener<>(mContext, this),
                            new RenameCategoryRequestErrorListener(mContext, this));
            ApplicationController.getInstance().addToRequestQueue(renameCategoryRequest, TAG);
        } else {
            ApiRequest renameTagRequest =
                    RequestHelper.getRenameCategoryRequest(mContext, categoryId, newLabel,
                            new RenameTagRequestListener<>(mContext, this),
                            new RenameTagRequestErrorListener(mContext, this));
            ApplicationController.getInstance().addToRequestQueue(renameTagRequest, TAG);
        }
    }

    @Override
    public void unSubscribe(String feedId) {
        // Queued without showing progress and without any check on feedId.
        ApiRequest unSubscribeRequest =
                RequestHelper.getUnSubscribeRequest(mContext, feedId,
                        new UnSubscribeRequestListener<>(mContext, this),
                        new UnSubscribeRequestErrorListener(mContext, this));
        ApplicationController.getInstance().addToRequestQueue(unSubscribeRequest, TAG);
    }

    @Override
    public void cancelPendingRequests() {
        // Every request in this class is queued under TAG, so this also cancels in-flight
        // subscription and tag loads, not only user actions.
        ApplicationController.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void setNoOfCategories(int noOfCategories) {
        // Stored only for sendStats, so a value set after the stats have been sent is never
        // reported.
        mNoOfCategories = noOfCategories;
    }

    @Override
    public void setNoOfFeeds(int noOfFeeds) {
        mNoOfFeeds = noOfFeeds;
    }

    @Override
    public void setNoOfTags(int noOfTags) {
        mNoOfTags = noOfTags;
    }
}
