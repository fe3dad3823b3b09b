package com.parse;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.jalveZo.nda.R;

/**
 * The application: holds the shared analytics tracker and the interstitial that TestsResult shows
 * on Back once it has loaded.
 */
public class ParseApplication extends Application {

    public static InterstitialAd mInterstitialAd;
    Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // The same tracker for every screen.
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
