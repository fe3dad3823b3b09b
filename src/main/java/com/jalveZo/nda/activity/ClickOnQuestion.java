/*
 * Shows one question of a block at a time and lets the user step through the block, read an
 * explanation and open the results. onCreate takes the category, test name and block bounds from
 * the intent and rebuilds the same slice that AtemptTest listed. It then opens a ScreenSlide
 * fragment at the index stored under "position" in "MyPref". Next and Prev read that index, move
 * it by one, write it back and swap in a new ScreenSlide, so the preference holds the current
 * question. TestsResult opens from Next on the last index, or from the draggable floating button
 * once "atempt" is above zero.
 */
package com.jalveZo.nda.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveZo.nda.R;
import com.jalveZo.nda.fragments.ScreenSlide;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.jalveZo.nda.widgets.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseApplication;

import java.util.ArrayList;
import java.util.List;

public class ClickOnQuestion extends AppCompatActivity {

    String test, category;
    Intent intent;
    Contact contact;
    Button next, prev;
    ImageButton dButton;
    Toolbar tool;
    FragmentManager fragmentManager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FloatingActionButton fabButton;
    /**
     * savedPosition is read once in onCreate. position is re-read from preferences on each Next or
     * Prev click. nextPosition is the index last passed to showExplanation.
     */
    int savedPosition;
    int position;
    int nextPosition;
    int start = 0;
    /**
     * The block's bounds as indices into the category list, with end exclusive; end - start is the
     * number of questions in the block.
     */
    int end = 0;
    int count = 0;
    int attemptCount;
    String end1, start1;
    int height, width;

    /**
     * Hold the explanation text and its flag for the question last handled by showExplanation;
     * popupWindows displays the text.
     */
    String explaination, isExplaination = null;
    /**
     * One Bundle is refilled and set as the arguments of each new ScreenSlide. It carries the
     * category, the test name under "message", start and end.
     */
    Bundle bundle = new Bundle();
    DatabaseHandler db = new DatabaseHandler(this);
    List<Contact> contactList = new ArrayList<Contact>();
    List<Contact> tempList = new ArrayList<Contact>();

