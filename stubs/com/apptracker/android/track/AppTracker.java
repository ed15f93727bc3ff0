// Stand-in for the AppTracker ad SDK: it shows no ad and makes no network call.
package com.apptracker.android.track;

import android.content.Context;

public class AppTracker {
	public static void startSession(Context context, String apiKey) {
	}

	public static void loadModule(Context context, String location) {
	}
}
