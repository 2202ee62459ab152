/*
 * Contract for the app's custom views: lifecycle hooks, observer registration, and observing
 * events themselves.
 */
package com.peltelix.stickerswhatsapp.component.view;

import com.peltelix.stickerswhatsapp.util.Observer;

public interface BaseView extends Observer {

	public void onResume();

    public void onPause();
    
    public void addObserver(Observer o);

    public void deleteObserver(Observer o);

}
