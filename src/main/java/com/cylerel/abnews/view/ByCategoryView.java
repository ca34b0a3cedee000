/*
 * Contract a category-browsing screen fulfils so shared logic can inflate layouts, reach its
 * expandable list and categories, toggle progress, refresh and open an article.
 */
package com.cylerel.abnews.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.cylerel.abnews.utils.Category;

import java.util.LinkedList;

public interface ByCategoryView {
    View inflate(int layoutId);
    ExpandableListView getListView();
    LinkedList<Category> getCategories();
    void showProgress();
    void hideProgress();
    void notifyDataSetChanged();
    void displayArticle(String streamId, String title);
}
