/*
 * Exercises the launcher screen end to end: the header, the category menu in the slide view, and
 * the sticker grid. Menu rows load a category into the grid. Taps on stickers record them in the
 * recent cache and hand the image to the com.whatsapp package, or open its store page. The recent
 * row lists used stickers newest first, also after the cache is reloaded from storage.
 */
package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelix.stickerswhatsapp.activity.WallActivity;
import com.peltelix.stickerswhatsapp.cache.CacheFactory;
import com.peltelix.stickerswhatsapp.component.UI.SlideView;
import com.peltelix.stickerswhatsapp.data.UsedSticker;
import com.peltelix.stickerswhatsapp.util.Util;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WallActivityTest extends StickerTestCase {

    private WallActivity activity;
    private SlideView slideView;
    private ListView menu;
    private GridView grid;

    /**
     * Each test gets a freshly set-up activity, plus the menu list and grid inside it.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        slideView = activity.findViewById(R.id.slideView);
        menu = activity.findViewById(R.id.menu);
        grid = activity.findViewById(R.id.gridview);
    }

    private void openRow(int position) {
        menu.performItemClick(menu.getChildAt(position), position, 0);
        // Runs posted work so the grid holds the row's stickers before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapSticker(int position) throws InterruptedException {
        // Recent orders by the real clock's millisecond, and a user's taps are never within one.
        Thread.sleep(2);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // Ten milliseconds of main-looper time lets the tap's posted work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void startShowsHeaderMenuAndRecentGrid() {
        assertEquals("Stickers", ((TextView) activity.findViewById(R.id.ahTitle)).getText().toString());
        // 23 rows: the first reads Categories, the second Recent, and the rest are category rows.
        assertEquals(23, menu.getCount());
        assertEquals("Categories", ((TextView) menu.getChildAt(0).findViewById(R.id.mmiName)).getText().toString());
        assertEquals("Recent", ((TextView) menu.getChildAt(1).findViewById(R.id.mmiName)).getText().toString());
        // The grid is empty because nothing has been used yet.
        assertEquals(0, grid.getCount());
    }

    @Test
    public void leftButtonOpensMenuAndBackOrButtonCloses() {
        activity.findViewById(R.id.ahLeftButton).performClick();
        assertEquals(SlideView.VIEW_LEFT, slideView.getCurrentView());
        // Back with the menu open closes the menu instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ahLeftButton).performClick();
        // The button toggles, so two presses return to the center.
        activity.findViewById(R.id.ahLeftButton).performClick();
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
    }

    @Test
    public void categoryRowsShowTheirStickersCopiedToStorage() {
        activity.findViewById(R.id.ahLeftButton).performClick();
        // Row 2 is the first category; picking it closes the menu and copies its two sticker files
        // to external storage.
        openRow(2);
        assertEquals(SlideView.VIEW_CENTER, slideView.getCurrentView());
        assertEquals(2, grid.getCount());
        assertEquals(2, grid.getChildCount());
        assertTrue(Util.createImageFile(activity, "brown girl", "sticker_1.png").exists());
        assertTrue(Util.createImageFile(activity, "brown girl", "sticker_2.png").exists());
        for (int row = 3; row < menu.getCount(); row++) {
            // A null view is enough here, since the grid is checked by its adapter count rather
            // than by drawn children.
            menu.performItemClick(null, row, 0);
            assertEquals(2, grid.getCount());
        }
    }

    @Test
    public void tapSharesToWhatsappOrOpensItsStorePage() throws Exception {
        openRow(2);
        // With no com.whatsapp package installed, the tap is still recorded in recent and the
        // store page opens instead.
        tapSticker(0);
        assertEquals(1, CacheFactory.getStickerCache().size());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), store.getData());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        // Once the package is present, the same kind of tap sends the storage copy of the second
        // sticker with ACTION_SEND.
        tapSticker(1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Util.createImageFile(activity, "brown girl", "sticker_2.png"), copy);
        assertTrue(copy.exists());
    }

    @Test
    public void recentShowsUsedStickersNewestFirstAlsoAfterRestart() throws Exception {
        // Taps brown 1, brown 2, busy 1, then brown 1 again; the repeat moves brown 1 to the front
        // instead of adding a fourth entry.
        openRow(2);
        tapSticker(0);
        tapSticker(1);
        openRow(3);
        tapSticker(0);
        openRow(2);
        tapSticker(0);
        openRow(1);
        assertEquals(3, grid.getCount());
        String[] expected = {"brown girl/sticker_1.png", "busy girl/sticker_1.png", "brown girl/sticker_2.png"};
        assertRecent(expected);

        // Rebuilding the cache from the app context reads the saved list back in the same order.
        CacheFactory.init(RuntimeEnvironment.getApplication());
        assertRecent(expected);
        // A restarted wall opens on the recent list and shows its three stickers.
        WallActivity restarted = Robolectric.buildActivity(WallActivity.class).setup().get();
        assertEquals(3, ((GridView) restarted.findViewById(R.id.gridview)).getCount());
    }

    private static void assertRecent(String[] expected) {
        UsedSticker[] recent = CacheFactory.getStickerCache().getAllData(new UsedSticker[0]);
        assertEquals(expected.length, recent.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], recent[i].getFolderName() + "/" + recent[i].getFileName());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        activity.onBackPressed();
        // The first back press only warns.
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
