/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: it logs each message it
 * would deliver to a Unity game object.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
