package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.presenter.FeedSubscriptionListener;

/**
 * The response body is ignored. Success is reported to the subscription listener as the only
 * follow-up.
 */
public class FeedSubscribeRequestListener<T> implements Response.Listener<T> {
    private final FeedSubscriptionListener mFeedSubscriptionListener;
    private static final String TAG = "FeedSubscribeRequestListener";

    public FeedSubscribeRequestListener(FeedSubscriptionListener feedSubscriptionListener) {
        mFeedSubscriptionListener = feedSubscriptionListener;
    }

    @Override
    public void onResponse(T object){
        mFeedSubscriptionListener.feedSubscribed();
    }
}
