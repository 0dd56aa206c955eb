/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.AdStandIn;

/** The older interstitial: shows in a dialog once loaded, until closePopupWindow or its Close button. */
public class InterstitialAD {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private AbstractInterstitialADListener listener;
	private Dialog dialog;
	private boolean loaded;
	private boolean destroyed;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		AdStandIn.load(appId, posId, error -> {
			if (!destroyed) {
				listener.onNoAD(error);
			}
		}, () -> {
			if (!destroyed) {
				loaded = true;
				listener.onADReceive();
			}
		});
	}

	public void show() {
		showAsPopupWindow();
	}

	public void showAsPopupWindow() {
		if (loaded && dialog == null) {
			dialog = AdStandIn.dialog(activity, () -> { }, this::closePopupWindow);
		}
	}

	public void closePopupWindow() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void destroy() {
		destroyed = true;
		closePopupWindow();
	}
}
