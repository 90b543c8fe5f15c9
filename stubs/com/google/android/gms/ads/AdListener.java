// Stand-in for the ads SDK, which no registry serves: InterstitialAd tells it when its ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
