/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.comm.AdStandIn;

/** One native ad: a tap reports onADClicked, its Close button onADClosed. */
public class NativeExpressADView extends LinearLayout {
	public static final long VIDEO_MS = 3000;

	private final NativeExpressAD.NativeExpressADListener listener;
	private NativeExpressMediaListener mediaListener;
	private final Runnable complete = () -> mediaListener.onVideoComplete(this);

	NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
		super(context);
		this.listener = listener;
		setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
		AdStandIn.fill(this, "Native ad", 0xFF2E7D32, () -> listener.onADClicked(this), () -> listener.onADClosed(this));
	}

	public void setMediaListener(NativeExpressMediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	/** With a media listener, the video plays on render and completes VIDEO_MS later. */
	public void render() {
		listener.onRenderSuccess(this);
		if (mediaListener != null) {
			mediaListener.onVideoInit(this);
			mediaListener.onVideoLoading(this);
			mediaListener.onVideoReady(this, VIDEO_MS);
			mediaListener.onVideoStart(this);
			postDelayed(complete, VIDEO_MS);
		}
	}

	public void destroy() {
		removeCallbacks(complete);
	}
}
