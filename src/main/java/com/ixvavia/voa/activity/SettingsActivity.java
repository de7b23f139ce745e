package com.ixvavia.voa.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.ixvavia.voa.urdu.lite.R;

/**
 * The font size and "download images" preferences, kept in the default shared preferences.
 * NewsFeedActivity hears each change and reloads its lists.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
