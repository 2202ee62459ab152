package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.peltelix.stickerswhatsapp.activity.SystemConfiguration;
import com.peltelix.stickerswhatsapp.activity.WallActivity;
import com.peltelix.stickerswhatsapp.cache.StickerCache;
import com.peltelix.stickerswhatsapp.common.SotatekEvent;
import com.peltelix.stickerswhatsapp.component.UI.SlideView;
import com.peltelix.stickerswhatsapp.data.UsedSticker;
import com.peltelix.stickerswhatsapp.util.Command;
import com.peltelix.stickerswhatsapp.util.Observable;
import com.peltelix.stickerswhatsapp.util.Observer;
import com.peltelix.stickerswhatsapp.util.Util;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the jobs rest on.
 */
public class RulesTest extends StickerTestCase {

    private static UsedSticker used(String file, long time) throws Exception {
        return new UsedSticker(new JSONObject().put("folder_name", "heart").put("file_name", file)
                .put("last_used_time", time));
    }

    private static String files(StickerCache cache) {
        StringBuilder names = new StringBuilder();
        for (UsedSticker sticker : cache.getAllData(new UsedSticker[0])) {
            names.append(sticker.getFileName());
        }
        return names.toString();
    }

    @Test
    public void recentKeepsOneEntryPerStickerNewestFirstAndLoadsFifty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long day = TimeUnit.DAYS.toMillis(1);
        StickerCache cache = new StickerCache(app);
        cache.update(used("a", now - 40 * day));
        cache.update(used("b", now - 30 * day));
        cache.update(used("c", now));
        cache.update(used("a", now + 1));
        assertEquals("acb", files(cache));
        assertTrue(cache.remove(used("b", 0)));
        assertEquals("ac", files(cache));

        JSONArray saved = new JSONArray();
        for (int i = 0; i < 60; i++) {
            saved.put(used("s" + i, now - i).getJSONObject());
        }
        Util.writeToFile(Util.createImageFile(app, "Recent", "recent_data"), saved.toString());
        assertEquals(50, new StickerCache(app).size());
    }

    @Test
    public void usedStickerJsonRoundTripsAndStopsAtAMissingKey() throws Exception {
        UsedSticker copy = new UsedSticker(used("a", 42).getJSONObject());
        assertEquals("heart", copy.getFolderName());
        assertEquals("a", copy.getFileName());
        assertEquals(42, copy.getLastUsedTime());

        UsedSticker partial = new UsedSticker(new JSONObject().put("file_name", "a").put("last_used_time", 42));
        assertNull(partial.getFolderName());
        assertNull(partial.getFileName());
        assertEquals(0, partial.getLastUsedTime());
    }

    @Test
    public void observableIgnoresNullAndRepeatedObservers() {
        final int[] calls = {0};
        Observer observer = (observable, event) -> calls[0]++;
        Observable observable = new Observable();
        observable.addObserver(null);
        observable.addObserver(observer);
        observable.addObserver(observer);
        observable.notifyObservers(new SotatekEvent(Command.SHOW_SETTING));
        assertEquals(1, observable.countObservers());
        assertEquals(1, calls[0]);
    }

    private static void drag(SlideView view, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void slideSettlesByHalfTheWidthAndIgnoresDragsWhileGesturesAreOff() {
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        SlideView slideView = activity.findViewById(R.id.slideView);
        int half = slideView.getWidth() / 2;
        drag(slideView, 10, half - 20);
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
        drag(slideView, 10, half + 20);
        assertEquals(SlideView.VIEW_LEFT, slideView.getCurrentView());

        slideView.showCenterView();
        slideView.setGestureEnabled(false);
        drag(slideView, 10, half + 20);
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
    }

    @Test
    public void setLanguagePersistsOnlyAChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemConfiguration conf = SystemConfiguration.getInstance(app);
        conf.setLanguage(conf.getLanguage());
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).contains("language"));
        conf.setLanguage("vi");
        newProcess();
        assertEquals("vi", SystemConfiguration.getInstance(app).getLanguage());
    }
}
