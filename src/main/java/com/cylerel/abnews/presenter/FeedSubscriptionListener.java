/*
 * Callback interface with a single notification that a feed subscription has finished.
 */
package com.cylerel.abnews.presenter;

public interface FeedSubscriptionListener {
    void feedSubscribed();
}
