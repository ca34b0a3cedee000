/*
 * Holds the entry ids to tag; the list is stored by reference and read only by toString.
 */
package com.cylerel.abnews.json;

import java.util.ArrayList;

public class TagEntryRequestInput {
    private ArrayList<String> entryIds;

    public TagEntryRequestInput(ArrayList<String> entryIds) {
        this.entryIds = entryIds;
    }

    @Override
    public String toString() {
        return "TagRequestInput{" +
                "entryIds=" + entryIds +
                '}';
    }
}
