/*
 * Lists one block of up to thirty questions from a category and opens the tapped one for
 * answering. onCreate reads the category and test name from the launching intent, loads the
 * category's questions through DatabaseHandler, copies the block chosen by the test name into
 * tempList and shows it with QuestionAdapter. Tapping a row stores its index under "position" in
 * the "MyPref" preferences and starts ClickOnQuestion with the block's bounds; ClickOnQuestion
 * reads that index back. Before the list is used, clear zeroes the "rightAns" and "atempt"
 * counters, so each visit starts a fresh attempt.
 */
package com.jalveZo.nda.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.adapter.QuestionAdapter;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseApplication;

import java.util.ArrayList;
import java.util.List;

public class AtemptTest extends AppCompatActivity {

    ListView listView;
    Intent intent;
    String test, category;
    Contact contact;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Toolbar tool;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int attemptCount;
    /**
     * start and end are indices into the category's question list, with end exclusive. Both stay 0
     * when the test name matches none of test1 to test4, which leaves the list empty.
     */
    int start = 0;
    int end = 0;
    DatabaseHandler db = new DatabaseHandler(this);
    List<Contact> contactList = new ArrayList<Contact>();
    List<Contact> tempList = new ArrayList<Contact>();

    InterstitialAd mInterstitialAd;
    /**
     * Set to false in onPause and onDestroy, so an interstitial that finishes loading after the
     * screen is left is not shown.
     */
    Boolean showAds = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atempt_test);

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        intent = getIntent();
        category = intent.getStringExtra(getString(R.string.category));
        test = intent.getStringExtra("test");

        tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getSupportActionBar().setTitle(category);
        contactList = db.getQuestions(category);
        if (test.equals("test1")) {
            start = 0;
            end = 30;
        } else if (test.equals("test2")) {
            start = 30;
            end = 60;
        } else if (test.equals("test3")) {
            start = 60;
            end = 90;
        } else if (test.equals("test4")) {
            start = 90;
            end = 120;
        }
        // Indices past the end of the category are skipped, so a short category gives a short
        // block. With 45 questions, test2 yields indices 30 to 44 (fifteen rows) and test3 yields
        // none.
        for (int i = start; i < end; i++) {
            if(i < contactList.size())
                tempList.add(contactList.get(i));
        }

        // initialize must run before clear, because clear uses the Contact that initialize
        // creates.
        initialize();
        clear();
        // The event is sent before the screen view, so the tracker's screen name is "list
        // question" when the screen view is sent.
        handleEventTrackingAnalytics("all question activity", "question");
        handleScreenTrackingAnalytics("list question");

        loadAds();
    }


    private void loadAds() {

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loads a full-screen ad and shows it from onAdLoaded only while showAds is still true and the
     * ad reports itself loaded.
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
                                      }
        );

    }
    @Override
    protected void onPause() {
        super.onPause();
        showAds = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showAds = false;
    }

    /**
     * Sets the shared default tracker's screen name to the category argument, then sends one event
     * hit with that category and the given action.
     */
    private void handleEventTrackingAnalytics(String category , String action) {
        ParseApplication application = (ParseApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(category);
        mTracker.send( new HitBuilders.EventBuilder().setCategory(category).setAction(action).build() );
    }

    private void handleScreenTrackingAnalytics(String ScreenName) {
        ParseApplication application = (ParseApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ScreenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void initialize() {

        contact = new Contact();

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                intent = new Intent(AtemptTest.this, ClickOnQuestion.class);
                intent.putExtra("category", category);
                intent.putExtra("test", test);
                intent.putExtra("start", start);
                // The end passed on is start plus the rows actually shown, not the window's
                // nominal end, so ClickOnQuestion's last index matches the list. With 45 questions
                // and test2 it sends 30 and 45.
                intent.putExtra("end", start + tempList.size());
                // The id comes from the tapped row's Contact. The stored position is the row's
                // index within the block, not within the whole category.
                intent.putExtra("id", tempList.get(position).getID());
                editor.putInt("position", position);
                // commit writes synchronously, so the index is stored before ClickOnQuestion reads
                // it in its onCreate.
                editor.commit();
                startActivity(intent);
            }
        });

        QuestionAdapter adapter = new QuestionAdapter(this, tempList);
        listView.setAdapter(adapter);
    }

    /**
     * Zeroes the score and attempt counters shared with ClickOnQuestion, then passes a Contact
     * whose final value is null to the database's resetResultContact.
     */
    public void clear(){
        editor.putInt("rightAns", 0);
        editor.putInt("atempt", 0);

        editor.commit();
        contact.setFinal(null);
        db.resetResultContact(contact);
    }

}
