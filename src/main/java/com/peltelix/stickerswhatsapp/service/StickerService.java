/*
 * Decides on each start whether the ChatHeadService overlay should run: it is started only when
 * the floating widget is enabled and a package containing "com.whatsapp" is in the foreground, and
 * stopped otherwise. The foreground package comes from usage stats when usage access is granted,
 * from the running-process list when it is not, and from the running-task list before Lollipop.
 * BootReceiver's repeating alarm restarts this service every few seconds, so the check repeats.
 */
package com.peltelix.stickerswhatsapp.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.peltelix.stickerswhatsapp.util.ChatHeadService;
import com.peltelix.stickerswhatsapp.util.Log;
import com.peltelix.stickerswhatsapp.util.Preferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerService extends Service {

	/**
	 * Orders usage stats most recent first; the one instance made at construction is reused for
	 * every query.
	 */
	private RecentUseComparator mRecentComp ;

	public StickerService() {
		mRecentComp = new RecentUseComparator();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	String getTopPackage() {
		String topPackageName;
		long time = System.currentTimeMillis();

		UsageStatsManager mUsageStatsManager = (UsageStatsManager) this
				.getSystemService(Context.USAGE_STATS_SERVICE);

		// Asks for stats within the last 1000 ms; a null or empty list makes the result null.
		List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
				UsageStatsManager.INTERVAL_BEST, time - 1000, time);

		if (null == stats) {
			topPackageName = null;
		} else {
			if (stats.size() == 0) {
				topPackageName = null;
			} else {
				Collections.sort(stats, mRecentComp);

				// first element is top activity
				topPackageName = stats.get(0).getPackageName();
			}
		}
		return topPackageName;
	}

	public boolean isWhatsappInForground() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String topPackageName;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Without usage access, the first running process is used instead of usage stats. From
			// API 22 that list holds only this app, or is null, so WhatsApp is then not seen.
			if (needPermissionForBlocking(getApplicationContext())) {
				List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
				topPackageName = processes == null ? null : processes.get(0).processName;
			} else {
				topPackageName = getTopPackage();
			}

		} else {
			// < 21
			topPackageName = mActivityManager.getRunningTasks(1).get(0).baseActivity
					.getPackageName();
		}

		// Substring match, so any package name containing "com.whatsapp" counts; a null name
		// counts as not in the foreground.
		if (topPackageName != null && topPackageName.contains("com.whatsapp") ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start, including each alarm firing, so the overlay is shown or hidden
		// afresh each time.
		if(Preferences.getInstance().isFloatingWidgetEnabled() && isWhatsappInForground()){
			startService(new Intent(this, ChatHeadService.class));
			Log.e("show shortcut");
		}else{
			stopService(new Intent(this, ChatHeadService.class));
			Log.e("hide shortcut");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	static class RecentUseComparator implements Comparator<UsageStats> {
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public int compare(UsageStats lhs, UsageStats rhs) {
			// Descending by lastTimeUsed: lhs at 500 and rhs at 300 gives -1, so lhs sorts first;
			// equal times give 0.
			return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1
					: (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean needPermissionForBlocking(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(
					AppOpsManager.OPSTR_GET_USAGE_STATS,
					applicationInfo.uid, applicationInfo.packageName);
			return (mode != AppOpsManager.MODE_ALLOWED);
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

}
