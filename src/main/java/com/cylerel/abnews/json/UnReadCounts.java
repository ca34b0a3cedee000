/*
 * Wraps a list of UnReadCount with a getter and setter that pass the same list reference; nothing
 * sets it by default, so it starts null.
 */
package com.cylerel.abnews.json;

import java.util.ArrayList;

public class UnReadCounts {

    private ArrayList<UnReadCount> unreadcounts;

    public ArrayList<UnReadCount> getUnreadcounts() {
        return unreadcounts;
    }

    public void setUnreadcounts(ArrayList<UnReadCount> unreadcounts) {
        this.unreadcounts = unreadcounts;
    }

    @Override
    public String toString() {
        return "UnReadCounts{" +
                "unreadcounts=" + unreadcounts +
                '}';
    }
}
