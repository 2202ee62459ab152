/*
 * Service that shows a launcher icon in a window over other apps from onCreate until onDestroy.
 * onCreate builds the ImageView, gives it a click listener that starts WallActivity, and adds it
 * to the WindowManager. onDestroy removes that same view through the shared windowManager and
 * chatHead fields.
 */
package com.peltelix.stickerswhatsapp.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.activity.WallActivity;

/**
 * Floating icon over other apps while the service runs. Tapping it opens the wall in a new task.
 * The icon is added in onCreate, so repeated starts add no second one.
 */
public class ChatHeadService extends Service {
	private WindowManager windowManager;
	private ImageView chatHead;

	@Override
	public IBinder onBind(Intent intent) {
		// Null means the service cannot be bound and runs only through start requests.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.ic_launcher);
		chatHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChatHeadService.this, WallActivity.class);
				// Needed because the activity is started from a service context, which has no task
				// of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// Sized to the icon, as a phone-type overlay that never takes focus, so key input keeps
		// going to the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(chatHead, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		windowManager.removeView(chatHead);
	}
}
