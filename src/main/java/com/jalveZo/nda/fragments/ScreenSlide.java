/*
 * Shows one multiple-choice question from a slice of a category's questions and records the first
 * answer picked for it. onCreate reads the category, start and end from the arguments and copies
 * rows start to end-1 of db.getQuestions into list. onCreateView then fills the page for index
 * position in that slice. A stored final answer locks the page and colours it green or red. A
 * fresh selection is scored against the true answer, counted in the "MyPref" preferences under
 * "rightAns" and "atempt", and written back to the database as the question's final.
 */
package com.jalveZo.nda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is silenced because the class declares a constructor that takes an
 * argument, and the system does not use that constructor when it re-creates fragments.
 */
@SuppressLint("ValidFragment")
public class ScreenSlide extends Fragment {

    TextView tv1,tv2;
    RadioButton rb1,rb2,rb3,rb4;
    LinearLayout linearLayout,linearLayout2;
    /**
     * position is the zero-based index into list of the question this page shows; attempts holds
     * the "atempt" count read when an answer is given.
     */
    int position=0,attempts;
    int NUM_PAGES = 100; int count = 0,total=0;
    public int answerCount=0;
    int sum;
    /**
     * radioClick is the chosen option as 1 to 4, or 0 when the checked id matches none of the four
     * buttons.
     */
    int radioClick=0;
    View view;
    RadioGroup rg;
    Contact contact;
    /**
     * answerScores is only read, summed into total in onCreateView.
     */
    int[] answerScores = new int[1000];
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    DatabaseHandler db;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    String category,test;
    /**
     * start and end bound the slice of the category's questions, with end exclusive.
     */
    int start=0,end=0;

    Bundle bundle= new Bundle();
    /**
     * contactList holds every question of the category; list holds only the slice that position
     * indexes into.
     */
    List<Contact> list=new ArrayList<Contact>();  List<Contact> contactList = new ArrayList<Contact>();
    List<Contact> tempList = new ArrayList<Contact>();


    /**
     * Sets which entry of list this page shows; a position past the end of list leaves the
     * question text and options unfilled.
     */
    public ScreenSlide(int i) {
        this.position = i;

    }

