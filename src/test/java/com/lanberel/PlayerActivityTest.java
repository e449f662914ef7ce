/*
 * Checks that the same behaviour holds for each of three activities: intents are turned into
 * messages for Unity, and night mode and write permission end up in static fields. Each case
 * builds an activity with a chosen intent. It then reads back what reached
 * UnityPlayer.UnitySendMessage from the "Unity" log tag that the stub writes. Assertions compare
 * the exact logged text, and the static fields are read by reflection on the class under test.
 */
package com.lanberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanberel.biology.BioPerpetualPlayerActivity;
import com.lanberel.musclepremium.MusclesPlayerActivity;
import com.lanberel.subscription.AtlasPlayerActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The three activities are copies of one another; each job is checked for each of them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerActivityTest
{
    /**
     * A link that names this package in p; tests append "&t=..." to give it a content id.
     */
    private static final String PACKAGE_LINK = "https://links.example/open?p=com.lanberel.subscription";

    /**
     * The name pattern labels each run by its scheme, for example "[vbhaa]".
     */
    @Parameters(name = "{1}")
    public static List<Object[]> activities()
    {
        return Arrays.asList(new Object[][] {
                {AtlasPlayerActivity.class, "vbhaa"},
                {MusclesPlayerActivity.class, "vbmuscle"},
                {BioPerpetualPlayerActivity.class, "vbbiop"}});
    }

    private final Class<? extends Activity> type;
    private final String scheme;

    public PlayerActivityTest(Class<? extends Activity> type, String scheme)
    {
        this.type = type;
        this.scheme = scheme;
    }

    private ActivityController<? extends Activity> start(Intent intent)
    {
        // The returned controller has already been through resume, so whatever the activity sends
        // while starting is logged before this returns.
        return Robolectric.buildActivity(type, intent.setClass(getApplication(), type)).setup();
    }

    private static Intent view(String link)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static List<String> sentToUnity()
    {
        // Gathers every message logged so far in the current test, in order, from all activities
        // it started.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static String link(String message)
    {
        // Rebuilds the text the stub logs for a call to UniversalLinkHandler.LaunchUniversalLink.
        return "UniversalLinkHandler.LaunchUniversalLink(\"" + message + "\")";
    }

    @Test
    public void linkOfOwnSchemeReachesUnityWhole()
    {
        start(view(scheme + "://share/heart-42"));
        assertEquals(List.of(link(scheme + "://share/heart-42")), sentToUnity());
    }

    @Test
    public void linkForThisPackageSendsItsContentIdOrEmpty()
    {
        // Only the t value, "lung-7", is sent, not the whole link; with no t, an empty message is
        // still sent.
        start(view(PACKAGE_LINK + "&t=lung-7"));
        start(view(PACKAGE_LINK));
        assertEquals(List.of(link("lung-7"), link("")), sentToUnity());
    }

    @Test
    public void otherLinksAndPlainLaunchSendNothing()
    {
        // A link for another package and one with no p at all must both be ignored.
        start(view("https://links.example/open?p=com.other.app&t=lung-7"));
        start(view("https://links.example/open?t=lung-7"));
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(List.of(), sentToUnity());
    }

    @Test
    public void linksReachingTheRunningActivityAreHandledTheSame()
    {
        // Even a bare ACTION_MAIN start must send nothing, so the list holds only the links that
        // follow.
        ActivityController<? extends Activity> controller = start(new Intent(Intent.ACTION_MAIN));
        controller.newIntent(view(scheme + "://share/heart-42"));
        controller.newIntent(view(PACKAGE_LINK + "&t=lung-7"));
        // This link for another package adds nothing, leaving two expected messages.
        controller.newIntent(view("https://links.example/open?p=com.other.app&t=lung-7"));
        assertEquals(List.of(link(scheme + "://share/heart-42"), link("lung-7")), sentToUnity());
    }

    @Test
    public void nightModeIsReadAtStartAndOnEachFocusChange() throws Exception
    {
        UiModeManager uiModeManager = (UiModeManager) getApplication().getSystemService(Context.UI_MODE_SERVICE);
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
        ActivityController<? extends Activity> controller = start(new Intent(Intent.ACTION_MAIN));
        // Night mode set before setup must already be recorded when the activity starts.
        assertTrue(type.getField("_isNightModeOn").getBoolean(null));
        // The static context field must hold this very activity instance.
        assertSame(controller.get(), type.getField("context").get(null));

        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO);
        // After the switch to MODE_NIGHT_AUTO, only the focus change can refresh the field, which
        // then reads false.
        controller.windowFocusChanged(true);
        assertFalse(type.getField("_isNightModeOn").getBoolean(null));
        assertTrue(type.getField("_isWritePermissionGranted").getBoolean(null));
    }
}
