/*
 * Starts or stops the repeating alarm that runs StickerService, according to the floating-widget
 * setting in Preferences. startService schedules the alarm and also starts the service at once;
 * cancelService removes the alarm and stops the service.
 */
package com.peltelix.stickerswhatsapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltelix.stickerswhatsapp.util.Preferences;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Preferences pre = Preferences.getInstance();
		// On the first broadcast after install this only clears the first-run flag, so nothing is
		// scheduled until a later broadcast or a direct call to startServiceIfNeeded.
		if (pre.isFirstRun()) {
			//this is first run after first install
			pre.setIsFirstrun(false);
		} else {
			// start service normally
			BootReceiver.startServiceIfNeeded(context);
		}
	}

	public static void startServiceIfNeeded(Context context) {
		if (Preferences.getInstance().isFloatingWidgetEnabled()) {
			BootReceiver.startService(context);
		} else {
			BootReceiver.cancelService(context);
		}
	}

	public static void cancelService(Context context) {
		// Uses the same request code and intent as startService, so AlarmManager matches this
		// PendingIntent and cancels that alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 
				0,
				new Intent(context, StickerService.class), 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		context.stopService(new Intent(context, StickerService.class));

	}

	public static void startService(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, 1);
		PendingIntent pendingIntent = PendingIntent.getService(context, 
				0,
				new Intent(context, StickerService.class), 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// First firing is one second from now, then roughly every 2000 ms; RTC does not wake the
		// device, and inexact repeating lets the system shift firings.
		alarmManager.setInexactRepeating(AlarmManager.RTC, calendar
				.getTimeInMillis(), 2 * 1000L,
				pendingIntent);
		context.startService(new Intent(context, StickerService.class));
	}

}
