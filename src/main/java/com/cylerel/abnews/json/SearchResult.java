package com.cylerel.abnews.json;

public class SearchResult {
    private String feedId;
    private String title;
    private String website;
    private int subscribers;
    private double velocity;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getSubscribers() {
        return subscribers;
    }

    public double getVelocity() {
        return velocity;
    }
}
