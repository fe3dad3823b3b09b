/*
 * Lists the tests for one category, received as an intent extra from the main drawer, and uses it
 * as the toolbar title. Tapping a row starts AtemptTest with the same category plus a "test" extra
 * naming the row. onCreate sets up the toolbar and its up action, then wires the rows, then sends
 * analytics hits, then loads the banner ad.
 */
package com.jalveZo.nda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalveZo.nda.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseApplication;

public class Tests extends AppCompatActivity {
    RelativeLayout test1, test2, test3, test4, test5;
    Intent in;
    String category;
    Toolbar tool;
    InterstitialAd mInterstitialAd;
    /**
     * Gate for the interstitial listener; set true when a full-screen load starts and false in
     * onPause and onDestroy.
     */
    Boolean showAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        in = getIntent();
        // The key is the same string resource MainActivity uses when putting the extra. The value
        // is null if the activity is started without it.
        category = in.getStringExtra(getString(R.string.category));
        tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow just finishes this activity, returning to the existing MainActivity below
        // it instead of starting a new one.
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setTitle(category);
        initialization();
        handleEventTrackingAnalytics("Test activity", "Prepare test");
        handleScreenTrackingAnalytics("tests");
        loadAds();
    }

    /**
     * Loads a banner into the layout's adView with a default request.
     */
    private void loadAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Full-screen ad flow: the listener shows the ad only if showAds is still true once loading
     * completes.
     */
    private void loadFullAs() {
        showAds = true;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showAds && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
    /**
     * Clearing the gate stops a late-loading interstitial from appearing after the user has left.
     */
    protected void  onPause() {
        super.onPause();
        showAds = false;
    }

    protected void onDestroy() {
        super.onDestroy();
        showAds = false;
    }


    /**
     * Uses the application's shared tracker and sets its screen name to the category before
     * sending the event, so later hits keep that name until it is changed.
     */
    private void handleEventTrackingAnalytics(String category, String action) {

        // Get the app's shared tracker instance here
        ParseApplication application = (ParseApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(category);

        // Send an event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action).build());
    }

    /**
     * Screen-view hit labelled with the given name through the same shared tracker.
     */
    private void handleScreenTrackingAnalytics(String ScreenName) {

        // Get the app's shared tracker instance here
        ParseApplication application = (ParseApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ScreenName);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Each of the four rows forwards the category together with a fixed "test1".."test4" value.
     * The views must exist in activity_tests, since a missing id makes findViewById return null
     * and setOnClickListener throw.
     */
    public void initialization() {

        test1 = (RelativeLayout) findViewById(R.id.test1);
        test2 = (RelativeLayout) findViewById(R.id.test2);
        test3 = (RelativeLayout) findViewById(R.id.test3);
        test4 = (RelativeLayout) findViewById(R.id.test4);

        test1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ins = new Intent(Tests.this, AtemptTest.class);
                ins.putExtra(getString(R.string.category), category);
                ins.putExtra("test", "test1");
                startActivity(ins);
            }
        });
        test2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(Tests.this, AtemptTest.class);
                in.putExtra(getString(R.string.category), category);
                in.putExtra("test", "test2");
                startActivity(in);
            }
        });

        test3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(Tests.this, AtemptTest.class);
                in.putExtra(getString(R.string.category), category);
                in.putExtra("test", "test3");
                startActivity(in);
            }
        });

        test4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(Tests.this, AtemptTest.class);
                in.putExtra(getString(R.string.category), category);
                in.putExtra("test", "test4");
                startActivity(in);
            }
        });

    }
}
