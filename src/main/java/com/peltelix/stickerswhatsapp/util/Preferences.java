/*
 * Singleton over a private SharedPreferences file holding two booleans, the first-run flag and the
 * floating-icon switch. Each is read with a default of true and written with a synchronous commit.
 */
package com.peltelix.stickerswhatsapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App flags kept in the private "settings" preferences file. initialize must run before
 * getInstance.
 */
public class Preferences {
	private static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_FLOATING_WIDGET_ENABLED = "floating_widget_enabled";

	private static Preferences instance;

	private SharedPreferences prefs;

	private Preferences(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Each call replaces the instance; until the first call, getInstance returns null.
	 */
	public static void initialize(Context context) {
		instance = new Preferences(context);
	}

	public static Preferences getInstance() {
		return instance;
	}

	public boolean isFirstRun() {
		return prefs.getBoolean(KEY_FIRST_RUN, true);
	}

	public void setIsFirstrun(boolean isFirstRun) {
		prefs.edit().putBoolean(KEY_FIRST_RUN, isFirstRun).commit();
	}

	/**
	 * An unset value means the icon is shown.
	 */
	public boolean isFloatingWidgetEnabled() {
		return prefs.getBoolean(KEY_FLOATING_WIDGET_ENABLED, true);
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed for putBoolean.
	 */
	public void setIsFloatingWidgetEnabled(Boolean enabled) {
		prefs.edit().putBoolean(KEY_FLOATING_WIDGET_ENABLED, enabled).commit();
	}
}
