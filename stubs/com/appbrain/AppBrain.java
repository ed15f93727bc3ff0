// Stand-in for the AppBrain ad SDK: it shows no ad and makes no network call.
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AppBrain ADS = new AppBrain();

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return ADS;
	}

	/** No interstitial is ever shown. */
	public boolean showInterstitial(Context context) {
		return false;
	}
}
