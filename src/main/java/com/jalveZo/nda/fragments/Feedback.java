/*
 * Collects a name, email address and feedback text, checks them, and posts them to the server
 * through AppRestClient when a network connection exists. onCreateView builds the form, wires the
 * send button, sends analytics hits and loads the banner ad. The send path goes from the click
 * handler through isValidEmail and isInternetAvailable to sendFeedBack, whose response handler
 * owns the progress dialog. The field showAds is shared by loadFullAs and the pause and destroy
 * callbacks, and decides whether an interstitial that finishes loading is still shown.
 */
package com.jalveZo.nda.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalveZo.nda.R;
import com.jalveZo.nda.utils.AppRestClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.parse.ParseApplication;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Feedback extends Fragment {
    View view;
    EditText name,msg,email;

private ProgressDialog progressDialog;

    //Create instance variables
    InterstitialAd mInterstitialAd;
    /**
     * Set true when loadFullAs starts a load and false in onPause and onDestroy, so an
     * interstitial that finishes loading after the user has left is not shown.
     */
    Boolean showAds = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // The view is not attached here (attachToRoot false) because the fragment manager adds the
        // returned view to the container itself.
        view =inflater.inflate(R.layout.activity_feedback, container, false);

        name=(EditText) view.findViewById(R.id.editText1);
              msg=(EditText) view.findViewById(R.id.editText3);
        email=(EditText) view.findViewById(R.id.editText2);
        Button btn01=(Button)view.findViewById(R.id.button1);
        btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order and only the first failure is flagged: with an
                // empty name and a badly formed email, only the name field shows an error. The
                // network is checked last, so no request is made for a form that fails validation.
                if(name.getText().toString().isEmpty())
                {
                    name.setError("Please Enter Your name.");
                }
                else if(email.getText().toString().isEmpty())
                {
                    email.setError("Please Enter Your Email.");
                }
                else if(msg.getText().toString().isEmpty())
                {
                    msg.setError("Please Enter Feedback details.");
                }
                else if(!isValidEmail(email.getText().toString()))
                {
                    email.setError("Enter Valid Email.");
                }
                else if(isInternetAvailable()) {
                    sendFeedBack();
                }
                    else
                {
                    Toast.makeText(getActivity(),"Internet is not available ! Please check network connection.",Toast.LENGTH_SHORT).show();
                }

               



            }
        });
        // These hits are sent each time the fragment's view is created, not once per fragment
        // instance.
        handleEventTrackingAnalytics("feedback activity","feedback");
        handleScreenTrackingAnalytics("feedbak");
        loadAds();
        return  view;
    }

    private void loadAds() {
        // Assumes the inflated layout has an AdView with this id; the request carries no targeting
        // options.
        AdView mAdView = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Every callback here only logs under the tag "adlistner"; a failed load logs its error
        // code, e.g. "fail3".
        mAdView.setAdListener(new AdListener() {

                                  public void onAdClosed() {
                                      // Code to be executed when the ad is closed.
                                      super.onAdClosed();

                                      Log.e("adlistner","closed");

                                  }

                                  public void onAdFailedToLoad(int errorCode) {
                                      // Code to be executed when an ad request fails.
                                      super.onAdFailedToLoad(errorCode);
                                      Log.e("adlistner","fail"+errorCode);

                                  }

                                  public void onAdLeftApplication() {
                                      // Code to be executed when the user has left the app.
                                      super.onAdLeftApplication();

                                      Log.e("adlistner","left");

                                  }

                                  public void onAdOpened() {
                                      // Code to be executed when the ad is displayed.
                                      super.onAdOpened();
                                      Log.e("adlistner","open");

                                  }


                                  public void onAdLoaded() {
                                      super.onAdLoaded();
                                      Log.e("adlistner","load");

                                  }
                              }
        );
    }

    /**
     * Builds a new interstitial on each call with the unit id from the string resource. The ad is
     * shown from onAdLoaded, only if showAds is still true and isLoaded confirms a loaded ad.
     */
    private void loadFullAs() {
        showAds = true;
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if(showAds && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending interstitial from appearing once this screen is in the background.
        showAds = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showAds = false;
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void handleEventTrackingAnalytics(String category,String action) {
        // The cast requires the app's Application class to be ParseApplication. The screen name is
        // set before the event is sent, so the event is reported under the category string.
        ParseApplication application = (ParseApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(category);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());


    }private void handleScreenTrackingAnalytics(String ScreenName) {
        ParseApplication application = (ParseApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // The screen name stays set on the shared tracker, so later hits from it carry this name
        // until another screen sets its own.
        mTracker.setScreenName(ScreenName);

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }



    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    private void sendFeedBack(){

    // The toasts use the application, because the answer may come after this screen is gone.
    final Context context = getActivity().getApplicationContext();
    // The three fields are sent as typed, without trimming, under the keys name, email and
    // details.
    RequestParams params=new RequestParams();
        params.add("name",name.getText().toString());
        params.add("email",email.getText().toString());
        params.add("details",msg.getText().toString());
        //setting up, post request

        //ajax call: post method
        AppRestClient.post(params, new JsonHttpResponseHandler() {


            // The dialog is created only when the request starts. The handlers below dismiss this
            // same field, as does onDestroy when the screen goes first.
            @Override
            public void onStart() {
                // called before request is started

                    progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...");
                }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                progressDialog.dismiss();
                Toast.makeText(context, "Your feedBack send successfully! Thanks.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // The two onFailure overloads cover an error body that parses as a JSON object and
                // one that comes back as a plain string. Both dismiss the dialog only if it is
                // still showing and show the same retry message.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Please Try Again! Check Your Connection!!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Please Try Again! Check Your Connection!!", Toast.LENGTH_SHORT).show();

            }
            

        });




    }



    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false. A true result does not
     * prove that the server can be reached.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        else {
            return false;
        }
    }
}
