/*
 * Greets the signed-in user by the address saved under "userEmail" in the "Login" preferences,
 * read again each time the view is built.
 */
package com.jalveZo.nda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalveZo.nda.R;

@SuppressLint("NewApi")
public class UserHome extends Fragment {

    TextView textView1;
    View view;


    SharedPreferences sharedPreferences;

    public UserHome() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_home, container, false);
        sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A missing address defaults to empty, so the greeting then reads just "Welcome ".
        String email=sharedPreferences.getString("userEmail","");
        textView1=(TextView)view.findViewById(R.id.user1);
        textView1.setText("Welcome "+email);
        return view;

    }

}
