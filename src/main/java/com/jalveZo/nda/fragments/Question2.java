/*
 * Hosts a question screen: a ScreenSlide fragment in que_frame plus Next, Prev and detail buttons.
 * The current question number is kept under "position" in the "MyPref" preferences and passed to
 * each new ScreenSlide, so it survives leaving this screen. Each move scans every Contact loaded
 * from DatabaseHandler for the one whose ID equals the new position, and shows the detail button
 * only if that question has an explanation. The popup then shows that explanation. Going past
 * NUM_PAGES opens Result instead of another question.
 */
package com.jalveZo.nda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalveZo.nda.R;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Question2 extends Fragment {
	   View view;
	   Context context;
	   
	   /**
	    * inc is the position last moved to; width and height hold the display size in pixels, used
	    * only to size the popup.
	    */
	   int inc,width,height;
	   /** Member Variables */
	  public static AdRequest adRequest;
	   String category;
	   int a1;
	   String test;

	   private  AdView mAdView;

	   ImageButton dButton;
	   SharedPreferences sharedPreferences;
	   SharedPreferences.Editor editor;
	   
	   int start=0,end=0;
		/**
		 * Upper bound for the stored position: Next advances while it is below 100.
		 */
		int NUM_PAGES = 100;
		int p;
	    Button next,prev;
	    int rightAns=0;
	    String explaination=null;
	    DatabaseHandler db;
	    int[]  array1=new int[100];
	    Bundle bundle=new Bundle();
	   /**
	    * Counts Next presses since the last time the static adRequest was rebuilt.
	    */
	   int count=0;
	   List<Contact> contactList=new ArrayList<Contact>();
	   List<Contact> tempList=new ArrayList<Contact>();

	   @Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The argument Bundle is reused and modified for every ScreenSlide created here, so
			// all of them share one Bundle object.
			bundle=getArguments();
			context=this.getContext();
			db=new DatabaseHandler(getActivity().getApplicationContext());
			// The questions whose IDs next and prev match to show the detail button.
			tempList=db.getAllContact();
	     }

	   @SuppressLint({ "ClickableViewAccessibility", "NewApi" })
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	view=inflater.inflate(R.layout.activity_question2, container, false);
	    	
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		sharedPreferences =getActivity().getSharedPreferences("MyPref", 
				Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		
		 db=new DatabaseHandler(getActivity().getApplicationContext());
		 // Defaults to 0 when nothing is stored yet; this is the question shown first.
		 int p1=sharedPreferences.getInt("position", 0);
		
		bundle.putString("category", category);
	    bundle.putString("message", test);
	    	
		ScreenSlide s=new ScreenSlide(p1);
		s.setArguments(bundle);
		FragmentManager fragmentManager=getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.que_frame, s).commit();
			
			next=(Button)view.findViewById(R.id.nextButton);
			prev=(Button)view.findViewById(R.id.prevButton);
			dButton=(ImageButton)view.findViewById(R.id.detailButton);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Example: stored position 99 gives inc 100, which is saved and shown. On the
					// next press, 100 is not below 100, so Result is opened instead.
					p=sharedPreferences.getInt("position", 0);
					FragmentManager fragmentManager=getFragmentManager();
					if(p<NUM_PAGES)
					{
					System.out.println(">>" + p);
					inc = p + 1;
					System.out.println(">>>" + inc);
					editor.putInt("position", inc).commit();
					
					bundle.putString("category", category);
				    bundle.putString("message", test);
					
					ScreenSlide s=new ScreenSlide(inc);
					s.setArguments(bundle);
					fragmentManager.beginTransaction().replace(R.id.que_frame, s).commit();
					}
					else
					{
						// Added to the back stack, so Back from the result list returns to this
						// screen.
						fragmentManager.beginTransaction().replace(R.id.content_frame, new Result())
						.addToBackStack(null).commit();
					}
				
			      // Only a contact whose ID equals inc changes the button: a non-null explanation
			      // shows it and stores the text, and a null one hides it. With no matching ID,
			      // the button keeps its previous state.
			      for (Contact cn : tempList) {
						
					   if(cn.getID()==inc&&cn.getExplanation()!=null)
					   {
						  
						   explaination=cn.getExplanation();
						   dButton.setVisibility(View.VISIBLE);
					   }
					   else if(cn.getID()==inc)
					   {
						   dButton.setVisibility(View.GONE);
					   }
					}
				      // A new shared adRequest is built on the 11th press, after which the count
				      // starts again from 0.
				      count++;
				     
					if(count>10)
				  	 {
						adRequest=new AdRequest.Builder().build();
						count=0;
				 	 }
					
				}

				

			});
			
			prev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					p=sharedPreferences.getInt("position", 0);
					
					// The position never drops below 1 through Prev: at 2 it moves to 1, and at 1
					// or 0 nothing is saved or replaced. In that case inc keeps its last value for
					// the scan below.
					if(p>1)
					{
					inc=p-1;
					editor.putInt("position", inc).commit();	
					
					
					bundle.putString("category", category);
				    bundle.putString("message", test);
					ScreenSlide s=new ScreenSlide(inc);
					s.setArguments(bundle);
					
					FragmentManager fragmentManager=getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.que_frame, s).commit();
					}
					 for (Contact cn : tempList) {
							
							   if(cn.getID()==inc&&cn.getExplanation()!=null)
							   {
								  
								   dButton.setVisibility(View.VISIBLE);
								   explaination=cn.getExplanation();
								   
							   }
							   else if(cn.getID()==inc)
							   {
								   dButton.setVisibility(View.GONE);
							   }
						}
					
					if(count>10)
				  	 {
				  		
				  		 count=0;
				 	 }
				}
			});
			
			
			// Swaps the button image while it is pressed. Returning false leaves the event
			// unconsumed, so the click listener still fires.
			next.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					if (event.getAction()==MotionEvent.ACTION_UP)
					{
						next.setBackgroundResource(R.drawable.next);
					}
					else if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						next.setBackgroundResource(R.drawable.next2);
					}
					
					
					return false;
				}
			});
			
			prev.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					if (event.getAction()==MotionEvent.ACTION_UP)
					{
						prev.setBackgroundResource(R.drawable.prev);
					}
					else if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						prev.setBackgroundResource(R.drawable.prev2);
					}
					
					
					return false;
				}
			});
			
			dButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 System.out.println("expppppppppp"+explaination);	
					 popupWindows(); 
							
					
				}
			});
			
		
			  loadAds(view);
			
			return view;
		}

	/**
	 * Uses a local request, so the static adRequest field is left unchanged.
	 */
	private void loadAds(View view) {
		 mAdView = (AdView)view.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.
					Builder()
			.build();
			mAdView.loadAd(adRequest);
	}
   
   public void popupWindows() {
	   
       LayoutInflater inflater = (LayoutInflater)
               getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

       ViewGroup container = (ViewGroup) view.findViewById(R.id.popup_element);
       View layout = inflater.inflate(R.layout.popup, container);


       // The popup takes two thirds of the screen in each direction, e.g. 720 × 1280 on a 1080 ×
       // 1920 display. The true flag makes it focusable.
       final PopupWindow pWindo = new PopupWindow(
               layout , (int) (width/1.5), (int) (height/1.5), true);

       // Anchored at the bottom-left of the window, offset 140 px across and 10 px up.
       pWindo.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, 140, 10);

       Button closeButton = (Button) layout.findViewById(R.id.btn_close_popup);
       TextView tv=(TextView)layout.findViewById(R.id.popup_text);

       // Shows the explanation from the last matching move; this is the text "null" if none has
       // been stored yet.
       tv.setText(">> "+explaination);
       closeButton.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {

               pWindo.dismiss();
           }
       });

   }




   
}
