/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.AdStandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
	public interface NativeExpressADListener {
		void onADLoaded(List<NativeExpressADView> ads);

		void onNoAD(AdError error);

		void onRenderSuccess(NativeExpressADView view);

		void onRenderFail(NativeExpressADView view);

		void onADExposure(NativeExpressADView view);

		void onADClicked(NativeExpressADView view);

		void onADClosed(NativeExpressADView view);

		void onADLeftApplication(NativeExpressADView view);

		void onADOpenOverlay(NativeExpressADView view);

		void onADCloseOverlay(NativeExpressADView view);
	}

	private final Activity activity;
	private final ADSize size;
	private final String appId;
	private final String posId;
	private final NativeExpressADListener listener;

	public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
		this.activity = activity;
		this.size = size;
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	/**
	 * The option is ignored in this stub; in Tencent's SDK it sets how the loaded video ads play,
	 * such as autoplay policy and muting.
	 */
	public void setVideoOption(VideoOption option) {
	}

	public void loadAD(int count) {
		AdStandIn.load(appId, posId, listener::onNoAD, () -> {
			List<NativeExpressADView> ads = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				ads.add(new NativeExpressADView(activity, size, listener));
			}
			listener.onADLoaded(ads);
		});
	}
}
