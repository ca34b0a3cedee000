/*
 * Stand-in for the ad service's banner view (ads are a service that is not rebuilt here): an empty
 * FrameLayout that layouts can hold and that takes the calls the app makes, showing no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests and shows no ad, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
