/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/** The older interstitial: the newer one's dialog, reporting only its load. */
public class InterstitialAD {
	private final UnifiedInterstitialAD ad;
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		ad = new UnifiedInterstitialAD(activity, appId, posId, new UnifiedInterstitialADListener() {
			public void onADReceive() {
				listener.onADReceive();
			}

			public void onNoAD(AdError error) {
				listener.onNoAD(error);
			}

			public void onADOpened() {
			}

			public void onADExposure() {
			}

			public void onADClicked() {
			}

			public void onADLeftApplication() {
			}

			public void onADClosed() {
			}
		});
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		ad.loadAD();
	}

	public void show() {
		ad.show();
	}

	public void showAsPopupWindow() {
		ad.showAsPopupWindow();
	}

	public void closePopupWindow() {
		ad.close();
	}

	public void destroy() {
		ad.destroy();
	}
}
