/*
 * Runs the Unity player and relays deep links to it: the launch intent in onCreate and later
 * intents in onNewIntent both go through handleIntent, which calls UnitySendMessage on the
 * UniversalLinkHandler object. Static fields cache the current activity, night mode and write
 * permission so they can be read without an instance, and they are refreshed at creation and on
 * focus changes.
 */
package com.lanberel.musclepremium;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MusclesPlayerActivity extends UnityPlayerActivity
{
    private String mTag = "VB_LOG";
    private String mSchemeName = "vbmuscle";

    /**
     * Holds the most recently created instance; it is shared by all instances and is never
     * cleared.
     */
    public static Context context;
    public static boolean _isNightModeOn;
    public static boolean _isWritePermissionGranted;

    @Override
    protected void onCreate(Bundle bundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        context = this;
        this._isNightModeOn = isNightModeOn();
        this._isWritePermissionGranted = isWritePermissionGranted();
        getWindow().setFormat(PixelFormat.RGBX_8888);

        Intent intent = getIntent();
        if (intent != null)
        {
            handleIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Log.d(mTag, "New intent received");

        handleIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Keeps the static flags current whenever focus changes, not only at creation.
        this._isNightModeOn = isNightModeOn();
        this._isWritePermissionGranted = isWritePermissionGranted();
        super.onWindowFocusChanged(hasFocus);
    }

    private void handleIntent(Intent intent)
    {
        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && data != null)
        {
            // Own-scheme links pass to Unity as the full URI string, with no package check.
            if (data.getScheme().equals(mSchemeName))
            {
                Log.d(mTag, "Sending share link " + data.toString() + " to Unity...");

                UnityPlayer.UnitySendMessage("UniversalLinkHandler", "LaunchUniversalLink", data.toString());
            }
            else
            {
                String packageName = data.getQueryParameter("p");
                String tempContentID= data.getQueryParameter("t");
                // Substituting an empty string means Unity always receives a non-null argument.
                String contentID = tempContentID == null ? "" : tempContentID;

                Log.d(mTag, "Attempting Universal link: " +
                        data.toString() + " " +
                        "Package name: " + getPackageName() + " " +
                        "Bundle ID: " + packageName + " " +
                        "Content ID: " + contentID);

                // The content id is forwarded only if the p parameter exactly matches this app's
                // package name, so a link meant for another package is logged but dropped.
                if (getPackageName().equals(packageName)) {
                    UnityPlayer.UnitySendMessage("UniversalLinkHandler", "LaunchUniversalLink", contentID);
                }
            }
        }
    }

    public boolean isNightModeOn() {
        final UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

        // Only MODE_NIGHT_YES counts as on; automatic or no night mode both give false.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }
    public boolean isWritePermissionGranted() {return true;}
}
