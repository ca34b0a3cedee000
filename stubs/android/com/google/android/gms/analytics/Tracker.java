/*
 * Stand-in for the analytics service's tracker (not rebuilt here): a hit is only logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    /**
     * Only logs; the real Tracker sends the hit.
     */
    public void send(Map<String, String> hit) {
        Log.d("Tracker", "hit " + hit);
    }
}
