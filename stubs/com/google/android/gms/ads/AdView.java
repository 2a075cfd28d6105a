// Stand-in for Google Mobile Ads' banner view (not served here, and ads are not rebuilt): a plain
// View that a layout inflates or code makes; it loads nothing from the network and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The size is ignored; the height comes from onMeasure.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id gives onAdFailedToLoad here, whereas the SDK throws
        // IllegalStateException.
        request.answer(mAdUnitId, mAdListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /** Measures as a loaded banner: a size the layout sets stays; else the width offered, 50dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bannerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(bannerHeight, heightMeasureSpec));
    }
}
