package com.cylerel.abnews.json;

import java.util.ArrayList;

public class SearchResults {
    private ArrayList<SearchResult> results;

    public ArrayList<SearchResult> getResults() {
        return results;
    }
}
