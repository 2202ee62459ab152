/*
 * Drives the polling and floating-icon services through Robolectric shadows. Boot broadcasts show
 * the first-run and icon-switch rules for starting StickerService and its repeating alarm. Direct
 * start commands of StickerService show when it starts or stops ChatHeadService, depending on fake
 * usage stats for the com.whatsapp package and on the icon switch. ChatHeadService itself is
 * checked for a single overlay view, its click and its removal.
 */
package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.peltelix.stickerswhatsapp.activity.WallActivity;
import com.peltelix.stickerswhatsapp.service.StickerService;
import com.peltelix.stickerswhatsapp.util.ChatHeadService;
import com.peltelix.stickerswhatsapp.util.Preferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ServiceTest extends StickerTestCase {

    private Application app;
    private ShadowApplication shadowApp;
    private ShadowAlarmManager alarms;

    /**
     * Empties the started-service record and pops one scheduled alarm, so each test sees only what
     * its own steps cause.
     */
    @Before
    public void clearFirstRunStart() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        shadowApp.clearStartedServices();
        alarms.getNextScheduledAlarm();
    }

    /**
     * Sends the boot broadcast and runs the main looper so the receiver handles it before the
     * asserts.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootClearsFirstRunThenSchedulesOrCancelsPolling() {
        // The first boot only clears the first-run flag: no service and no alarm yet.
        boot();
        assertFalse(Preferences.getInstance().isFirstRun());
        assertNull(shadowApp.getNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // From the second boot on, with the icon on, StickerService starts and a repeating alarm
        // with a 2000 ms interval is set.
        boot();
        assertEquals(StickerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(2000L, alarms.getNextScheduledAlarm().getIntervalMs());

        Preferences.getInstance().setIsFloatingWidgetEnabled(false);
        // With the icon off, a boot cancels the alarm and stops StickerService.
        boot();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(StickerService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    private void poll() {
        // Creates the service and delivers one start command with start id 1, which makes one
        // poll.
        Robolectric.buildService(StickerService.class).create().startCommand(0, 1);
    }

    @Test
    public void pollingShowsIconOnlyWhileWhatsappIsInFrontAndIconIsOn() {
        // With no usage stats recorded, the icon service is stopped and nothing is started.
        poll();
        assertNull(shadowApp.getNextStartedService());
        assertEquals(ChatHeadService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        long now = System.currentTimeMillis();
        // Usage stats for the com.whatsapp package with its last use at now.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.whatsapp")
                        .setFirstTimeStamp(now - 500).setLastTimeStamp(now + 60000).setLastTimeUsed(now).build());
        poll();
        assertEquals(ChatHeadService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        Preferences.getInstance().setIsFloatingWidgetEnabled(false);
        poll();
        assertNull(shadowApp.getNextStartedService());
        assertEquals(ChatHeadService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void floatingIconOpensWallAndGoesWithTheService() {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class).create();
        // Two start commands on one created service, expecting a single window view.
        service.startCommand(0, 1).startCommand(0, 2);
        List<View> views = windows.getViews();
        assertEquals(1, views.size());

        views.get(0).performClick();
        Intent wall = shadowApp.getNextStartedActivity();
        assertEquals(WallActivity.class.getName(), wall.getComponent().getClassName());
        assertTrue((wall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
