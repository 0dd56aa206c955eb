/*
 * Shows a splash ad inside the current window and relays its events to one script callback. The
 * constructor inflates the splash layout, inserts it through TencentAds, then starts the fetch
 * into the layout's container. Each listener event maps to a status: true when shown, onclick,
 * close and false. The first two keep the callback open for later events, while close and false
 * remove the layout and end the callback.
 */
package com.dorrobex.tencent;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a splash ad in a layout over the current window and reports its events to the script.
 */
public class TencentSplash implements SplashADListener {
	/**
	 * The script call's context, answered repeatedly until the ad closes or fails.
	 */
	private UZModuleContext splashCallback;
	private RelativeLayout layout;
	private TencentAds tencentAds;

	public TencentSplash(TencentAds tencentAds, UZModuleContext moduleContext, UZAppActivity mContext, String APPID, String SplashPosID){
		splashCallback = moduleContext;
		this.tencentAds = tencentAds;
		int layoutId = UZResourcesIDFinder.getResLayoutID("mo_tencent_splash");
		// Inflated without a root, so rlp, given at insertion, sets its size to fill the window.
		layout = (RelativeLayout) mContext.getLayoutInflater().inflate(layoutId, null);
		ViewGroup container = layout.findViewById(UZResourcesIDFinder.getResIdID("container"));
		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		// The layout is in the window before the fetch starts, so the ad shows as soon as it is
		// added to the container.
		tencentAds.insertViewToCurWindow(layout, rlp, fixedOn, fixed, true);
		new SplashAD(mContext, APPID, SplashPosID, this).fetchAndShowIn(container);
	}

	/** With a message, {"status": status} goes out as an error carrying it. */
	private void report(String status, String message, boolean deleteCallback) {
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", status);
			if (message != null) {
				err.put("NSLocalizedDescription", message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (message != null) {
			splashCallback.error(ret, err, deleteCallback);
		} else {
			splashCallback.success(ret, deleteCallback);
		}
	}

	@Override
	public void onADPresent() {
		report("true", null, false);
	}

	@Override
	public void onADClicked() {
		report("onclick", null, false);
	}

	@Override
	public void onADDismissed() {
		// Removal comes before the report, so the script sees the window without the ad.
		tencentAds.removeViewFromCurWindow(layout);
		report("close", null, true);
	}

	@Override
	public void onNoAD(AdError error) {
		tencentAds.removeViewFromCurWindow(layout);
		report("false", error.getErrorMsg(), true);
	}
}
