/*
 * Callback that Observable.notifyObservers calls with itself and the event.
 */
package com.peltelix.stickerswhatsapp.util;

import com.peltelix.stickerswhatsapp.common.SotatekEvent;

public interface Observer {
	void update(Observable observableObject, SotatekEvent event);
}
