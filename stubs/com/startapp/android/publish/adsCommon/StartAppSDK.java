// Stand-in for the StartApp ad SDK: it shows no ad and makes no network call.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
