/*
 * Main screen that hosts a navigation drawer over a content frame, which starts on the Home
 * fragment. Drawer items do one of several things: launch Tests with a category extra, swap the
 * Feedback or Login fragment in on the back stack, open another activity, share a store link, or
 * open the store listing. The tag field ties drawer selection to back handling: while a swapped-in
 * fragment shows, Back pops the whole stack to Home; otherwise it asks before exiting. Analytics
 * hits are sent through the application's shared tracker on creation. onDestroy writes a flag to
 * the "MyPref1" preferences through the editor created in onCreate.
 */
package com.jalveZo.nda.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.jalveZo.nda.R;
import com.jalveZo.nda.fragments.Feedback;
import com.jalveZo.nda.fragments.Home;
import com.jalveZo.nda.fragments.Login;
import com.jalveZo.nda.utils.DataBaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseApplication;

import java.io.IOException;

@SuppressLint ( { "NewApi" , "Recycle", "ClickableViewAccessibility" })
public class MainActivity extends AppCompatActivity {

    ViewPager mPager;
    Intent intent;
    String[] menu;
    // Either "none" or "feedback". It records whether the Feedback (or Login) fragment is on screen
    // so onBackPressed knows whether to pop it or ask to exit.
    String tag = "none";
    DataBaseHelper dp;
    InterstitialAd mInterstitialAd;
    // Gate read by the interstitial listener: a loaded ad is shown only if this is still true when
    // loading finishes. loadFullAs sets it true, and onPause and onDestroy set it false.
    Boolean showAds = true;
    SharedPreferences.Editor editor1;
    Toolbar tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The editor is kept in a field so onDestroy can write to the same preferences file.
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        editor1 = pref1.edit();

        tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        // Setting the toolbar as the support action bar first is what makes getSupportActionBar
        // non-null here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must run after tool is assigned, because the drawer toggle is built with this toolbar
        // and would get null otherwise.
        initDrawer();
        Home home = new Home();
        // Show Home by default
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Home is added without addToBackStack, so popping the back stack inclusively always lands
        // back on Home. A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null)
            ft.add(R.id.content_frame, home).commit();

        mPager = (ViewPager) findViewById(R.id.pager);
        menu = new String[]{"Questions", "Feedback", "Setting",
                "Share", "Rating", "Exit"};
        Integer[] integers = new Integer[]{
                R.drawable.ic_view_quilt_white_36dp_2x
                , R.drawable.ic_feedback_white_36dp_2x, R.drawable.ic_settings_white_36dp_2x, R.drawable.ic_settings_white_36dp_2x,
                R.drawable.ic_settings_white_36dp_2x, R.drawable.ic_clear_white_24dp_2x};


        // The constructor can throw IOException; in that case the trace is printed and dp stays
        // null.
        try {
           dp = new DataBaseHelper(getApplicationContext());
       } catch (IOException e) {
           e.printStackTrace();
       }

