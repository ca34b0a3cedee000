/*
 * Lists what the by-category screen asks of its presenter: reloading subscriptions and tags,
 * callbacks for when those loads finish, unread counts, category and feed edits, request
 * cancellation, and setters for the counts reported as statistics.
 */
package com.cylerel.abnews.presenter;

import com.cylerel.abnews.utils.Category;

import java.util.LinkedList;

public interface ByCategoryPresenter {

    void refresh();

    void subscriptionsUpdated();

    void tagsUpdated();

    LinkedList<Category> getCategories();

    void notifyDataSetChanged();

    void setUnReadCounts();

    void hideProgress();

    void markAsRead(String id);

    void deleteCategory(String categoryId);

    void renameCategory(String categoryId, String newLabel);

    void unSubscribe(String feedId);

    void cancelPendingRequests();

    void setNoOfCategories(int noOfCategories);

    void setNoOfFeeds(int noOfFeeds);

    void setNoOfTags(int noOfTags);

}
