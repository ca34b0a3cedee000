/*
 * Holds the arguments for marking feeds as read as of asOf: the feed ids and the literal type
 * feeds with the action markAsRead.
 */
package com.cylerel.abnews.json;

import java.util.ArrayList;

public class MarkersMarkFeedsAsReadAsOfRequestInput implements MarkersRequestInput {
    private ArrayList<String> feedIds;
    /**
     * A literal, unlike the category inputs, so building this object needs no
     * ApplicationController.
     */
    private final String type = "feeds";
    private long asOf;
    private final String action = "markAsRead";

    public MarkersMarkFeedsAsReadAsOfRequestInput(ArrayList<String> feedIds, long asOf) {
        this.feedIds = feedIds;
        this.asOf = asOf;
    }

    @Override
    public String toString() {
        return "MarkersMarkFeedsAsReadAsOfRequestInput{" +
                "feedIds=" + feedIds +
                ", type='" + type + '\'' +
                ", asOf=" + asOf +
                ", action='" + action + '\'' +
                '}';
    }
}
