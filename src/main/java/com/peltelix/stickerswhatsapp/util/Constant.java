/*
 * Holds app-wide constants; DEBUG gates every Log call, and CATEGORY_RECENT identifies the recent
 * category.
 */
package com.peltelix.stickerswhatsapp.util;

public class Constant {
	public static final boolean DEBUG = true;
	public static final String CATEGORY_RECENT = "Recent";
	public static final String APP_FOLDER = ".stickerswhatsapp";
	public static final String DEBUG_TAG = "stickerswhatsapp";
	public static final int MAX_RECENT_IMAGES = 50;
}
