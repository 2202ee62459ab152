/*
 * Preference screen backed by a shared-preferences file named "preferences", which applies the
 * saved language when created and reacts to three keys while resumed. A language change saves and
 * applies the new locale, then restarts this screen without animation so its texts are redrawn.
 * Changing the grid layout or the floating icon setting closes the screen and opens WallActivity.
 * Each handled change sets RESULT_OK first.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.util.Preferences;

public class SettingActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {
	private SharedPreferences sp;
	private static String DEF_SHARE_USING = "com.whatsapp";
	private SystemConfiguration conf;

	/**
	 * Must equal the keys in R.xml.preferences; the language key comes from a string resource, the
	 * other two are literals.
	 */
	private String KEY_LANGUAGE;
	private String KEY_LAYOUT_GIRD;
	private String KEY_WHATSAPP_ICON;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);
		// Has to run before addPreferencesFromResource so the screen reads and writes the
		// "preferences" file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("preferences");
		addPreferencesFromResource(R.xml.preferences);
		KEY_LANGUAGE = getString(R.string.pref_key_change_language);
		KEY_LAYOUT_GIRD = "change_layout_grid";  
		KEY_WHATSAPP_ICON = "place_whatsapp_icon";
		conf = SystemConfiguration.getInstance(SettingActivity.this);
		//Change language
		conf.changeApplicationLanguage();
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionBackSelected = false;
		// The action-bar home button behaves like back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			actionBackSelected = true;
		} else {
			actionBackSelected =  super.onOptionsItemSelected(item);
		}
		return actionBackSelected;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		// Stop listening for preference changes
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		// Listen for preference changes while visible
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		super.onResume();
	}

	@Override 
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		if(key.equals(KEY_LANGUAGE)) {
			String curLanguage; 
			// Falls back to the currently configured language when the key has no value.
			curLanguage = pref.getString(KEY_LANGUAGE, SystemConfiguration.getInstance(getApplicationContext()).getLanguage());
			// setLanguage writes only when the value differs, so the setting is persisted for the
			// next process start.
			conf.setLanguage(curLanguage);
			conf.changeApplicationLanguage();
			setResult(RESULT_OK);
			// Finishing and starting a fresh instance inflates the screen again in the new locale;
			// the zero transition makes the swap look in place.
			finish();   
		    startActivity(new Intent(getApplicationContext(),SettingActivity.class));
			overridePendingTransition(0, 0);
		}else if (key.equals(KEY_LAYOUT_GIRD)) {   
			setResult(RESULT_OK);
			finish();
		    startActivity(new Intent(getApplicationContext(),WallActivity.class));
		    overridePendingTransition(0, 0);
		}else if(key.equals(KEY_WHATSAPP_ICON)){
			// Treated as enabled when the key has never been set.
			Boolean isShowIcon = pref.getBoolean(KEY_WHATSAPP_ICON, true);
			Preferences.getInstance().setIsFloatingWidgetEnabled(isShowIcon); 
			setResult(RESULT_OK);
			finish();
			startActivity(new Intent(getApplication(),WallActivity.class));
			overridePendingTransition(0, 0);
		}
	}
}
