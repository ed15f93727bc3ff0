// Stand-in for the MobFox interstitial: it never loads, so it never shows an ad, and makes no
// network call.
package com.mobfox.sdk.interstitialads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/**
	 * Dropped here, so no callback fires; MobFox calls it on load.
	 */
	public void setListener(InterstitialAdListener listener) {
	}

	public void setInventoryHash(String hash) {
	}

	public void load() {
	}

	public void show() {
	}
}
