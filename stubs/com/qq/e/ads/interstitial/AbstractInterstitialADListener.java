/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
	public abstract void onNoAD(AdError error);

	public abstract void onADReceive();
}
