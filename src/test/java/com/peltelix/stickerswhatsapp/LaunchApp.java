/*
 * Resolves the launcher activity from the package manager's launch intent and builds it through
 * its whole start-up with Robolectric. It then walks the visible view tree from the window's decor
 * view, printing each text view's text and each adapter view's item count.
 */
package com.peltelix.stickerswhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric. It starts the activity that the manifest
 * names for the launcher and prints what its screen shows. Run with mvn -q test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent names the class only by string, so it is loaded and narrowed to Activity for
        // buildActivity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with all its children, so hidden panes
        // print nothing.
        if (!view.isShown()) {
            return;
        }
        // Views without an id print an empty name instead of failing the resource lookup.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println("TextView " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            System.out.println("AdapterView " + id + ": " + ((AdapterView<?>) view).getCount() + " items");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
