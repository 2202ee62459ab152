/*
 * Checks the rules the screens depend on: the recent-stickers cache, UsedSticker's JSON form, the
 * Observable's observer list, SlideView's drag settling, intent matching for shares, and language
 * persistence. Each test starts as a fresh process through StickerTestCase. The helpers build
 * entries in one fixed folder and read the cache's order back as a string of file names.
 */
package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.peltelix.stickerswhatsapp.activity.BaseActivity;
import com.peltelix.stickerswhatsapp.activity.BaseFragmentActivity;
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
import java.util.Arrays;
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

    /**
     * Concatenates file names in the cache's order, so "acb" means a, then c, then b.
     */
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
        // A second use of a replaces its earlier entry rather than adding one, and its newer time
        // puts it ahead of c, giving acb.
        cache.update(used("a", now + 1));
        assertEquals("acb", files(cache));
        // Removal matches on the sticker, not the time: b is found although the time passed is 0.
        assertTrue(cache.remove(used("b", 0)));
        assertEquals("ac", files(cache));
        // store replaces the whole content, so a and c are gone.
        cache.store(Arrays.asList(used("x", now), used("y", now - 1)));
        assertEquals("xy", files(cache));

        JSONArray saved = new JSONArray();
        // Sixty entries are written straight to the cache's file, newest first; a new cache that
        // reads that file keeps fifty.
        for (int i = 0; i < 60; i++) {
            saved.put(used("s" + i, now - i).getJSONObject());
        }
        Util.writeToFile(Util.createImageFile(app, "Recent", "recent_data"), saved.toString());
        assertEquals(50, new StickerCache(app).size());
    }

    @Test
    public void usedStickerJsonRoundTripsAndStopsAtAMissingKey() throws Exception {
        // Round trip: an entry's JSON fed back in gives the same folder, file and time.
        UsedSticker copy = new UsedSticker(used("a", 42).getJSONObject());
        assertEquals("heart", copy.getFolderName());
        assertEquals("a", copy.getFileName());
        assertEquals(42, copy.getLastUsedTime());

        // Without folder_name, the parse gives up at once: the file name reads null and the time
        // 0, even though both keys are present.
        UsedSticker partial = new UsedSticker(new JSONObject().put("file_name", "a").put("last_used_time", 42));
        assertNull(partial.getFolderName());
        assertNull(partial.getFileName());
        assertEquals(0, partial.getLastUsedTime());
    }

    @Test
    public void observableIgnoresNullAndRepeatedObserversAndLetsOneLeaveMidEvent() {
        final int[] calls = {0};
        Observer observer = (observable, event) -> calls[0]++;
        Observable observable = new Observable();
        // An observer that removes itself during notification, to check that the observer after it
        // is still called.
        observable.addObserver(new Observer() {
            @Override
            public void update(Observable source, SotatekEvent event) {
                source.deleteObserver(this);
            }
        });
        // The null and the second add of the same observer must both be ignored, leaving one
        // observer, called once, after the self-removing one has gone.
        observable.addObserver(null);
        observable.addObserver(observer);
        observable.addObserver(observer);
        observable.notifyObservers(new SotatekEvent(Command.SHOW_SETTING));
        assertEquals(1, observable.countObservers());
        assertEquals(1, calls[0]);
    }

    /**
     * Presses at fromX and moves to toX half a second later, then makes a last move to releaseX
     * and lifts there. It then runs the main looper for a second so any settling animation
     * finishes.
     */
    private static void drag(SlideView view, int fromX, int toX, int releaseX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_MOVE, releaseX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, releaseX, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void slideSettlesByHalfTheWidthClosesOnAFlickBackAndIgnoresDragsWhileGesturesAreOff() {
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        SlideView slideView = activity.findViewById(R.id.slideView);
        int half = slideView.getWidth() / 2;
        // Released 20 px short of half the width, the menu springs back and the center stays
        // shown.
        drag(slideView, 10, half - 20, half - 20);
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
        // Dragged past half but moved back to half before release: this flick back closes the
        // menu, shown by the wall's left margin returning to 0.
        drag(slideView, 10, half + 100, half);
        assertEquals(0, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.wallView).getLayoutParams()).leftMargin);
        // Released 20 px past half, the menu stays open.
        drag(slideView, 10, half + 20, half + 20);
        assertEquals(SlideView.VIEW_LEFT, slideView.getCurrentView());

        slideView.showCenterView();
        slideView.setGestureEnabled(false);
        // With gestures off, the same drag leaves the center view in place.
        drag(slideView, 10, half + 20, half + 20);
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
    }

    @Test
    public void resourceStartsFindHandlersThatNeedTheIntentsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName handler = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
        assertTrue(BaseActivity.isIntentAvailable(app, share));
        assertTrue(BaseFragmentActivity.isIntentAvailable(app, share));
    }

    @Test
    public void setLanguagePersistsOnlyAChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemConfiguration conf = SystemConfiguration.getInstance(app);
        // Setting the current language again must write nothing to the package-named preferences
        // file.
        conf.setLanguage(conf.getLanguage());
        assertFalse(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).contains("language"));
        conf.setLanguage("vi");
        // Drops the singleton so the next getInstance reads the stored language back.
        newProcess();
        assertEquals("vi", SystemConfiguration.getInstance(app).getLanguage());
    }
}
