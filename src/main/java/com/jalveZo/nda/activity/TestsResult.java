/*
 * Shows the results for one slice of a question category. onCreate reads the category, "start" and
 * "end" from the launching intent and loads the category's questions from DatabaseHandler. It
 * copies those with index in [start, end) into tempList and their IDs into idList. initialize then
 * turns each answered question into a list row, and fills the score lines from the "rightAns" and
 * "atempt" counts in the "MyPref" preferences. The share button renders the i1 layout to an image
 * once storage write permission is held, and clear resets stored answers and counters.
 */
package com.jalveZo.nda.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveZo.nda.R;
import com.jalveZo.nda.models.Contact;
import com.jalveZo.nda.utils.DatabaseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestsResult extends AppCompatActivity {
	/**
	 * sharedPreferences ("MyPref") holds the score counters read in initialize and reset in clear,
	 * plus a saved "position"; pref1 is "MyPref1" with its own editor.
	 */
	SharedPreferences sharedPreferences, pref1;
	ListView listResult;
	SharedPreferences.Editor editor, editor1;
	Intent intent;
	Button btn_clear, exit;
	int start = 0, end = 0;
	int total = 0;
	int atempt = 0;
	TextView tx1, tx2;
	/**
	 * Fixed denominator of the attempt line, whatever the size of the slice.
	 */
	int NUM_PAGES = 30;
	/**
	 * Text shown as the chosen answer when the stored final code is not "1" to "4".
	 */
	String finalAnswer = "---";

	Bundle bundle = new Bundle();
	String trueAnswer, explanation, test;
	ImageView imbBack;
  /**
   * Built during field initialization with this activity as context, before onCreate runs.
   */
  DatabaseHandler db = new DatabaseHandler(this);
	HashMap<String, Object> map;
	String[] idStrings = new String [1000];
	/**
	 * Row maps for the SimpleAdapter, one per answered question, keyed "id", "ans", "img" and
	 * "fnl".
	 */
	ArrayList<HashMap<String, Object>> myList = new ArrayList<HashMap<String, Object>>();
	List <Contact> contactList = new ArrayList<Contact>();
	List <Contact> tempList = new ArrayList<Contact>();
	List <Integer> idList = new ArrayList<Integer>();
	int height, width;

	ImageView share_btn;
	LinearLayout i1;
	Contact contact;
	String category;
	int savedPosition;
 
	Boolean showAds=true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tests_result);

		sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

		editor = sharedPreferences.edit();
		savedPosition = sharedPreferences.getInt("position", 0);
		pref1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
		editor1 = pref1.edit();
		intent = getIntent();
		category = intent.getStringExtra(this.getString(R.string.category));
		test = intent.getStringExtra("test");
		start = intent.getIntExtra("start", 0);
		end = intent.getIntExtra("end", 0);
		contactList = db.getQuestions(category);
		// The loop stops at end or at the list size, whichever comes first: start 20 and end 40
		// with 25 questions copies indices 20 to 24.
		for(int i=start;i<end & i< contactList.size();i++){
			tempList.add(contactList.get(i));
			idList.add(contactList.get(i).getID());
		}
		// initialize reads tempList and idList, so it must run after the copy loop.
		initialize();

		handleEventTrackingAnalytics("Result activity","result");
		handleScreenTrackingAnalytics("test result");

		loadAds();
	}

	private void loadAds() {

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.e("adlistner", "closed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("adlistner", "fail" + errorCode);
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

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		showAds=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		showAds=false;
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first; the shared interstitial is then shown only if it has
		// finished loading.
		super.onBackPressed();
		if (ParseApplication.mInterstitialAd.isLoaded()) {
			ParseApplication.mInterstitialAd.show();
		}
	}

	/**
	 * Sets the tracker's screen name to the category, then sends an event hit with that category
	 * and action.
	 */
	private void handleEventTrackingAnalytics(String category,String action){
		ParseApplication application = (ParseApplication)getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(category);
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.build());
	}private void handleScreenTrackingAnalytics(String ScreenName){
		// Sends a screen view hit after setting the screen name on the application's default
		// tracker.
		ParseApplication application = (ParseApplication)getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(ScreenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	public void initialize(){
		listResult = (ListView) findViewById(R.id.listViewResult);
		tx1 = (TextView) findViewById(R.id.result2);
		tx2 = (TextView) findViewById(R.id.result3);
		btn_clear = (Button)this.findViewById(R.id.imageButton1);
		exit=(Button) this.findViewById(R.id.imageButton2);
		imbBack = (ImageView) findViewById(R.id.imBackFromResult);
		contact = new Contact();

		// Questions whose stored final answer is null were never answered and get no row.
		for(int h = 0 ;h < tempList.size();h++){
			int i=0;
				if (tempList.get(h).getFinal() != null){

					map = new HashMap<String, Object>();
					idStrings[i] = tempList.get(h).getID()+"";
					// trueAnswer is a field, so a correct-answer code outside "1" to "4" leaves
					// the previous row's text in place.
					if(tempList.get(h).getTrueAns().equals("1"))
						trueAnswer = tempList.get(h).getAns1();
					else if(tempList.get(h).getTrueAns().equals("2"))
						trueAnswer = tempList.get(h).getAns2();
					else if(tempList.get(h).getTrueAns().equals("3"))
						trueAnswer = tempList.get(h).getAns3();
					else if(tempList.get(h).getTrueAns().equals("4"))
						trueAnswer = tempList.get(h).getAns4();

					if(tempList.get(h).getFinal().equals("1"))
						finalAnswer = tempList.get(h).getAns1();
					else if(tempList.get(h).getFinal().equals("2"))
						finalAnswer = tempList.get(h).getAns2();
					else if(tempList.get(h).getFinal().equals("3"))
						finalAnswer = tempList.get(h).getAns3();
					else if(tempList.get(h).getFinal().equals("4"))
						finalAnswer = tempList.get(h).getAns4();
					else
						finalAnswer = "---";

					// Row number is the question's 1-based position in the slice, found through
					// idList, so the third question copied shows "3" even if earlier ones had no
					// row.
					map.put("id", (idList.indexOf(tempList.get(h).getID())+1)+"");
					map.put("ans", tempList.get(h).getTrueAns()+"."+ trueAnswer);
					explanation = tempList.get(h).getExplanation();

					// Stored and correct answer codes are compared as strings; equal codes get the
					// done icon, anything else the clear icon.
					if (tempList.get(h).getFinal().equals(tempList.get(h).getTrueAns())){
						map.put("img", R.drawable.ic_done_white_24dp_2x);
					}
					else{
						map.put("img", R.drawable.ic_clear_white_24dp_2x);
					}
					// Shows the chosen code, a dot and its answer text, for example code "3"
					// followed by the text of Ans3.
					map.put("fnl", tempList.get(h).getFinal()+"."+ finalAnswer);
					myList.add(map);
				}
			i=i+1;
		}
		System.out.println("mylist-"+myList.size());

		// The four keys map in order to the four view ids of the feedback row layout.
		ListAdapter list1 = new SimpleAdapter(getApplicationContext(), myList,
				R.layout.feedback, new String[] { "id", "ans", "img", "fnl" },
				new int[] { R.id.FirstText, R.id.SecondText, R.id.ThirdText ,R.id.FourthText});

		listResult.setAdapter(list1);

		total = sharedPreferences.getInt("rightAns", 0);
		atempt = sharedPreferences.getInt("atempt", 0);
		// Integer arithmetic: 7 right out of 9 attempts gives 700 / 9 = 77%. When atempt is 0 the
		// division throws ArithmeticException, which is caught, so tx1 keeps its earlier text.
		try {
			tx1.setText("Total Marks: " + total + "/" + atempt + " ( " + total
					* 100 / atempt + "% ) ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tx2.setText("Total attempt: " + atempt + "/" + NUM_PAGES);
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clear();
			}
		});
		i1= (LinearLayout)this.findViewById(R.id.i1);

		share_btn=(ImageView)findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermission();
			}
		});
		imbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void checkPermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Request code 1 links this request to the matching case in onRequestPermissionsResult; if
		// permission is already held, sharing starts at once.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		else
			callMethod();
	}

	private void callMethod() {
		//converting linear layout into bitmap and sharing it
		Bitmap mBitmap = TestsResult.getBitmapFromView(i1);
		// insertImage writes the bitmap into the media store and returns its content URI as a
		// string, which the share intent carries.
		String path = MediaStore.Images.Media.insertImage(TestsResult.this.getContentResolver(), mBitmap, "Image Description", null);
		//storing this image in content resolver and getting path of image
		Uri uri = Uri.parse(path);
		//share intent to share bitmap image here
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share result"));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only request code 1 is handled, and sharing goes on only when the first result is
		// granted; a denial does nothing.
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callMethod();
				}
		}
	}

	//creating bitmap from layout
	public static Bitmap getBitmapFromView(View view) {
		// The bitmap matches the view's current laid-out size; the background, or white if there
		// is none, is drawn before the view's own content.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Resets stored answers through resetResultContact with a fresh Contact whose final answer is
	 * null. It then zeroes both counters with commit, which writes synchronously, and shows zeroed
	 * score text; myList keeps its rows, though the list is detached.
	 */
	public void clear() {
		listResult.setAdapter(null);
		btn_clear.setTextColor(Color.WHITE);
		contact.setFinal(null);
		db.resetResultContact(contact);

		Toast.makeText(getApplicationContext(), "Resetting All Answer",	Toast.LENGTH_SHORT).show();
		editor.putInt("rightAns", 0);
		editor.putInt("atempt", 0);
		editor.commit();
		tx1.setText("Total Marks: 0/0 ( 0% ) ");
		tx2.setText("Total attempt: 0/" + NUM_PAGES);
	}


}
