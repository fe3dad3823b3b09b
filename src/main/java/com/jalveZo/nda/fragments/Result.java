/*
 * Lists every answered question with its correct answer, the chosen answer and a tick or a cross,
 * and shows the score. Answers are read as Contact rows from DatabaseHandler, where TrueAns and
 * Final hold the option numbers "1" to "4". The score comes from the "rightAns" and "atempt"
 * counters in "MyPref". The clear button nulls the chosen answer for IDs 0 to 99, resets both
 * counters and swaps in a fresh Result. The exit button ends the process.
 */
package com.jalveZo.nda.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveZo.nda.R;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ValidFragment", "NewApi"})
public class Result extends Fragment{

	int NUM_PAGES = 100;
	int start=0,end=0;
	
	// "---" stands for a chosen option number outside 1 to 4.
	String finalAnswer="---",explanation;
	int total = 0, atempt = 0;
	View view;
	Context context;
	ListView listResult;
	 TextView tx1,tx2;
	 DatabaseHandler db;
	 String category;
	 
	 SharedPreferences sharedPreferences;
		SharedPreferences.Editor editor;
	 
		HashMap<String,Object> map;
	
		Contact contact;
	 String[] idStrings=new String[100];
	   ArrayList<String> arrayList=new ArrayList<String>();
	   ArrayList<HashMap<String,Object>> myList=new ArrayList<HashMap<String,Object>>();
	   List<Contact> contactList=new ArrayList<Contact>();
	   String trueAnswer,test;
	   
	   List<Contact> tempList=new ArrayList<Contact>();
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getArguments();
		context=this.getContext();
		
		db=new DatabaseHandler(getActivity().getApplicationContext());
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		view=inflater.inflate(R.layout.activity_result, container, false);
		
		sharedPreferences =getActivity().getSharedPreferences("MyPref", 
				Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		 
		 listResult=(ListView)view.findViewById(R.id.listViewResult);
		 contact=new Contact();
		 db = new DatabaseHandler(getActivity().getApplicationContext());
		 tempList = db.getAllContact();
		for(Contact cn:tempList)
		{	
			int i=0;
			// Only questions with a chosen answer (Final not null) get a row.
			if(cn.getFinal()!=null)
			{	
				map=new HashMap<String,Object>();
				
			idStrings[i]=cn.getID()+"";
				
				// The option number is turned into its text. trueAnswer is a field and is not
				// reset for each row, so a number outside 1 to 4 keeps the text from the previous
				// row.
				if(cn.getTrueAns().equals("1"))
				{
					
					trueAnswer=cn.getAns1();
					
				}
				else if(cn.getTrueAns().equals("2"))
						{
					
					trueAnswer=cn.getAns2();
					
						}	
				else if(cn.getTrueAns().equals("3"))
				{
					
					trueAnswer=cn.getAns3();
					
				}
				
				else if(cn.getTrueAns().equals("4"))
				{
					
					trueAnswer=cn.getAns4();
					
				}
				
				 if(cn.getFinal().equals("1"))
				{
					 finalAnswer=cn.getAns1();
					 
					
				}
				else if(cn.getFinal().equals("2"))
						{
					finalAnswer=cn.getAns2();
						}	
				else if(cn.getFinal().equals("3"))
				{
					 finalAnswer=cn.getAns3();
				}
				
				else if(cn.getFinal().equals("4"))
				{
					 finalAnswer=cn.getAns4();
				}

				 else
				{
					finalAnswer="---";
				}
				
			
				map.put("id",cn.getID()+"");
				map.put("ans", cn.getTrueAns()+"."+trueAnswer);
				explanation=cn.getExplanation();
							
				
				// This compares the option strings, so a Final of "2" against a TrueAns of "2"
				// gets the tick. The displayed text is not compared.
				if(cn.getFinal().equals(cn.getTrueAns()))
						{
					map.put("img",R.drawable.ic_done_white_24dp_2x);
				}else
				{
					map.put("img",R.drawable.ic_clear_white_24dp_2x);
				}
				 map.put("fnl", cn.getFinal()+"."+finalAnswer);	
				 
				myList.add(map);
			}
			i++;
		}
		// The four keys are bound in order to the four view ids of the feedback row layout.
		ListAdapter list1=new SimpleAdapter(getActivity().getApplicationContext(), myList, R.layout.feedback,
				new String[]{"id","ans","img","fnl"},new int[]{R.id.FirstText,R.id.SecondText,R.id.ThirdText,R.id.FourthText});
		listResult.setAdapter(list1);
		
		
		total=sharedPreferences.getInt("rightAns", 0);
		
		atempt=sharedPreferences.getInt("atempt", 0);
		
		tx1=(TextView)view.findViewById(R.id.result2);
		tx2=(TextView)view.findViewById(R.id.result3);
		try {
			// The percentage uses integer division: 7 right out of 9 gives 700/9 = 77%. With no
			// attempts, dividing by zero throws ArithmeticException, which is caught, so the line
			// keeps its layout text.
			tx1.setText("Total Marks: " + total+"/"+atempt+" ( "+(total*100)/atempt+"%"+" ) ");
		} catch (Exception e) {

			e.printStackTrace();
		}

		tx2.setText("Total attempt: " + atempt+"/"+NUM_PAGES);
		
	Button clear=(Button)view.findViewById(R.id.imageButton1);
	Button exit=(Button)view.findViewById(R.id.imageButton2);
	
	inflater.inflate(R.layout.feedback, container, false);
	
	exit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ends the whole process, not just this screen.
			System.exit(0);
			
		}
	});
	
	
	clear.setTextColor(Color.BLACK);
	clear.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			clear.setTextColor(Color.WHITE);
			
			// IDs 0 to 99 are each written through db.updateContact with Final set to null,
			// reusing the one Contact object.
			for(int i=0;i<NUM_PAGES;i++)
			{
				
				
				contact.setID(i);
				contact.setFinal(null);
				db.updateContact(contact);
				clear.setTextColor(Color.GRAY);
				clear.setClickable(false);
			}
			
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					"Resetting All Answer", Toast.LENGTH_SHORT);
			toast.show();
			
			FragmentManager fragmentManager=getFragmentManager();
			// The replace runs later on the main thread, while the preference commit below is
			// synchronous. The new Result therefore reads the counters after they have been set to
			// 0.
			fragmentManager.beginTransaction().replace(R.id.content_frame, new Result()).commit();
			
			
			editor.putInt("rightAns", 0);
			editor.putInt("atempt",0);
			editor.commit();

			clear.setTextColor(Color.BLACK);
			clear.setClickable(true);
		}
	});
	
	 
		return view;
	}
	
	
}
