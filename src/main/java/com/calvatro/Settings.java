/*
 * Builds the settings screen from the preference resource, gives the action bar a title and
 * background, and registers this activity as the click listener for the language and popup-time
 * list preferences. Its click handler checks the preference key but returns false whatever the
 * key.
 */
package com.calvatro;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
     // Sets theme to ActionBar
	     ActionBar mBar = getActionBar();
	     mBar.setTitle(R.string.setting);
	     mBar.setBackgroundDrawable(
	     getResources().getDrawable(R.drawable.actionbar_bg));
        
        addPreferencesFromResource(R.layout.settings);
        
        // ShowView reads the stored value under this language key and parses it as an integer.
        ListPreference lang = (ListPreference)findPreference("setting_activity_lang_1");
        ListPreference time = (ListPreference)findPreference("setting_popup_time_1");
        lang.setOnPreferenceClickListener(this);
        time.setOnPreferenceClickListener(this);
    }
    
    public boolean onPreferenceClick(Preference pref)
    {
        if(pref.getKey().equals("setting_activity_lang_1"))
        {
        }
        else if(pref.getKey().equals("setting_popup_time_1"))
        {
        }
        else
        {
        }
		// Returning false reports the click as not handled.
		return false;
	}
}
