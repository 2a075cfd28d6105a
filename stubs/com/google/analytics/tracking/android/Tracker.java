// Stand-in for Google Analytics v2's Tracker (not served here, and analytics is not rebuilt): it
// sends nothing and logs each hit under the tag "Tracker".
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void sendView(String appScreen) {
        Log.i("Tracker", mTrackingId + " view " + appScreen);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("Tracker", mTrackingId + " event " + category + "/" + action + "/" + label + "/" + value);
    }
}
