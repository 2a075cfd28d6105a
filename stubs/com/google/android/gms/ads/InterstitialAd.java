// Stand-in for Google Mobile Ads' InterstitialAd (not served here, and ads are not rebuilt): no
// network; show() logs the ad unit that it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = request.answer(mAdUnitId, mAdListener);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Logs even when nothing is loaded, where the SDK shows nothing.
     */
    public void show() {
        Log.i("InterstitialAd", "show " + mAdUnitId);
        mLoaded = false;
    }
}
