/*
 * Checks the drawer items that lead out of the app. Each test starts a fresh MainActivity, fires a
 * menu item through the navigation view's menu, and inspects the next intent Robolectric recorded.
 * noStoreApp makes market links unresolvable so the web fallbacks run. answerExit drives the exit
 * dialog that Back opens.
 */
package com.jalveZo.nda;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.jalveZo.nda.activity.MainActivity;
import com.jalveZo.nda.activity.OurOtherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share the app, rate it, our other apps, and exit. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the item's action as if it were chosen, without opening the drawer first.
     */
    void select(int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    // Leaves a browser as the only app that takes a link, so that a market:// link finds no store.
    static void noStoreApp() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, filter);
        // With activity checking on, starting an intent that no registered activity accepts throws
        // ActivityNotFoundException. The browser declares only the http scheme, so market links
        // now fail and the catch branches take the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void shareSendsTheStoreLink() {
        select(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, so the shared text is read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("NDA,CDS Preparation Offline Solution here: http://play.google.com/store/apps/details?id=com.jalveZo.nda",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        select(R.id.rating);
        // Activity checking is still off at this point, so the market link is recorded even though
        // nothing handles it.
        assertEquals("market://details?id=com.jalveZo.nda", shadowOf(main).getNextStartedActivity().getDataString());
        noStoreApp();
        select(R.id.rating);
        assertEquals("http://play.google.com/store/apps/details?id=com.jalveZo.nda", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ourOtherAppsOpensTheMakersAppsAndFinishes() {
        select(R.id.otherapp);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OurOtherApp.class.getName(), intent.getComponent().getClassName());
        // Replays the recorded intent to build OurOtherApp, which starts the store search in
        // onCreate and finishes straight away.
        OurOtherApp other = Robolectric.buildActivity(OurOtherApp.class, intent).setup().get();
        // The search term is the package name up to its last dot, so the app's own package yields
        // its maker prefix.
        assertEquals("market://search?q=com.jalveZo", shadowOf(other).getNextStartedActivity().getDataString());
        assertTrue(other.isFinishing());
        noStoreApp();
        // A new instance is needed because the first has already finished; this one reaches the
        // catch branch.
        other = Robolectric.buildActivity(OurOtherApp.class, intent).setup().get();
        assertEquals("http://play.google.com/store/search?q=com.jalveZo", shadowOf(other).getNextStartedActivity().getDataString());
    }

    void answerExit(int button) {
        // Back on the Home screen opens a confirmation dialog instead of finishing.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button click posted, such as finishing the
        // activity.
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
