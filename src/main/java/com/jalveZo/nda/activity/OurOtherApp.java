package com.jalveZo.nda.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the store's list of this maker's apps (the store app, or the web page when no store app
 * takes the link) and finishes.
 */
public class OurOtherApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maker's apps share the package prefix, e.g. com.jalveZo.
        String maker = getPackageName().substring(0, getPackageName().lastIndexOf('.'));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + maker)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + maker)));
        }
        finish();
    }
}
