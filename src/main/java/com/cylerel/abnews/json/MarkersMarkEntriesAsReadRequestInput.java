/*
 * Holds entry ids with a type taken from R.string.entries and an action chosen by the read flag;
 * both strings are read through ApplicationController's application context when the object is
 * built.
 */
package com.cylerel.abnews.json;

import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;

import java.util.ArrayList;

public class MarkersMarkEntriesAsReadRequestInput implements MarkersRequestInput {
    private ArrayList<String> entryIds;
    private final String type = ApplicationController.getInstance().getApplicationContext().getString(R.string.entries);
    private String action;

    public MarkersMarkEntriesAsReadRequestInput(ArrayList<String> entryIds, boolean read) {
        this.entryIds = entryIds;
        // read true stores the R.string.markAsRead text as action, and false stores
        // R.string.keepUnread; nothing else assigns action.
        if (read)
            this.action = ApplicationController.getInstance().getApplicationContext().getString(R.string.markAsRead);
        else
            this.action = ApplicationController.getInstance().getApplicationContext().getString(R.string.keepUnread);
    }

    @Override
    public String toString() {
        return "MarkersMarkEntriesAsReadRequestInput{" +
                "entryIds=" + entryIds +
                ", type='" + type + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
