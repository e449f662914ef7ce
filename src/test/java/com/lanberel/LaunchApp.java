/*
 * Runs one activity under Robolectric the way a launcher or link would, steered by system
 * properties, and prints two of its public static fields at the end. Night mode is set on the
 * application before the activity is built, so the activity sees it from its first lifecycle call.
 * Only the first link starts the activity; the rest arrive through onNewIntent, and focus comes
 * last.
 */
package com.lanberel;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part for one activity, as in
 * mvn -q test -Dtest=LaunchApp -Dactivity=com.lanberel.subscription.AtlasPlayerActivity -Dlinks="vbhaa://share/heart-42" -Dnight=yes
 * The first link starts the activity (a plain launcher start when none is given), each further one reaches it as a new intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
    @Test
    public void launch() throws Exception
    {
        // Sends Robolectric's log output to the console, including the stub's "Unity" lines.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        if ("yes".equals(System.getProperty("night")))
        {
            ((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(UiModeManager.MODE_NIGHT_YES);
        }
        // Without an activity property Class.forName throws NullPointerException; a class that is
        // not an Activity fails in asSubclass.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        // An absent or blank property still gives one element, because splitting "" yields [""],
        // so links[0] always exists.
        String[] links = System.getProperty("links", "").trim().split("\\s+");

        Intent start = links[0].isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(links[0]));
        // setClass points the intent at the chosen class; setup() drives the activity through
        // create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, start.setClass(app, type)).setup();
        for (int i = 1; i < links.length; i++)
        {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(links[i])));
        }
        controller.windowFocusChanged(true);

        // getField finds only public fields, and get(null) works only because these fields are
        // static.
        System.out.println("_isNightModeOn: " + type.getField("_isNightModeOn").get(null));
        System.out.println("_isWritePermissionGranted: " + type.getField("_isWritePermissionGranted").get(null));
    }
}
