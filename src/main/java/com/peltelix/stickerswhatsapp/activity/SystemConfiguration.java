/*
 * Process-wide holder of the app language code, stored under "language" in a private preferences
 * file named after the package and defaulting to the device locale's language.
 * changeApplicationLanguage pushes the held code into the default Locale and into the resources of
 * the context captured at first creation; setLanguage saves a new code but does not apply it.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Locale;

public class SystemConfiguration {
	
	private String language;
	private boolean pendingLanguageChange;

	@SuppressWarnings("unused")
	private PackageManager pm;

	
	private static SystemConfiguration instance;

	private SharedPreferences prefs;
	private Context context;

	private SystemConfiguration(Context con) {
		context = con;
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
		language = prefs.getString("language", getDefaultLanguage());
		pendingLanguageChange = false;
		pm = context.getPackageManager();
	}

	private static String getDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Not synchronized; the context from the first call is kept for the process lifetime and later
	 * arguments are ignored.
	 */
	public static SystemConfiguration getInstance(Context con) {
		if (instance == null) {
			instance = new SystemConfiguration(con);
		}
		
		return instance;
	}

	public void changeApplicationLanguage() {
		// A code such as "fr" becomes a language-only Locale, also made the JVM default.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;

		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
	
	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		// Equal values skip the write; commit saves synchronously before returning.
		if (!this.language.equals(language)) {
			this.language = language;
			Editor editor = prefs.edit();
			editor.putString("language", language);
			editor.commit();
			pendingLanguageChange = true;
		}
	}
}
