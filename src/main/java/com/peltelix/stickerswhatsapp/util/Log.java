/*
 * Wraps android.util.Log with the fixed tag Constant.DEBUG_TAG, and every method drops its message
 * when Constant.DEBUG is false.
 */
package com.peltelix.stickerswhatsapp.util;

public class Log {
	public static void d(String msg) {
		if (Constant.DEBUG) {
			android.util.Log.d(Constant.DEBUG_TAG, msg);
		}
	}

	public static void d(String msg, Throwable throwable) {
		if (Constant.DEBUG) {
			android.util.Log.d(Constant.DEBUG_TAG, msg, throwable);
		}
	}	
	
	public static void e(String msg) {
		if (Constant.DEBUG) {
			android.util.Log.e(Constant.DEBUG_TAG, msg);
		}
	}

	public static void e(String msg, Throwable throwable) {
		if (Constant.DEBUG) {
			android.util.Log.e(Constant.DEBUG_TAG, msg, throwable);
		}
	}
	
	public static void i(String msg) {
		if (Constant.DEBUG) {
			android.util.Log.i(Constant.DEBUG_TAG, msg);
		}
	}
	
	
	
	/**
	 * Logs all elements on one debug line, each wrapped in angle brackets: {"a", "b"} becomes
	 * "<a><b>", and a null element prints as "null".
	 */
	public static void dump(String[] str) {
		if (Constant.DEBUG) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < str.length; i++) {
				s.append("<").append(str[i]).append(">");	
			}
			
			android.util.Log.d(Constant.DEBUG_TAG, s.toString());
		}
	}

}
