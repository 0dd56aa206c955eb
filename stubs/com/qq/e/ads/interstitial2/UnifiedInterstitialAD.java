/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.AdStandIn;

/** The newer interstitial: shows in a dialog once loaded; a tap reports onADClicked, close() onADClosed. */
public class UnifiedInterstitialAD {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private final UnifiedInterstitialADListener listener;
	private Dialog dialog;
	private boolean loaded;
	private boolean destroyed;

	public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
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
			dialog = AdStandIn.dialog(activity, listener::onADClicked, this::close);
			listener.onADOpened();
		}
	}

	/** Closes the ad if it is showing, and only then reports onADClosed. */
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			listener.onADClosed();
		}
	}

	public void destroy() {
		destroyed = true;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
