// Stand-in for the MobFox interstitial listener: the callbacks the app implements.
package com.mobfox.sdk.interstitialads;

public interface InterstitialAdListener {
	void onInterstitialLoaded(InterstitialAd ad);

	void onInterstitialFailed(InterstitialAd ad, Exception e);

	void onInterstitialShown(InterstitialAd ad);

	void onInterstitialClosed(InterstitialAd ad);

	void onInterstitialFinished();

	void onInterstitialClicked(InterstitialAd ad);
}
