/*
 * Loads the questions, keeps the 30-question slice named by the "message" argument, and lists it.
 * onCreate fills tempList once from db.getAllContact() and the slice bounds. onCreateView builds
 * the list, a draggable floating button and their listeners. Both listeners pass on the category
 * and test name by writing them into the fragment's own argument Bundle, which is shared with the
 * next fragment. Row taps save the tapped row's one-based number under "position" in "MyPref"
 * before opening Question2, and the button picks its target from the "atempt" count in the same
 * preferences.
 */
package com.jalveZo.nda.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jalveZo.nda.R;
import com.jalveZo.nda.adapter.QuestionAdapter;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.jalveZo.nda.widgets.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions of one test slice. A row tap opens Question2; the floating button opens
 * Result, or Question2 if nothing has been attempted yet.
 */
public class TestDetails extends Fragment {

    String category,test;
    View view;
    DatabaseHandler db;
    ListView listView;
    /**
     * start and end bound the slice, with end exclusive; tempList holds that slice.
     */
    int start=0,end=0;
    FloatingActionButton fabButton;

    Context context;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    int attempts;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    Bundle bundle = new Bundle();
    List<Contact> contactList = new ArrayList<Contact>();
    List<Contact> tempList = new ArrayList<Contact>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        context = getContext();
        db=new DatabaseHandler(getActivity().getApplicationContext());
        fragmentManager = getFragmentManager();
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        category = bundle.getString("category");
        test = bundle.getString("message");
        System.out.println("cat"+category+",test-"+test);
        // Each branch loads every contact, so the category does not change what is listed.
        if(category.equals("c1")){
            contactList = db.getAllContact();
        }else if(category.equals("c2")){
            contactList = db.getAllContact();
        }else {
            contactList = db.getAllContact();
        }

        // test1 to test4 map to indices 0-29, 30-59, 60-89 and 90-119; any other name leaves end
        // at 0, so the slice is empty.
        if(test.equals("test1")){
            start = 0;
            end = 30;
        }else if (test.equals("test2")){
            start = 30;
            end = 60;
        }else if (test.equals("test3")){
            start = 60;
            end = 90;
        }else if (test.equals("test4")){
            start = 90;
            end = 120;
        }else {
            start=0;
        }

        // Stops at the list's size; with 100 contacts, test4 yields indices 90 to 99, which is 10
        // rows.
        for(int i = start; i < end && i < contactList.size(); i++){
                tempList.add(contactList.get(i));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_test_details, container, false);

       QuestionAdapter adapter = new QuestionAdapter(getActivity(),tempList);
        listView=(ListView)view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                bundle.putString("category",category);
                bundle.putString("message",test);
                Question2 question2 = new Question2();
                question2.setArguments(bundle);
                // Stored one-based, so tapping the first row saves 1.
                editor.putInt("position",position+1);
                editor.commit();
                // A transaction commits only once, so each tap starts its own.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, question2);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        fabButton = new FloatingActionButton.Builder(getActivity())
                .withDrawable(getResources().getDrawable(R.drawable.ic_view_quilt_white_36dp_2x))
                .withGravity(Gravity.TOP | Gravity.END)
                .withButtonColor(Color.parseColor("#06aed5"))
                .withMargins(0, 20, 30, 0)
                .create();

        // Drags the button: on a move, its margins are set so the button's horizontal centre and
        // bottom edge sit at the finger's screen position; with a 100-pixel-wide button at raw x
        // 400, the left margin is 350.
        View.OnTouchListener touch = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent me) {
                float oldXvalue, oldYvalue;

                if(me.getAction() == MotionEvent.ACTION_DOWN)
                {
                    oldXvalue = me.getX();
                    oldYvalue = me.getY();
                    Log.i("Omid", "Action Down " + oldXvalue + "," + oldYvalue);
                } else if(me.getAction() == MotionEvent.ACTION_MOVE)
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
                    params.leftMargin = (int) (me.getRawX() - (v.getWidth() / 2));
                    params.topMargin = (int) (me.getRawY() - v.getHeight());
                    v.setLayoutParams(params);
                }
                // Returning false leaves the event to the button's own handling, so a tap still
                // reaches the click listener below.
                return false;
            }

        };
        fabButton.setOnTouchListener(touch);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("category",category);
                bundle.putString("message",test);
               //  open the result page, or the questions if nothing was attempted yet
                FragmentTransaction ft2 = getActivity().getSupportFragmentManager().beginTransaction();
                // Preferences are read again at tap time so that attempts made on question pages
                // since this view was built are counted.
                sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                attempts=sharedPreferences.getInt("atempt",0);
                System.out.println(attempts);
                // Result is reached only once atempt is positive; otherwise a toast explains why
                // and Question2 opens with the same category and test. Both paths keep this page
                // on the back stack.
                if(attempts<=0) {
                    Toast.makeText(getActivity(),"Attempt Minimum 1 Question To View Result!",Toast.LENGTH_SHORT).show();
                    Question2 question2 = new Question2();
                    question2.setArguments(bundle);
                    ft2.replace(R.id.content_frame,question2);
                }else {
                    ft2.replace(R.id.content_frame,new Result());
                }
                ft2.addToBackStack(null);
                ft2.commit();

            }
        });


        return view;
    }
    @Override
    public void onDestroyView() {
        // fabButton is never added to view here, so destroying view would not hide it; it is set
        // to GONE before the view goes away.
        fabButton.setVisibility(View.GONE);
        super.onDestroyView();
    }

}
