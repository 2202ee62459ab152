/*
 * Opens settings from the wall's right header button. It checks that each changed preference ends
 * the settings screen and starts the screen that shows the change: the wall for grid columns and
 * for the icon switch, and settings itself for the language.
 */
package com.peltelix.stickerswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.GridView;

import com.peltelix.stickerswhatsapp.activity.SettingActivity;
import com.peltelix.stickerswhatsapp.activity.WallActivity;
import com.peltelix.stickerswhatsapp.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

@SuppressWarnings("deprecation")
public class SettingActivityTest extends StickerTestCase {

    /**
     * Goes through the real button, so the intent used to build SettingActivity is the one the
     * wall actually sent.
     */
    private SettingActivity open() {
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        wall.findViewById(R.id.ahRightButton).performClick();
        Intent settings = shadowOf(wall).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /**
     * A change counts as applied when settings is finishing and has started the given screen.
     */
    private static void assertRelaunched(SettingActivity activity, Class<?> screen) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightButtonOpensSettingsWhereGridIconAndLanguageChangesTakeEffect() {
        SettingActivity settings = open();
        ((ListPreference) settings.findPreference("change_layout_grid")).setValue("3");
        assertRelaunched(settings, WallActivity.class);
        // A fresh wall reads the stored column count.
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        assertEquals(3, ((GridView) wall.findViewById(R.id.gridview)).getNumColumns());

        settings = open();
        ((CheckBoxPreference) settings.findPreference("place_whatsapp_icon")).setChecked(false);
        assertRelaunched(settings, WallActivity.class);
        assertFalse(Preferences.getInstance().isFloatingWidgetEnabled());

        settings = open();
        // Checked in English first, so the later title, read from a settings screen built anew,
        // proves the language change.
        assertEquals("Language", settings.findPreference("change_language").getTitle().toString());
        ((ListPreference) settings.findPreference("change_language")).setValue("vi");
        assertRelaunched(settings, SettingActivity.class);
        assertEquals("Ngôn ngữ", Robolectric.buildActivity(SettingActivity.class).setup().get().findPreference("change_language").getTitle().toString());
    }
}
