/*
 * Offers test1 to test4 of a category as tappable labels, each opening TestDetails for that test.
 * onCreate takes the category from the "category" argument. Each label's listener writes the
 * category and its test name, under "message", into the same argument Bundle and passes that
 * Bundle to a new TestDetails, so the Bundle is shared and altered in place. Each tap replaces
 * content_frame and adds the step to the back stack, so Back returns to this list.
 */
package com.jalveZo.nda.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.utils.DatabaseHandler;

public class Test extends Fragment {

    View view;
    String category;
    TextView test1,test2,test3,test4,test5;
    DatabaseHandler db;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Context context;

    /**
     * Replaced by the fragment's arguments in onCreate; the initial empty Bundle is only a
     * default.
     */
    Bundle bundle = new Bundle();

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, since getString below is called on them directly.
        bundle = getArguments();
        context = getContext();
        db=new DatabaseHandler(getActivity().getApplicationContext());
        category = bundle.getString("category");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tests, container, false);
        // Kept for the click listeners, which each open their own transaction from it.
        fragmentManager = getFragmentManager();

        test1=(TextView)view.findViewById(R.id.test1);
        test2=(TextView)view.findViewById(R.id.test2);
        test3=(TextView)view.findViewById(R.id.test3);
        test4=(TextView)view.findViewById(R.id.test4);
        // test5 is found but given no listener in this file.
        test5=(TextView)view.findViewById(R.id.test5);

        test1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("category",category);
                // message names the slice TestDetails loads: test1 is questions 0 to 29, test2 30
                // to 59, and so on.
                bundle.putString("message","test1");
                TestDetails testDetails  = new TestDetails();
                testDetails.setArguments(bundle);
                // A FragmentTransaction can be committed only once, so each tap starts its own.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, testDetails);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        test2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("category",category);
                bundle.putString("message","test2");
                TestDetails testDetails  = new TestDetails();
                testDetails.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, testDetails);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        test3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("category",category);
                bundle.putString("message","test3");
                TestDetails testDetails  = new TestDetails();
                testDetails.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, testDetails);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        test4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("category",category);
                bundle.putString("message","test4");
                TestDetails testDetails  = new TestDetails();
                testDetails.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, testDetails);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        return view;
    }
}
