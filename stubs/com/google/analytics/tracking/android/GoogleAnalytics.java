// Stand-in for Google Analytics v2 (not served here, and analytics is not rebuilt): no network.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored in this stub.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** The stand-in logs every hit, in debug or not. */
    public void setDebug(boolean debug) {
    }
}
