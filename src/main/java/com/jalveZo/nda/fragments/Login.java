/*
 * Shows a sign-in form, or signs the user out, depending on whether an email is stored in the
 * private "Login" preferences. With no stored email, the form is built: Sign Up swaps in Signup
 * and Sign In compares the fields against one fixed name and password pair. On a match it stores
 * them and opens UserHome; otherwise it reveals the alert text. With a stored email, the
 * preferences are cleared and onCreateView runs again, which then takes the form path.
 */
package com.jalveZo.nda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveZo.nda.R;

@SuppressLint("NewApi")
public class Login extends Fragment{

	EditText user,pass;
	Button signUp,signIn;
	TextView alert;
	String email,password;
	FragmentManager fragmentManager;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	View view;
	LinearLayout l1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sharedPreferences =getActivity().getSharedPreferences("Login", 
				Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();

		// The empty default means a missing key and a stored empty string both count as signed
		// out.
		if(sharedPreferences.getString("userEmail", "").equals(""))
		{

			view =inflater.inflate(R.layout.activity_login, container, false);
			fragmentManager =getFragmentManager();
			System.out.println("1st......."+((EditText)view.findViewById(R.id.userEmail)).getText().toString());
			user=(EditText)view.findViewById(R.id.userEmail);
			pass=(EditText)view.findViewById(R.id.userPassword);
			alert=(TextView)view.findViewById(R.id.alert);
			signUp=(Button)view.findViewById(R.id.signup);
			signIn=(Button)view.findViewById(R.id.signin);

			signUp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The replace is not added to the back stack, so Back does not return to this
					// form.
					fragmentManager.beginTransaction().replace(R.id.content_frame, new Signup()).commit();

				}
			});
			
			signIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					email = user.getText().toString();
					password = pass.getText().toString();
					signIn.setTypeface(null, Typeface.BOLD);
					System.out.println(".."+email);

					// Only the single literal pair in the code is accepted. Both values are
					// committed synchronously before UserHome replaces this screen, so the next
					// time this fragment is created it finds the stored email and takes the
					// sign-out branch. On a mismatch, the alert becomes visible and stays visible
					// for later attempts.
					if(email.equals("demouser")&&(password.equals("demouser")))
					{	
						editor.putString("userEmail", email);
						editor.putString("userPassword", password);
						editor.commit();

						fragmentManager.beginTransaction().replace(R.id.content_frame, new UserHome()).commit();
					}
					else
					{
						alert.setVisibility(View.VISIBLE);

					}

				}
			});
		}
		else
		{	
			System.out.println("logout");
			// clear removes every key in the "Login" file, and commit writes it synchronously. The
			// recursive call therefore reads an empty userEmail and recurses only once.
			editor.clear();
			editor.commit();
			// Signed out now: show the sign-in form.
			return onCreateView(inflater, container, savedInstanceState);
		}

		l1=(LinearLayout)view.findViewById(R.id.l1);

		// INVISIBLE hides l1 but keeps its space in the layout, unlike GONE.
		l1.setVisibility(View.INVISIBLE);

		view.findViewById(R.id.linearLogin).setBackgroundResource(R.drawable.a_qautes);

		return view;
	}
}
