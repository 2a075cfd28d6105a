// Stand-in for Google Mobile Ads' AdSize (not served here, and ads are not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions in this stub.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
