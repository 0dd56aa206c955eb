/*
 * Shows one native express ad for the module: the constructor reads position and size options,
 * places an empty layout in the window and asks the SDK for ads, and the SDK then calls this
 * object back as both ad listener and media listener. onADLoaded puts the last ad of the batch
 * into the container, while onNoAD and onADClosed take the layout out of the window again. Every
 * event goes to the JS callback given at creation as JSON carrying this ad's count as its id, so
 * the script can tell several native ads apart. TencentAds keeps each instance in its views map
 * under that same count.
 */
package com.dorrobex.tencent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.cfg.VideoOption.AutoPlayPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd implements NativeExpressAD.NativeExpressADListener,  NativeExpressMediaListener {
	private NativeExpressAD nativeExpressAD;
	private UZModuleContext nativeCallback;
	/**
	 * Id given by TencentAds; it is this ad's key in views and the id field of every event sent.
	 */
	int count;
	String fixedOn;
	boolean fixed;
	/**
	 * Built once in the constructor from w, h, x and y; the layout is inserted into the window
	 * with it.
	 */
	LayoutParams rlp;
	int w;
	private ViewGroup container;
	private NativeExpressADView nativeExpressADView;
	private RelativeLayout layout;
	private TencentAds tencentAds;

	/**
	 * The layout is put in the window right away, before any ad arrives, so an empty container
	 * sits there until onADLoaded fills it or onNoAD removes it.
	 */
	public NativeAd(TencentAds tencentAds , UZModuleContext moduleContext, int count, UZAppActivity mContext, String APPID){

		nativeCallback = moduleContext;
		this.count=count;
		this.tencentAds = tencentAds;
		int layoutId = UZResourcesIDFinder.getResLayoutID("mo_tencent_native");
		layout = (RelativeLayout) mContext.getLayoutInflater().inflate(layoutId, null);
		// The layout named mo_tencent_native must hold a view with id container; ad views are
		// added to that view, not to the layout itself.
		int containerId=UZResourcesIDFinder.getResIdID("container");
		container=layout.findViewById(containerId);

		int x = moduleContext.optInt("x", 0);
		int y = moduleContext.optInt("y", 0);
		w = moduleContext.optInt("w");
		final String NativeID = moduleContext.optString("NativeId");
		// A zero width means fill the parent and a zero height means wrap the content, and the
		// substituted constants also go into ADSize. Example: x 0, y 100, w 0 and h 0 give
		// MATCH_PARENT by WRAP_CONTENT with topMargin 100.
		if(w==0){
			w=LayoutParams.MATCH_PARENT;
		}

		int h = moduleContext.optInt("h");
		if(h==0){
			h=LayoutParams.WRAP_CONTENT;
		}
		rlp = new LayoutParams(w, h);
		rlp.leftMargin = x;
		rlp.topMargin = y;
		fixedOn = moduleContext.optString("fixedOn");
		// fixed defaults to true when the option is absent; fixedOn and fixed are only handed on
		// to insertViewToCurWindow.
		fixed = moduleContext.optBoolean("fixed", true);

		nativeExpressAD = new NativeExpressAD(mContext, new ADSize(w, h), APPID, NativeID, this);
		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(AutoPlayPolicy.WIFI) // WIFI 情况下自动播放
				.setAutoPlayMuted(true) // 自动播放时为静音
				.build());
		// Requests between 1 and 5 ads: Math.random gives a value in [0,1), so 1 + r*5 lies in
		// [1,6) and the cast truncates it; for example r 0.62 gives 4.1 and so 4.
		nativeExpressAD.loadAD((int) (1+Math.random()*5));

		tencentAds.insertViewToCurWindow(layout, rlp, fixedOn, fixed, true);
	}

	/**
	 * Acts on the NativeAd passed in, not on this one. Only the status callback goes through this
	 * instance's nativeCallback. reportClose decides whether a "close" event is sent.
	 */
	public void close(NativeAd nativeAd,boolean reportClose){
		tencentAds.removeViewFromCurWindow(nativeAd.layout);
		// the ad view exists only once an ad has been loaded
		if (nativeAd.nativeExpressADView != null) {
			nativeAd.nativeExpressADView.destroy();
		}
		// With reportClose the event carries the closed ad's count, not this instance's, so the
		// script sees which ad went away.
		if(reportClose){
			JSONObject ret = new JSONObject();
			try {
				ret.put("status",  "close");
				ret.put("id",  nativeAd.count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nativeCallback.success(ret,false);
		}
	}


	/**
	 * Destroys any ad view shown before, clears the container and makes it visible again, since
	 * onADClosed may have set it to GONE, then shows only the last view of the list and renders
	 * it. Status true is sent right after render is called, without waiting for onRenderSuccess.
	 */
	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}

		if (container.getVisibility() != View.VISIBLE) {
			container.setVisibility(View.VISIBLE);
		}

		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}

		nativeExpressADView = adList.get(adList.size()-1);
		nativeExpressADView.setMediaListener(this);

		container.addView(nativeExpressADView);
		nativeExpressADView.render();
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "true");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}


	/**
	 * Takes the still empty layout back out of the window and sends status false, through error
	 * rather than success, with the SDK message under NSLocalizedDescription.
	 */
	@Override
	public void onNoAD(AdError error) {
		tencentAds.removeViewFromCurWindow(layout);
		final JSONObject ret = new JSONObject();
		final JSONObject err = new JSONObject();
		try {
			ret.put("status", "false");
			ret.put("id",  count);
			err.put("NSLocalizedDescription", error.getErrorMsg());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.error(ret,err, false);
	}


	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onADClosed(NativeExpressADView nativeExpressADView) {


		// Hide the container only when it holds an ad. The layout is then dropped from the window
		// and nulled, and the ad leaves the module's map, so this instance cannot show or close again.
		if (container != null && container.getChildCount() > 0) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
		tencentAds.removeViewFromCurWindow(layout);
		layout=null;
		// count is the same key jsmethod_showNative used to store this instance.
		tencentAds.views.remove(count);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "close");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);

	}



	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", "onclick");
			ret.put("id", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);

	}

	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

	}

	/**
	 * Video progress goes out under playstatus rather than status, with one code per stage: 0
	 * init, 1 loading, 2 start, 3 pause, 4 complete, 5 error, 6 page open, 7 page close.
	 * onVideoReady sends nothing, and onVideoError sends only its code, not the SDK message.
	 */
	@Override
	public void onVideoInit(NativeExpressADView nativeExpressADView) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus", "0");
			ret.put("id", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}


	@Override
	public void onVideoLoading(NativeExpressADView nativeExpressADView) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "1");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}

	@Override
	public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {

	}

	@Override
	public void onVideoStart(NativeExpressADView nativeExpressADView) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "2");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}

	@Override
	public void onVideoPause(NativeExpressADView nativeExpressADView) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus", "3");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}

	@Override
	public void onVideoComplete(NativeExpressADView nativeExpressADView) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "4");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}

	@Override
	public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "5");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}

	@Override
	public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "6");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}



	@Override
	public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("playstatus",  "7");
			ret.put("id",  count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nativeCallback.success(ret,false);
	}



	@Override
	public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void onRenderFail(NativeExpressADView nativeExpressADView) {

	}
}
