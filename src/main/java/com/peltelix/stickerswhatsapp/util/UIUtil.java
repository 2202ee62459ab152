/*
 * Shows short toasts for errors, from a string or a string resource id, and long toasts for debug
 * messages.
 */
package com.peltelix.stickerswhatsapp.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {
	public static void showToastError(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastError(Context context, int messageResultId) {
		Toast.makeText(context, messageResultId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastDebug(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
