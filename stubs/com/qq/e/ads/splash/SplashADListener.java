/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
	void onADPresent();

	void onADClicked();

	void onADDismissed();

	void onNoAD(AdError error);
}
