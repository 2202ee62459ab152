package com.peltelix.stickerswhatsapp.util;

import com.peltelix.stickerswhatsapp.common.SotatekEvent;

import java.util.ArrayList;

/**
 * Observer list guarded by locking on the list itself.
 */
public class Observable {
	protected ArrayList<Observer> _observers;

	public Observable() {
		_observers = new ArrayList<Observer>();
	}

	/**
	 * 
	 * Adds an observer to the set of observers for this object, provided that it is not the same as some observer already in the set. 
	 * @param o
	 */
	public void addObserver(Observer o) {
		synchronized(_observers) {
			// Null observers and ones already present (by equals) are ignored.
			if (o != null && !_observers.contains(o)) {
				_observers.add(o);
			}
		}
	}
	
	/**
	 * Returns the number of observers of this Observable object.
	 * @return
	 */
	public int countObservers() {
		return _observers.size();
	}
	
	/**
	 * Deletes an observer from the set of observers of this object.
	 * @param o
	 */
	public void deleteObserver(Observer o) {
		synchronized(_observers) {
			_observers.remove(o);
		}
	}
	
	/**
	 * Clears the observer list so that this object no longer has any observers.
	 */
	public void deleteObservers() {
		synchronized(_observers) {
			_observers.clear();
		}
	}

	/**
	 * Notifies all of its observers of the given event by update.
	 */
	public void notifyObservers(SotatekEvent event) {
		// Observers run in insertion order while the lock is held, over a copy, so an update may add
		// or delete observers; those changes count from the next event.
		synchronized(_observers) {
			for(Observer ob : new ArrayList<Observer>(_observers)) {
				ob.update(this, event);
			}
		}
	}
	
}
