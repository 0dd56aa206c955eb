/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
	void onADReceive();

	void onNoAD(AdError error);

	void onADOpened();

	void onADExposure();

	void onADClicked();

	void onADLeftApplication();

	void onADClosed();
}
