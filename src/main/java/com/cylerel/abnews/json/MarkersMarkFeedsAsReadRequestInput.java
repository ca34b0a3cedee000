/*
 * Holds feed ids and the last read entry id for marking feeds as read, with the literal type feeds
 * and action markAsRead.
 */
package com.cylerel.abnews.json;

import java.util.ArrayList;

public class MarkersMarkFeedsAsReadRequestInput implements MarkersRequestInput {
    /**
     * Stored as passed; a null list is kept and prints as null in toString.
     */
    private ArrayList<String> feedIds;
    private final String type = "feeds";
    private String lastReadEntryId;
    private final String action = "markAsRead";

    public MarkersMarkFeedsAsReadRequestInput(ArrayList<String> feedIds, String lastReadEntryId) {
        this.feedIds = feedIds;
        this.lastReadEntryId = lastReadEntryId;
    }


    @Override
    public String toString() {
        return "MarkersMarkFeedsAsReadRequestInput{" +
                "feedIds=" + feedIds +
                ", type='" + type + '\'' +
                ", lastReadEntryId='" + lastReadEntryId + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
