/*
 * Keeps recently used stickers in memory, newest first, and mirrors them to a JSON file. The
 * constructor loads the file, and update rewrites it after changing the set. The inherited
 * silentUpdate and clear change only memory, so the file lags behind until the next update.
 */
package com.peltelix.stickerswhatsapp.cache;

import android.content.Context;

import com.peltelix.stickerswhatsapp.data.UsedSticker;
import com.peltelix.stickerswhatsapp.util.Constant;
import com.peltelix.stickerswhatsapp.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

public class StickerCache extends BaseCache<UsedSticker> {

    private Context context;
    private static final String RECENT_DATA_FILE_NAME = "recent_data";

    public class StickerComparator implements Comparator<UsedSticker>, Serializable {
        private static final long serialVersionUID = 2L;

        @Override
        public int compare(UsedSticker lhs, UsedSticker rhs) {
            // Orders by last-used time, latest first. Equal stickers compare as 0 when the TreeSet
            // happens to meet them; _update and remove find them by equals.
            return lhs.equals(rhs) ? 0 : Long.compare(rhs.getLastUsedTime(),
                    lhs.getLastUsedTime());
        }
    }

    /**
     * Two different stickers with the same last-used time compare as 0, so the set keeps only the
     * first one added.
     */
    private TreeSet<UsedSticker> _data;

    public StickerCache(Context context) {
        this.context = context;
        this._data = new TreeSet<>(new StickerComparator());

        File file = Util.createImageFile(context, "Recent", RECENT_DATA_FILE_NAME);
        if (file.exists()) {
            String value = Util.readFromFile(file);
            if (value != null) {
                try {
                    JSONArray jsonArray = new JSONArray(value);
                    // Only the leading entries up to the cap are read; since storeData writes in
                    // set order, those are the most recently used.
                    int length = Math.min(Constant.MAX_RECENT_IMAGES, jsonArray.length());
                    for (int i = 0; i < length; i++) {
                        _data.add(new UsedSticker(jsonArray.getJSONObject(i)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }


    /**
     * Walks the set by equals, since the TreeSet's own look-up follows the time order and misses an
     * older copy with another time.
     */
    public boolean remove(UsedSticker usedSticker) {
        Iterator<UsedSticker> iterator = _data.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(usedSticker)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Rewrites the whole file from the current set, newest first, in the format the constructor
     * parses.
     */
    private void storeData() {
        File file = Util.createImageFile(context, "Recent", RECENT_DATA_FILE_NAME);
        JSONArray jsonArray = new JSONArray();
        for (UsedSticker usedSticker : _data) {
            jsonArray.put(usedSticker.getJSONObject());
        }
        Util.writeToFile(file, jsonArray.toString());
    }


    /**
     * Writes the file once after all items, and returns true whatever each _update gave.
     */
    public boolean update(List<UsedSticker> usedStickers) {
        for (UsedSticker usedSticker : usedStickers) {
            _update(usedSticker);
        }
        storeData();
        return true;
    }

    @Override
    public boolean update(UsedSticker usedSticker) {
        boolean result = _update(usedSticker);
        storeData();
        return result;
    }

    /**
     * Standard toArray: the given array is filled if it is large enough, otherwise a new one is
     * returned, in newest-first order.
     */
    public UsedSticker[] getAllData(UsedSticker[] recentStickers) {
        return _data.toArray(recentStickers);
    }


    @Override
    public void clear() {
        _data.clear();
    }


    @Override
    protected boolean _update(UsedSticker usedSticker) {
        // Drops any older copy first, so a sticker used at time 100 and again at 200 ends up once,
        // at the front with time 200.
        remove(usedSticker);
        return _data.add(usedSticker);

    }

    public int size() {
        return _data.size();
    }


}