        // Label the screen in analytics reports
        handleEventTrackingAnalytics("Main activity", "open apps");
        // The event call leaves the tracker's screen name set to "Main activity", and this call
        // then replaces it with "Main Activity" before the screen-view hit.
        handleScreenTrackingAnalytics("Main Activity");
    }

    // Requests a full-screen ad for the unit id in the string resource; the listener shows it on
    // load only while showAds is true and the ad reports loaded.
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
    // Clearing the gate means an interstitial that finishes loading after the user leaves the
    // screen is not shown.
    protected void  onPause() {
        super.onPause();
        showAds = false;
    }

    // The "isAdd" flag is written as false through the editor kept from onCreate. commit writes
    // synchronously before the activity goes away.
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("PAUSEDD");
        editor1.putBoolean("isAdd",false);
        editor1.commit();
        showAds = false;
    }
    // The application object is cast to ParseApplication to reach its shared Tracker. The category
    // doubles as the screen name, so the event is attributed to that screen. The name stays on the
    // tracker for later hits.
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

    // Sets the screen name on the shared tracker and sends a bare screen-view hit, which the
    // tracker labels with that name.
    private void handleScreenTrackingAnalytics(String ScreenName) {

        // Get the app's shared tracker instance here
        ParseApplication application = (ParseApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ScreenName);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    // Assigned in initDrawer after the item listener is registered; the listener only reads it
    // when an item is tapped, by which point it is set.
    private DrawerLayout drawer;


    // super is not called, so Back never finishes the activity directly. With tag "feedback",
    // popping with a null name and INCLUSIVE removes every back-stack entry. For example, opening
    // Feedback and then Login leaves two entries, and one press clears both back to Home.
    public void onBackPressed() {
        if (tag.equals("feedback")) {
            getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            tag = "none";
        } else {
            onExit();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    // Wires the NavigationView's item handler and connects the DrawerLayout to the toolbar's
    // drawer icon.
    public void initDrawer() {
        NavigationView navigationView = (NavigationView)findViewById(R.id.navigation_view);
        // A null tint list leaves the menu icons in their own drawable colours instead of the
        // default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {


                int id = menuItem.getItemId();
                switch (id){
                    // Items t1 to t5 differ only in the category string passed. The extra key is
                    // the R.string.category text, which Tests reads back with the same key.
                    case R.id.t1:
                        intent = new Intent(MainActivity.this, Tests.class);
                        intent.putExtra(getString(R.string.category), getString(R.string.category1));
                        startActivity(intent);
                        drawer.closeDrawers();
                        break;
                    case R.id.t2:
                        intent = new Intent(MainActivity.this, Tests.class);
                        intent.putExtra(getString(R.string.category), getString(R.string.category2));
                        startActivity(intent);
                        drawer.closeDrawers();
                        break;
                    case R.id.t3:
                        intent = new Intent(MainActivity.this, Tests.class);
                        intent.putExtra(getString(R.string.category), getString(R.string.category3));
                        startActivity(intent);
                        drawer.closeDrawers();
                        break;
                    case R.id.t4:
                        intent = new Intent(MainActivity.this, Tests.class);
                        intent.putExtra(getString(R.string.category), getString(R.string.category4));
                        startActivity(intent);
                        drawer.closeDrawers();
                        break;
                    case R.id.t5:
                        intent = new Intent(MainActivity.this, Tests.class);
                        intent.putExtra(getString(R.string.category), getString(R.string.category5));
                        startActivity(intent);
                        drawer.closeDrawers();
                        break;
                    // replace removes Home from the frame, and addToBackStack records the swap, so
                    // popping the stack restores Home.
                    case R.id.feedback:
                            tag = "feedback";
                            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                            ft2.replace(R.id.content_frame, new Feedback(), tag);
                            ft2.addToBackStack(null).commit();
                            drawer.closeDrawers();
                        break;
                    // Login uses the same "feedback" tag value so onBackPressed treats it exactly
                    // like Feedback.
                    case R.id.login:
                            tag = "feedback";
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Login(), tag).addToBackStack(null).commit();
                            drawer.closeDrawers();
                        break;
                    case R.id.otherapp:
                            intent = new Intent(MainActivity.this, OurOtherApp.class);
                            startActivity(intent);
                            drawer.closeDrawers();
                        break;
                    // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that
                    // receives the store link.
                    case R.id.share:
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "NDA,CDS Preparation Offline Solution here: http://play.google.com/store/apps/details?id=" + getPackageName());
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share using"));
                            drawer.closeDrawers();
                        break;
                    // The market: scheme is handled by an installed store app. If none can take
                    // it, ActivityNotFoundException triggers the web URL instead. NO_HISTORY keeps
                    // the store out of this task's history, and NEW_DOCUMENT with MULTIPLE_TASK
                    // opens it as a separate task.
                    case R.id.rating:
                            String pckName = getPackageName();
                            Uri uri = Uri.parse("market://details?id=" + pckName);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri );
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try{
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+pckName)));
                            }
                            drawer.closeDrawers();
                        break;
                    default:

                }
                // Returning true marks the item as handled for every id, including ones that match
                // no case.
                return true;
            }
        });
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle supplies the toolbar's drawer icon and keeps it in step with the drawer's
        // open and closed state. The overridden callbacks only delegate to super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, tool,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }


            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };

        drawer.addDrawerListener(actionBarDrawerToggle);

        // syncState after registering the listener makes the icon match the drawer's current
        // state, for example after recreation.
        actionBarDrawerToggle.syncState();
    }
    // Confirmation dialog shown by onBackPressed. "Yes" finishes the activity, and "No" has an
    // empty handler, so the dialog just dismisses and the screen stays.
    public void onExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure want to exit ?");
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }




}
