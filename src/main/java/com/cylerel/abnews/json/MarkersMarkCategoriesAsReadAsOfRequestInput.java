/*
 * Holds the arguments for marking categories as read as of asOf: the category ids, a type read
 * from R.string.categories and the fixed action markAsRead.
 */
package com.cylerel.abnews.json;

import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;

import java.util.ArrayList;

public class MarkersMarkCategoriesAsReadAsOfRequestInput implements MarkersRequestInput {
    /**
     * Read through ApplicationController each time an object is built, so that instance must exist
     * before construction.
     */
    private final String type = ApplicationController.getInstance().getApplicationContext()
            .getString(R.string.categories);
    private ArrayList<String> categoryIds;
    private long asOf;
    private final String action = "markAsRead";

    public MarkersMarkCategoriesAsReadAsOfRequestInput(ArrayList<String> categoryIds, long asOf) {
        this.categoryIds = categoryIds;
        this.asOf = asOf;
    }

    @Override
    public String toString() {
        return "MarkersMarkCategoriesAsReadAsOfRequestInput{" +
                "categoryIds=" + categoryIds +
                ", type='" + type + '\'' +
                ", asOf=" + asOf +
                ", action='" + action + '\'' +
                '}';
    }
}
