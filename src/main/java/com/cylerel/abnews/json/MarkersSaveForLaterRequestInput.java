/*
 * Builds the arguments for saving or unsaving entries: it copies the id of each ListEntry into
 * entryIds and picks the action from the save flag, with a type taken from R.string.entries.
 */
package com.cylerel.abnews.json;

import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.utils.ListEntry;

import java.util.ArrayList;

public class MarkersSaveForLaterRequestInput implements MarkersRequestInput {
    /**
     * Created at declaration so the constructor can append to it; an empty listEntries leaves it
     * empty.
     */
    private ArrayList<String> entryIds = new ArrayList<String>();
    private final String type = ApplicationController.getInstance().getApplicationContext().getString(R.string.
            entries);
    private String action;

    public MarkersSaveForLaterRequestInput(ArrayList<ListEntry> listEntries, boolean save) {
        // Ids keep list order and duplicates; a null listEntries throws NullPointerException here.
        for (ListEntry listEntry : listEntries)
            this.entryIds.add(listEntry.getId());
        if (save)
            this.action = ApplicationController.getInstance().getApplicationContext().getString(R.string.
                    markAsSaved);
        else
            this.action = ApplicationController.getInstance().getApplicationContext().getString(R.string.
                    markAsUnsaved);
    }

    @Override
    public String toString() {
        return "MarkersSaveForLaterRequestInput{" +
                "entryIds=" + entryIds +
                ", type='" + type + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
