/*
 * Header bar view holding a title and two image buttons; button clicks become SotatekEvent
 * commands handed to _notifier, which other components reach by calling addObserver. The
 * constructors only store the context. The children are looked up and wired in initialize, so
 * initialize must run after the layout is inflated and before setTitle or update, since both use
 * fields it sets. Events received through update are posted to the Handler created in initialize
 * and run on that thread's looper.
 */
package com.peltelix.stickerswhatsapp.component.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltelix.stickerswhatsapp.R;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.util.Command;
import com.peltelix.stickerswhatsapp.util.Log;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

public class AppHeader extends FrameLayout implements BaseView, View.OnClickListener{

    /**
     * The only header type that initialize acts on; any other value leaves the simple layout's
     * visibility as it was.
     */
    public static final int APP_HEADER_TYPE_SIMPLE = 1;

    protected Observable _notifier = new Observable();
    protected Context _context;

    protected TextView _titleTextView;
    protected ImageButton _leftButton;
    protected ImageButton _rightButton;

	/**
	 * Created in initialize; update posts to it, so update must not be called before initialize.
	 */
	private Handler mHandler;

	public AppHeader(Context context) {
		super(context);
		init(context);
	}

	public AppHeader(Context context, AttributeSet attr) {
		super(context, attr);

		init(context);
	}

    private void init(Context context) {
        _context = context;
    }

    public void initialize() {
        initialize(APP_HEADER_TYPE_SIMPLE);
    }

	/**
	 * Looks up the header children by id and makes this view their click listener; the buttons get
	 * listeners whatever the type.
	 */
	public void initialize(int type) {
		mHandler = new Handler();

		View simpleView = findViewById(R.id.app_header_simple);

        _leftButton = (ImageButton) findViewById(R.id.ahLeftButton);
        _rightButton = (ImageButton) findViewById(R.id.ahRightButton);
        _titleTextView = (TextView) findViewById(R.id.ahTitle);

        switch (type) {
        case APP_HEADER_TYPE_SIMPLE:
            simpleView.setVisibility(View.VISIBLE);
            break;
        }
        _leftButton.setOnClickListener(this);
        _rightButton.setOnClickListener(this);
	}

    /**
     * Maps the left button to SHOW_LEFT_VIEW and the right button to SHOW_SETTING; any other view
     * is only logged, and with command still null no event is sent.
     */
    @Override
    public void onClick(View v) {
        Command command = null;
        switch (v.getId()) {
        case R.id.ahLeftButton:
        	command = Command.SHOW_LEFT_VIEW;
        	break;
        case R.id.ahRightButton:
        	command = Command.SHOW_SETTING;
        	break;
        default:
        	Log.e("AppHeader.onClick --- Unknown view: "+v);
        }

        if (command != null) {
            _notifier.notifyObservers(new SotatekEvent(command));
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void addObserver(Observer o) {
        _notifier.addObserver(o);
    }

    @Override
    public void deleteObserver(Observer o) {
        _notifier.deleteObserver(o);
    }

    @Override
    public void update(final Observable o, final SotatekEvent data) {
        // Defers the handling to the Handler's looper instead of running it inline in the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch(data.getCommand()) {
                }
            }
        });
    }
    
    /**
     * Requires initialize to have run, as _titleTextView is null until then.
     */
    public void setTitle(String title) {
    	this._titleTextView.setText(title);
    }
}