    // For the system to restore the fragment; its host then replaces it with the page shown.
    public ScreenSlide() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are required, because every value below is read from them.
        bundle = getArguments();
        context = getContext();
        db=new DatabaseHandler(getActivity().getApplicationContext());
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The category key is the app's category string resource, not a literal.
        category = bundle.getString(getString(R.string.category));
        test = bundle.getString("message");
        start=bundle.getInt("start");
        end=bundle.getInt("end");
        contactList =  db.getQuestions(category);
        // Copies indices start to end-1 and stops early at the list's size; for example start 30,
        // end 60 and 45 questions give 15 entries, indices 30 to 44.
        for(int i = start; i < end && i < contactList.size(); i++){
            list.add(contactList.get(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_screen_slide, container, false);
         contact=new Contact();
        db=new DatabaseHandler(getActivity().getApplicationContext());
        tv2 =(TextView) view.findViewById(R.id.text2);
        rb1=(RadioButton)view.findViewById(R.id.radioButton1);
        rb2=(RadioButton)view.findViewById(R.id.radioButton2);
        rb3=(RadioButton)view.findViewById(R.id.radioButton3);
        rb4=(RadioButton)view.findViewById(R.id.radioButton4);
        linearLayout=(LinearLayout) view.findViewById(R.id.linearLayout2);
        linearLayout.setBackgroundColor(Color.parseColor("#88fedcba"));
        rg=(RadioGroup)view.findViewById(R.id.radioGroup);

        // Only the entry whose index equals position is shown; every other index just logs.
        for(int s=0;s<list.size();s++){
                if(position==(s)){
                    System.out.println("NEMEE"+list.get(s).getName());
                    tv2.setText(list.get(s).getName());
                    rb1.setText(list.get(s).getAns1());
                    rb2.setText(list.get(s).getAns2());
                    rb3.setText(list.get(s).getAns3());
                    rb4.setText(list.get(s).getAns4());
                    // A non-null final means this question was answered before. The options are
                    // locked and answerCount is set to 1 so the listener ignores any new
                    // selection.
                    if(list.get(s).getFinal()!=null){
                        setDishableRadio(view);
                        answerCount=1;
                        if(list.get(s).getFinal().equals(list.get(s).getTrueAns())){
                            linearLayout.setBackgroundColor(Color.parseColor("#6600FF00"));
                        }else {
                            linearLayout.setBackgroundColor(Color.parseColor("#66FF0000"));
                        }

                        // final holds the option number as text ("1" to "4" from the listener
                        // below), and the matching option's text is turned white; any other number
                        // whitens none, and non-numeric text throws NumberFormatException.
                        int f=Integer.parseInt(list.get(s).getFinal());
                        switch (f) {
                            case 1:
                                rb1.setTextColor(Color.WHITE);
                                break;
                            case 2:
                                rb2.setTextColor(Color.WHITE);
                                break;
                            case 3:
                                rb3.setTextColor(Color.WHITE);
                                break;
                            case 4:
                                rb4.setTextColor(Color.WHITE);
                                break;
                        }
                    }

                }else {
                    System.out.println("NEMMEMEME");
                }
            }


        tv1=(TextView)view.findViewById(R.id.text1);
        // Displays the one-based question number, so position 0 shows 1.
        tv1.setText(""+(position+1));

       rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioClick=0;
                RadioButton rb = (RadioButton) view.findViewById(checkedId);

                // Only the first selection is scored and saved, because answerCount is incremented
                // after it.
                if(answerCount==0) {
                    // Both counters are read when the answer is given, so answers and resets made
                    // elsewhere since this page was built are kept.
                    sum = sharedPreferences.getInt("rightAns", 0);
                    attempts=sharedPreferences.getInt("atempt",0);
                    // Maps the checked id to 1 to 4 and disables all four options so no further
                    // choice can be made.
                    switch (checkedId) {


                        case R.id.radioButton1:
                            radioClick = 1;
                            setDishableRadio(view);
                            break;
                        case R.id.radioButton2:
                            radioClick = 2;
                            setDishableRadio(view);

                            break;
                        case R.id.radioButton3:
                            radioClick = 3;
                            setDishableRadio(view);

                            break;
                        case R.id.radioButton4:
                            radioClick = 4;
                            setDishableRadio(view);

                            break;
                    }

                    for(int k=0;k<list.size();k++) {

                    if(position==k) {

                        // trueAns is stored as text, so radioClick is turned into a string before
                        // comparing; picking radioButton3 gives "3", and against a trueAns of "3"
                        // the page turns green and rightAns goes from sum to sum+1.
                        if (list.get(k).getTrueAns().equals(""+radioClick)) {
                            linearLayout.setBackgroundColor(Color.parseColor("#6600FF00"));
                            editor.putInt("rightAns",sum+1).commit();
                        } else {
                            linearLayout.setBackgroundColor(Color.parseColor("#66FF0000"));
                        }
                        // Every scored answer, right or wrong, adds one to atempt.
                        editor.putInt("atempt",attempts+1).commit();

                    }
                    }
                    // Only the ID and final are set on this Contact before updateContact, and the
                    // stored final is what later makes onCreateView lock the page.
                    Contact con=new Contact();
                    con.setID(list.get(position).getID());
                    con.setFinal(Integer.toString(radioClick));

                    db.updateContact(con);

                    // rb is the button looked up from checkedId, highlighted the same way as a
                    // restored answer.
                    rb.setTextColor(Color.WHITE);
                    rg.setEnabled(false);
                    answerCount++;

                }
            }
        });

        int length = answerScores.length;

        // total is a field, so each onCreateView adds the sum of answerScores to what it already
        // held, and the result is stored under "total".
        for (int i = 0; i < length; i++) total += answerScores[i]; //Add all scores

        editor.putInt("total",total).commit();

        System.out.println("................" + length + "||" + total + "||" + position);
        return view;
    }

    /**
     * Disables the four option buttons found in the given view; it is used both for a restored
     * answer and right after a new one.
     */
    public void setDishableRadio(View view){
        view.findViewById(R.id.radioButton1).setEnabled(false);
        view.findViewById(R.id.radioButton2).setEnabled(false);
        view.findViewById(R.id.radioButton3).setEnabled(false);
        view.findViewById(R.id.radioButton4).setEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.question, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds the share text from the question at position and hands it to the system chooser;
        // any other item is ignored, yet true is returned for every item.
        if (item.getItemId()== R.id.share) {
            Contact cntc = list.get(position);
            String shareBody="Category: " + cntc.get_category()
            +"\n\n Question: " + cntc.getName()
            +"\n\n Option 1: " + cntc.getAns1()
            +"\n Option 2: " + cntc.getAns2()
            +"\n Option 3: "  + cntc.getAns3()
            +"\n Option 4: " + cntc.getAns4();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "NDA,CDS Preparation Offline Challenge");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "share using"));
        }
        return true;
    }
}
