package com.cylerel.abnews.json;

import java.util.ArrayList;

/**
 * Body of a subscribe request: the feed id, its title and the categories to put it in.
 */
public class SubscribeRequestInput {
    private String id;
    private String title;
    private ArrayList<Category> categories;

    public SubscribeRequestInput(Subscription subscription) {
        this.id = subscription.getId();
        this.title = subscription.getTitle();
        this.categories = subscription.getCategories();
    }
}
