package sdc.crashhandler.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the crash reporting service's CrashManager: registering only logs. */
public class CrashManager {
	public static void register(Context context, String appId) {
		Log.d("CrashManager", "register " + appId);
	}
}
