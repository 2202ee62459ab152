/*
 * Subclasses implement the four abstract methods. Every store variant clears and then goes through
 * update. Every silentUpdate variant goes straight to _update, so it skips any extra work a
 * subclass puts in update, such as StickerCache's file write. None of these paths notifies
 * observers, so a caller that wants listeners told of a change must call notifyObservers itself.
 */
package com.peltelix.stickerswhatsapp.cache;

import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.util.Command;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;

import java.util.Arrays;
import java.util.List;

/**
 * Base for caches of one DataCarrier type. Subclasses own the storage; this class routes bulk
 * calls to update and _update, and relays events to observers. storeOne replaces all with one item.
 */
public abstract class BaseCache<T extends DataCarrier> {

    /**
     * Hook that inserts or replaces one item with no side effects; silentUpdate(T) returns its
     * result unchanged.
     */
    protected abstract boolean _update(T dataCarrier);

    public abstract void clear();

    public abstract boolean remove(T dataCarrier);

    protected Observable _notifier = new Observable();

    public void store(List<T> dataCarrier) {
        this.clear();
        this.update(dataCarrier);
    }

    public void store(T[] dataCarrier) {
        this.clear();
        update(Arrays.asList(dataCarrier));
    }

    public void storeOne(T dataCarrier) {
        this.clear();
        update(dataCarrier);
    }

    /**
     * Return values are dropped, so a caller cannot tell which items were actually kept.
     */
    public void silentUpdate(List<T> c) {
        for (T data : c) {
            silentUpdate(data);
        }
    }

    public void silentUpdate(T[] c) {
        for (T data : c) {
            silentUpdate(data);
        }
    }

    public boolean silentUpdate(T c) {
        return this._update(c);
    }

    public void silentUpdate(List<T> c, boolean forceReplace) {
        for (T data : c) {
            silentUpdate(data, forceReplace);
        }
    }


    /**
     * The default ignores forceReplace and behaves like the one-argument hook; a subclass
     * overrides this to honour the flag.
     */
    protected boolean _update(T dataCarrier, boolean forceReplace) {
        return this._update(dataCarrier);
    }

    public void silentUpdate(T dataCarrier, boolean forceReplace) {
        this._update(dataCarrier, forceReplace);
    }


    public void notifyObservers(Command command, Object data) {
        SotatekEvent updateEvent = new SotatekEvent(command, data);
        _notifier.notifyObservers(updateEvent);
    }

    public void notifyObservers(Command command) {
        SotatekEvent updateEvent = new SotatekEvent(command);
        _notifier.notifyObservers(updateEvent);
    }

    public void notifyObservers(SotatekEvent event) {
        _notifier.notifyObservers(event);
    }


    public void addObserver(Observer observer) {
        _notifier.addObserver(observer);
    }


    /**
     * These are the entry points store uses, so any work a subclass adds here runs on store but
     * never on silentUpdate.
     */
    public abstract boolean update(List<T> c);

    public abstract boolean update(T dataCarrier);
}
