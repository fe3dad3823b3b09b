/*
 * Saves the entered email and password under the userEmail and userPassword keys of the private
 * "Login" preferences, then replaces the content frame with UserHome. No field is checked first,
 * so empty boxes are stored as empty strings.
 */
package com.jalveZo.nda.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalveZo.nda.R;

/**
 * Sign-up form: stores the email and password in the "Login" preferences, as Login does on
 * success, and shows UserHome.
 */
public class Signup extends Fragment {

    EditText user, pass;
    Button signUp;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.signup, container, false);
        user = (EditText) view.findViewById(R.id.userEmail);
        pass = (EditText) view.findViewById(R.id.userPassword);
        signUp = (Button) view.findViewById(R.id.signup);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putString("userEmail", user.getText().toString());
                editor.putString("userPassword", pass.getText().toString());
                // commit() writes synchronously, so both values are stored before the next line
                // swaps the screen.
                editor.commit();
                // replace leaves a single fragment in content_frame, and the transaction is not
                // added to the back stack.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new UserHome()).commit();
            }
        });
        return view;
    }
}
