/*
 * Holds the arguments for marking categories as read up to an entry: the category ids, the last
 * read entry id, a type taken from R.string.categories and the fixed action markAsRead.
 */
package com.cylerel.abnews.json;

import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;

import java.util.ArrayList;

public class MarkersMarkCategoriesAsReadRequestInput implements MarkersRequestInput {
    private final String type = ApplicationController.getInstance().getApplicationContext()
            .getString(R.string.categories);
    /**
     * The caller's list is stored as given, not copied, so later changes to it show up in
     * toString.
     */
    private ArrayList<String> categoryIds;
    private String lastReadEntryId;
    private final String action = "markAsRead";

    public MarkersMarkCategoriesAsReadRequestInput(ArrayList<String> categoryIds, String lastReadEntryId) {
        this.categoryIds = categoryIds;
        this.lastReadEntryId = lastReadEntryId;
    }

    @Override
    public String toString() {
        return "MarkersMarkCategoriesAsReadRequestInput{" +
                "categoryIds=" + categoryIds +
                ", type='" + type + '\'' +
                ", lastReadEntryId='" + lastReadEntryId + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
