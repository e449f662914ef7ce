// Stand-in for the Unity engine's player: it logs each message meant for the game under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    /**
     * Only logs; Unity calls the GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.d("Unity", gameObject + "." + method + "(\"" + message + "\")");
    }
}
