/*
 * Base activity that forwards its resume and pause to a list of child views, subscribing itself as
 * their observer only while resumed so events from children reach update. It keeps a static
 * visibility flag, passes Serializable values through intent extras, launches action intents only
 * when some activity can handle them, and asks the media scanner to index a file. Every launch
 * through startActivityForResult gets the reorder-to-front flag.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.component.view.BaseView;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements Observer {

	public static final String EXTRA_COMMAND="command"; 

	/**
	 * Static, so one value shared by every instance and also written by BaseFragmentActivity; it
	 * reflects the last onResume or onPause of any of them.
	 */
	public static boolean isVisible;

	/**
	 * Children only drive observer subscription and onResume/onPause forwarding; nothing here
	 * draws them.
	 */
	private ArrayList<BaseView> _views = new ArrayList<BaseView>();

	public BaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does not subscribe; the view starts sending events at the next onResume, so a view added
	 * while already resumed stays silent until then.
	 */
	public void addChild(BaseView view) {
		_views.add(view);
	}

	/**
	 * Pass true when adding while already resumed, so events flow without waiting for the next
	 * onResume.
	 */
	public void addChild(BaseView view, boolean addObserverImmediately) {
		_views.add(view);
		if (addObserverImmediately) {
			view.addObserver(this);
		}
	}

	public void removeChild(BaseView view) {
		_views.remove(view);
	}

	/**
	 * Without the flag the activity keeps observing the view, because onPause only unsubscribes
	 * views still in the list.
	 */
	public void removeChild(BaseView view, boolean deleteObserverImmediately) {
		_views.remove(view);
		if (deleteObserverImmediately) {
			view.deleteObserver(this);
		}
	}

	/**
	 * Empty; subclasses override to react to events from their children.
	 */
	@Override
	public void update(Observable observable, SotatekEvent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BaseView view : _views) {
			view.addObserver(this);
			view.onResume();
		}
		isVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BaseView view : _views) {
			view.deleteObserver(this);
			view.onPause();
		}
		isVisible = false;
	}

	public void putIntentExtra(Intent intent, String string, Serializable data){
		intent.putExtra(string, data);
	}

	public Object getIntentExtra(Intent intent, String string){
		return intent.getSerializableExtra(string);
	}

	public Object getExtra(String string) {
		return getIntentExtra(getIntent(), string);
	}

	protected void startResourceActivity(Intent intent) {
		// A request code of -1 launches without delivering a result to onActivityResult.
		startResourceActivity(intent, -1);
	}

	protected void startResourceActivity(Intent intent, int requestCode) {
		String action = intent.getAction();
		// Intents without an action are started directly; an action intent that no activity
		// resolves is skipped silently.
		if (TextUtils.isEmpty(action) || isIntentAvailable(this, intent)) {
			startActivityForResult(intent, requestCode);
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the same set an
		// implicit start would use.
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	protected void addImageToGallery(String filepath){  
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		File f = new File(filepath);  
		// The file Uri marks the path the media scanner should index so gallery apps can list it.
		Uri contentUri = Uri.fromFile(f);  
		mediaScanIntent.setData(contentUri);  
		sendBroadcast(mediaScanIntent);  
	}  

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// OR keeps the caller's flags; reorder-to-front brings an existing instance forward
		// instead of stacking a new one.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
