/*
 * Application that prepares shared singletons when the process starts: preferences first, then the
 * cache factory, then a service start on first run, and finally the analytics tracker.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.cache.CacheFactory;
import com.peltelix.stickerswhatsapp.service.BootReceiver;
import com.peltelix.stickerswhatsapp.util.Preferences;

public class StickerApplication extends Application {
	private Tracker mTracker;

	/** 
	 * Gets the default {@link Tracker} for this {@link Application}. 
	 * @return tracker 
	 */ 
	synchronized Tracker getTracker() { 
		// Created lazily once; synchronized so concurrent callers cannot create two trackers.
		if (mTracker == null) { 
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this); 
			mTracker= analytics.newTracker(R.xml.app_tracker); 
		}
		return mTracker; 
	} 

	@Override
	public void onCreate() {
		super.onCreate();
		intialize(getApplicationContext());
	}

	private void intialize(Context context) { 
		// Must come first, because startServiceForFirstRun reads Preferences.getInstance.
		Preferences.initialize(context); 
		CacheFactory.init(context); 
		startServiceForFirstRun(context);
		getTracker();
	}
	public void startServiceForFirstRun(Context context) {
		Preferences prefs = Preferences.getInstance();
		// The service starts only when the preferences report a first run.
		if (prefs.isFirstRun()) {
			BootReceiver.startServiceIfNeeded(context);
		}
	}
}
