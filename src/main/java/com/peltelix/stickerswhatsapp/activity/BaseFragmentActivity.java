/*
 * Support-library counterpart of BaseActivity with the same child-view observer lifecycle, extra
 * helpers and guarded launching, differing in a few ways. The flagged addChild and removeChild
 * also resume or pause the view, not just subscribe it. onActivityResult subscribes and resumes
 * every child again, and every launch through startActivityForResult calls the onActivityChanged
 * hook afterwards. It writes BaseActivity.isVisible, setting it before the children are touched
 * rather than after.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.component.view.BaseView;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements Observer {

	public static final String EXTRA_COMMAND="command"; 

	/**
	 * Views registered through addChild; the same list drives onResume, onPause and
	 * onActivityResult.
	 */
	private ArrayList<BaseView> _views = new ArrayList<BaseView>();

	public BaseFragmentActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void addChild(BaseView view) {
		_views.add(view);
	}

	public void addChild(BaseView view, boolean addObserverImmediately) {
		_views.add(view);
		if (addObserverImmediately) {
			view.addObserver(this);
			// Resuming here matters because a view added while the activity is already resumed
			// would otherwise miss onResume until the next cycle.
			view.onResume();
		}
	}

	public void removeChild(BaseView view) {
		_views.remove(view);
	}

	public void removeChild(BaseView view, boolean deleteObserverImmediately) {
		_views.remove(view);
		if (deleteObserverImmediately) {
			view.deleteObserver(this);
			// Pausing mirrors addChild, so a view removed mid-session is not left in its resumed
			// state.
			view.onPause();
		}
	}

	@Override
	public void update(Observable observable, SotatekEvent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before children resume, so a child that reads the flag in its own onResume sees
		// true.
		BaseActivity.isVisible = true;
		for (BaseView view : _views) {
			view.addObserver(this);
			view.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before children pause, so they already see the activity as hidden.
		BaseActivity.isVisible = false;
		for (BaseView view : _views) {
			view.deleteObserver(this);
			view.onPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The platform calls onActivityResult just before onResume, so children receive
		// addObserver and onResume here and again in the onResume that follows.
		for (BaseView view : _views) {
			view.addObserver(this);
			view.onResume();
		}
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
		startResourceActivity(intent, -1);
	}

	protected void startResourceActivity(Intent intent, int requestCode) {
		String action = intent.getAction();
		// Empty action starts directly; an intent that nothing resolves is silently skipped.
		if (TextUtils.isEmpty(action) || isIntentAvailable(this, intent)) {
			// Reaches the override below, so the hook runs for these launches too.
			startActivityForResult(intent, requestCode);
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one default-category activity matches.
		return list.size() > 0;
	}

	protected void addImageToGallery(String filepath){  
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		File f = new File(filepath);  
		Uri contentUri = Uri.fromFile(f);  
		mediaScanIntent.setData(contentUri);  
		sendBroadcast(mediaScanIntent);  
	}  

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivityForResult(intent, requestCode);
		// Runs after the launch is requested, not after the new activity appears.
		onActivityChanged();
	}
	
	/**
	 * Empty by default; subclasses override it to react whenever another activity is launched from
	 * here.
	 */
	protected void onActivityChanged(){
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
