package com.cylerel.abnews.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.cylerel.abnews.R;

/**
 * Edits the preferences that the stream request and the article screen read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
