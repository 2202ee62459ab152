/*
 * Holds one shared StickerCache; init must run before getStickerCache, which returns null until
 * then, and each init builds a fresh cache.
 */
package com.peltelix.stickerswhatsapp.cache;

import android.content.Context;

public class CacheFactory {

    private static StickerCache stickerCache;

    public static void init(final Context context) {
        stickerCache = new StickerCache(context);
    }

    public static StickerCache getStickerCache() {
        return stickerCache;
    }


}
