/*
 * Activity built around a SlideView, reacting to events from its child views through update. It
 * toggles the left view, switches the slide gesture on or off, opens a chosen category in the
 * center view and starts the settings screen. Back first returns to the center view; at the task
 * root it exits only on a second press within DOUBLE_BACK_TIME. _slideView is used without a null
 * check in update, so it must be assigned before any child event arrives.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.component.UI.SlideView;
import com.peltelix.stickerswhatsapp.data.Category;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;
import com.peltelix.stickerswhatsapp.util.UIUtil;

public class SlideActivity extends BaseFragmentActivity implements Observer, OnClickListener {
	/**
	 * Milliseconds allowed between two back presses for the second to exit.
	 */
	public static final long DOUBLE_BACK_TIME = 2000L; 

	/**
	 * Time of the last back press, used for the press-again-to-quit check
	 */
	protected long _lastBackPressed;

	/**
	 * getCurrentView is treated as -1 while the center view is showing; any other value means a
	 * side view is open.
	 */
	protected SlideView _slideView;

	private LayoutInflater _inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public void initialize() {
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		// The parent implementation is empty; the call keeps any future base handling.
		super.update(observable, event);
		switch (event.getCommand()) {
		case SHOW_LEFT_VIEW:
			// Acts as a toggle: from the center it opens the left view, from any other view it
			// returns to the center.
			if(_slideView.getCurrentView() == -1){
				_slideView.showLeftView();
			}else{
				_slideView.showCenterView();
			}
			break;
		case ENABLE_SLIDE_GESTURE:
			_slideView.setGestureEnabled(true);
			break;
		case DISABLE_SLIDE_GESTURE:
			_slideView.setGestureEnabled(false);
			break;
		case SELECT_CATEGORY:
			// The event data must be a Category here, otherwise the cast throws
			// ClassCastException.
			openCategory((Category) event.getData());
			break;
		case SHOW_SETTING:
			showSettingActivity();
			break;
			
		default:
			break;
		}
	}

	private void openCategory(Category category) {
		// Switches to the center view before loading the category into it.
		_slideView.showCenterView();
		_slideView.updateCategory(category);
	}
	private void showSettingActivity() {
		Intent settingIntent = new Intent(this, SettingActivity.class);
        startActivity(settingIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// Return to the center view first if another view is showing.
		if(_slideView != null && _slideView.getCurrentView() != -1){
			_slideView.showCenterView();
		}
		else if (isTaskRoot()) {
			long currentTime = System.currentTimeMillis();
			// The field starts at 0, so the first press always shows the toast. With a press at
			// 10000 ms recorded, a press at 11500 gives 1500 < 2000 and exits; one at 12500 gives
			// 2500, shows the toast again and records 12500.
			if (currentTime - _lastBackPressed < DOUBLE_BACK_TIME) {
				super.onBackPressed();
			} else {
				_lastBackPressed = currentTime;
				UIUtil.showToastError(this, R.string.press_back_again_to_quit);
			}
		} else {
			// Not the task root, so back returns to the previous activity without the
			// confirmation.
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled yet; every click falls through.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Only sets the header; no items are added for any view.
		menu.setHeaderTitle(R.string.app_name);
		switch (v.getId()) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		default:
			break;
		}
		// Returning false lets normal menu handling continue.
		return false;
	}
}
