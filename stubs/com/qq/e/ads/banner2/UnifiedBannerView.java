/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.LinearLayout;

import com.qq.e.comm.AdStandIn;

/** A banner: a tap reports onADClicked; its Close button hides it and reports onADClosed. */
public class UnifiedBannerView extends LinearLayout {
	private final String appId;
	private final String posId;
	private final UnifiedBannerADListener listener;
	private final Runnable reload = this::loadAD;
	private int refresh;
	private boolean destroyed;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
		AdStandIn.fill(this, "Banner ad", 0xFF1565C0, listener::onADClicked, () -> {
			setVisibility(GONE);
			listener.onADClosed();
		});
	}

	/** Seconds between a received ad and the next load; 0 loads no more. */
	public void setRefresh(int seconds) {
		refresh = seconds;
	}

	public void loadAD() {
		removeCallbacks(reload);
		AdStandIn.load(appId, posId, error -> {
			if (!destroyed) {
				listener.onNoAD(error);
			}
		}, () -> {
			if (!destroyed) {
				listener.onADReceive();
				if (refresh > 0) {
					postDelayed(reload, refresh * 1000L);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		removeCallbacks(reload);
	}
}
