/*
 * Wraps a Google Analytics tracker: the constructor only stores a context, and GATracker must be
 * called afterwards to fill mGaTracker, which stays null until then.
 */
package com.norrotia.caglibreries;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.draronex.mythicalenginesounds.R;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class JAnalytics {

    protected static final String TAG = null;

    public Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;

    private Context mContext;

    public JAnalytics(Context mContext){
        try {
            this.mContext = mContext;
        } catch (Exception e){
            Log.e("JAnalytics", "JAnalytics-ERR: " + e.getMessage());
        }
    }

    public void GATracker(){
        try {
            // The context must be an Activity; otherwise the cast throws, the catch logs it, and
            // mGaTracker stays null.
            mGaInstance = GoogleAnalytics.getInstance((Activity) mContext);
            mGaTracker = mGaInstance.getTracker(mContext.getResources().getString(R.string.ID_ANALYTICS));
            mGaInstance.setDebug(true);
        } catch (Exception e){
            Log.e("JAnalytics", "GATracker-Err: " + e.getMessage());
        }
    }

}
