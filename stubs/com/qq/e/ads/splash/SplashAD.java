/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.comm.AdStandIn;

/** Shows in its container for SHOW_MS, or until its Close button. */
public class SplashAD {
	public static final long SHOW_MS = 3000;

	private final Activity activity;
	private final String appId;
	private final String posId;
	private final SplashADListener listener;

	public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	public void fetchAndShowIn(ViewGroup container) {
		AdStandIn.load(appId, posId, listener::onNoAD, () -> {
			LinearLayout box = new LinearLayout(activity);
			Runnable dismiss = () -> {
				if (box.getParent() == container) {
					container.removeView(box);
					listener.onADDismissed();
				}
			};
			container.addView(AdStandIn.fill(box, "Splash ad", 0xFF6A1B9A, listener::onADClicked, dismiss));
			listener.onADPresent();
			box.postDelayed(dismiss, SHOW_MS);
		});
	}
}
