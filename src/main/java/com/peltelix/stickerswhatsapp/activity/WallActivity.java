/*
 * Builds the launcher screen. It first switches the app language, then inflates the layout. It
 * sets up the slide container with the wall as its center view and the menu as its left one. It
 * then initializes the header, menu and wall, and registers each with the activity through
 * addChild.
 */
package com.peltelix.stickerswhatsapp.activity;

import android.os.Bundle;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.component.UI.SlideView;
import com.peltelix.stickerswhatsapp.component.view.AppHeader;
import com.peltelix.stickerswhatsapp.component.view.MainMenu;
import com.peltelix.stickerswhatsapp.component.view.WallView;

/**
 * The launcher screen: the sticker wall under its header, with the category menu to its left.
 */
public class WallActivity extends SlideActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout's strings are inflated in the chosen language.
		SystemConfiguration.getInstance(this).changeApplicationLanguage();
		setContentView(R.layout.activity_wall);
		initialize();
	}

	@Override
	public void initialize() {
		_slideView = (SlideView) findViewById(R.id.slideView);
		_slideView.initialize(R.id.wallView, R.id.mainMenu);

		AppHeader appHeader = (AppHeader) findViewById(R.id.appHeader);
		MainMenu mainMenu = (MainMenu) findViewById(R.id.mainMenu);
		WallView wallView = (WallView) findViewById(R.id.wallView);
		appHeader.initialize();
		mainMenu.initialize();
		wallView.initialize();

		addChild(appHeader);
		addChild(mainMenu);
		addChild(wallView);
	}
}