    Boolean showAds = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_on_question);


        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        savedPosition = sharedPreferences.getInt("position", 0);

        intent = getIntent();
        category = intent.getStringExtra(getString(R.string.category));
        test = intent.getStringExtra("test");

        start = intent.getIntExtra("start", 0);
        end = intent.getIntExtra("end", 0);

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
        // Uses the same slicing as AtemptTest. tempList must be filled before initialization,
        // because showExplanation indexes it there.
        for (int i = start; i < end; i++) {
            if (i < contactList.size())
                tempList.add(contactList.get(i));
        }
        // The screen size is kept for popupWindows, which sizes the popup from it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        initialization();
        handleEventTrackingAnalytics("Attemp test activity","questions");
        handleScreenTrackingAnalytics("attemp test");
        loadAds();
    }


    private void loadAds() {

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener only logs ad lifecycle events under the tag "adlistner", with the error
        // code appended when a load fails.
        adView.setAdListener(new AdListener()
                             {
                                 @Override
                                 public void onAdClosed() {
                                     super.onAdClosed();

                                     Log.e("adlistner", "closed");
                                 }

                                 @Override
                                 public void onAdFailedToLoad(int i) {
                                     super.onAdFailedToLoad(i);

                                     Log.e("adlistner", "fail" + i);
                                 }

                                 @Override
                                 public void onAdLeftApplication() {
                                     super.onAdLeftApplication();
                                     Log.e("adlistner", "left");
                                 }

                                 @Override
                                 public void onAdOpened() {
                                     super.onAdOpened();
                                     Log.e("adlistner", "open");
                                 }

                                 @Override
                                 public void onAdLoaded() {
                                     super.onAdLoaded();
                                     Log.e("adlistner", "load");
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
     * Sets the tracker's screen name to the category argument, then sends one event hit with that
     * category and action.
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

    /**
     * Wires the question fragment and the Next, Prev, detail and floating buttons. All navigation
     * goes through the "position" preference.
     */
    public void initialization() {

        contact = new Contact();
        next = (Button) findViewById(R.id.nextButton);
        prev = (Button) findViewById(R.id.prevButton);
        dButton = (ImageButton) findViewById(R.id.detailButton);

        bundle.putString(getString(R.string.category), category);
        bundle.putString("message", test);
        bundle.putInt("start", start);
        bundle.putInt("end", end);
        // The fragment opens at the index AtemptTest stored for the tapped row.
        ScreenSlide screenSlide = new ScreenSlide(savedPosition);
        screenSlide.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.que_frame, screenSlide).commit();
        // The first question's explanation is loaded as Next and Prev load theirs.
        nextPosition = savedPosition;
        showExplanation(nextPosition);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current index is read from preferences rather than a field, so the last
                // written value, including the one AtemptTest stored, decides the move.
                position = sharedPreferences.getInt("position", 0);
                fragmentManager = getSupportFragmentManager();
                // end - start - 1 is the last index. With start 30 and end 45 it is 14, so Next at
                // 13 moves to 14, and Next at 14 opens TestsResult.
                if (position < end - start - 1) {
                    nextPosition = position + 1;
                    System.out.println(">>>" + nextPosition);
                    // commit stores the new index before the fragment is replaced, so the next
                    // click reads it.
                    editor.putInt("position", nextPosition).commit();
                    bundle.putString(getString(R.string.category), category);
                    bundle.putString("message", test);
                    bundle.putInt("start", start);
                    bundle.putInt("end", end);
                    ScreenSlide screenSlide = new ScreenSlide(nextPosition);
                    screenSlide.setArguments(bundle);
                    // replace removes the previous ScreenSlide, so que_frame holds one question
                    // fragment at a time.
                    fragmentManager.beginTransaction().replace(R.id.que_frame, screenSlide).commit();

                } else {
                    // The results screen gets the same category, test and bounds, and this
                    // activity stays on the back stack beneath it.
                    intent = new Intent(ClickOnQuestion.this, TestsResult.class);
                    intent.putExtra(getString(R.string.category), category);
                    intent.putExtra("test", test);
                    intent.putExtra("start", start);
                    intent.putExtra("end", end);
                    startActivity(intent);

                }

                // On the results branch nextPosition is not updated, and still holds the index
                // shown.
                showExplanation(nextPosition);

            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = sharedPreferences.getInt("position", 0);
                // At index 0 nothing moves, and the explanation of the index shown is loaded again.
                if (position > 0) {
                    nextPosition = position - 1;
                    editor.putInt("position", nextPosition).commit();
                    bundle.putString(getString(R.string.category), category);
                    bundle.putString("message", test);
                    bundle.putInt("start", start);
                    bundle.putInt("end", end);
                    ScreenSlide screenSlide = new ScreenSlide(nextPosition);
                    screenSlide.setArguments(bundle);
                    fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.que_frame, screenSlide).commit();
                }
                showExplanation(nextPosition);

            }
        });

        dButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                popupWindows();

            }
        });

        fabButton = new FloatingActionButton.Builder(this).withDrawable(getResources().getDrawable(R.drawable.ic_view_quilt_white_36dp_2x)).withGravity(Gravity.END | Gravity.TOP).withButtonColor(getResources().getColor(R.color.colorPrimaryDark)).withMargins(0, 20, 30, 0).create();
        // Lets the floating button be dragged around with the finger
        View.OnTouchListener touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                // ACTION_DOWN only logs the touch point.
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    final float oldXvalue = me.getX();
                    final float oldYvalue = me.getY();
                    Log.i("Dana", "Action Down " + oldXvalue + "," + oldYvalue);
                } else if (me.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each move re-lays out the button so its horizontal centre and bottom edge
                    // follow the finger. A button 100 wide and 80 high touched at raw 500,600 gets
                    // a left margin of 450 and a top margin of 520.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
                    layoutParams.leftMargin = (int) (me.getRawX() - v.getWidth() / 2);
                    layoutParams.topMargin = (int) (me.getRawY() - v.getHeight());

                    v.setLayoutParams(layoutParams);

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and can deliver the click set below.
                return false;
            }
        };



        fabButton.setOnTouchListener(touch);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(ClickOnQuestion.this, TestsResult.class);
                intent.putExtra(getString(R.string.category), category);
                intent.putExtra("test", test);
                intent.putExtra("start", start);
                intent.putExtra("end", end);

                sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                attemptCount = sharedPreferences.getInt("atempt", 0);
                // Results open only after at least one attempt is recorded under "atempt", which
                // AtemptTest.clear sets to 0 when the list opens. With no attempt, a short toast
                // asks for one.
                if (attemptCount > 0) {
                    startActivity(intent);
                } else
                    Toast.makeText(getApplicationContext(), "Attempt Minimum 1 Question To View Result!",
                            Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Keeps the explanation of the question at index for the popup and shows the detail button
     * only when its flag is "1". A question with no explanation hides the button.
     */
    public void showExplanation(int index) {
        // Only the entry equal to index is examined, so an index outside the list changes nothing.
        // When that entry's explanation is null, the button is hidden, but explaination and
        // isExplaination keep the previous question's values.
        for (int i = 0; i < tempList.size(); i++) {
            if (i == index) {
                if (tempList.get(i).getExplanation() != null) {
                    explaination = tempList.get(i).getExplanation();
                    isExplaination = tempList.get(i).getISExplanation();
                    System.out.println("Explanation" + isExplaination);
                    // A non-null explanation requires a non-null flag.
                    if (isExplaination.equals("1")) {
                        dButton.setVisibility(View.VISIBLE);
                    } else {
                        dButton.setVisibility(View.GONE);
                    }
                } else dButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the popup layout and shows it focusable at two thirds of the screen's width and
     * height, for example 720 by 1280 on a 1080 by 1920 display. It sits offset 140 and 10 from
     * the bottom-left and shows the explanation kept by showExplanation.
     */
    public void popupWindows() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup, (ViewGroup) findViewById(R.id.popup_element));
        // Creating the PopupWindow
        final PopupWindow pWindo = new PopupWindow(layout, (int) (width / 1.5), (int) (height / 1.5), true);

        pWindo.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, 140, 10);

        Button closeButton = (Button) layout.findViewById(R.id.btn_close_popup);
        TextView popupText = (TextView) layout.findViewById(R.id.popup_text);
        popupText.setText(">> " + explaination);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindo.dismiss();
            }
        });


    }

    /**
     * Zeroes the score and attempt counters, then writes a null final value for the contacts with
     * IDs 0 to 29. It reuses the one Contact created in initialization, so it must run after
     * initialization.
     */
    public void clear() {
        editor.putInt("rightAns", 0);
        editor.putInt("atempt", 0);

        editor.commit();
        for (int i = 0; i < 30; i++) {
            contact.setID(i);
            contact.setFinal(null);
            db.updateContact(contact);
        }

    }


}
