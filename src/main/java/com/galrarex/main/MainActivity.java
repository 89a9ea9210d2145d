/*
 * Passes this activity to init on BusinessAd's shared instance, right after the base Activity's
 * own onCreate has run.
 */
package com.galrarex.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's launcher activity: it starts the ad layer before anything else.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusinessAd.getInstance().init(this);
    }
}
