// Stand-in for Google Mobile Ads' AdRequest (not served here, and ads are not rebuilt): no network.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Answers a load of this request for the given ad unit, as the service would without serving
     * an ad: a request with no ad unit id is invalid, any other loads. Returns whether it loaded.
     */
    boolean answer(String adUnitId, AdListener listener) {
        boolean loaded = adUnitId != null;
        // Listener callbacks fire at once inside loadAd here, unlike the SDK, which reports after
        // a network load.
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        }
        return loaded;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
