package com.norlevia.flashlight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen showing the app's name and version, opened from the main screen's menu. The manifest
 * names MainActivity as its parent, which gives it the up arrow.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
