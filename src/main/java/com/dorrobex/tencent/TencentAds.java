/*
 * Exposes ad formats to the app's scripts as jsmethod_ calls, reading the app id and placement ids
 * from the module's feature config. Native ads are each a NativeAd kept in views under a rising
 * count. The splash comes either as a TencentSplash view or as SplashActivity, whose result
 * returns through onActivityResult. One banner and one unified interstitial exist at a time in
 * fields, each reporting events to a callback held from a show call, and the interstitial preloads
 * the next ad after a close or a failed show. An older InterstitialAD path is kept in iad and
 * sends no events back.
 */
package com.dorrobex.tencent;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RelativeLayout.LayoutParams;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentAds extends UZModule {
	/**
	 * Read once per module instance from the tencentAds feature entry; InterstitialPosID is not
	 * final because getUnifiedIAD may replace it.
	 */
	final String APPID = getFeatureValue("tencentAds", "APPID");
	final String BannerPosID = getFeatureValue("tencentAds", "BannerPosID");
	String InterstitialPosID = getFeatureValue("tencentAds", "InterteristalPosID");
	final String SplashPosID =getFeatureValue("tencentAds", "SplashPosID");

	/**
	 * The most recently created NativeAd; jsmethod_closeNative calls close on it for every ad it
	 * removes.
	 */
	private NativeAd nativead;



	SparseArray<NativeAd> views = new SparseArray<>();
	/**
	 * Raised before each use, so the first native ad gets id 1, and ids are not reused within one
	 * module instance.
	 */
	private int count=0;

	private UZModuleContext mJsCallback;
	private UZModuleContext mJsBannerCallback;
	private UZModuleContext mJsInterstitialCallback;
	/**
	 * Holds "1" until the current banner's first onADReceive has been reported, then "2" so that
	 * refreshes stay silent; jsmethod_closeBanner sets it back to "1".
	 */
	String bannerState = "1";
	UnifiedBannerView UnifiedBv;
	UnifiedInterstitialAD Unifiediad;
	/** True once Unifiediad has received its ad. */
	boolean UnifiediadLoaded;
	private String newInterstitialId;

	public TencentAds(UZWebView webView) {
		super(webView);
	}

	private InterstitialAD iad;
	/**
	 * Always returns a new InterstitialAD for id: any previous one has its popup closed and is
	 * destroyed first.
	 */
	private InterstitialAD getIAD(String id) {
		if (iad != null) {
			iad.closePopupWindow();
			iad.destroy();
			iad = null;
		}

		if (iad == null) {
			iad = new InterstitialAD(mContext, APPID, id);
		}
		return iad;
	}

	/**
	 * InterstitialID defaults to "0". The listener shows the ad when it arrives, as a popup unless
	 * PopupWindow is false; no result is sent to moduleContext, either on success or on onNoAD.
	 */
	public void jsmethod_showOldint(final UZModuleContext moduleContext){
		String iid = moduleContext.optString("InterstitialID", "0");
		final boolean popupWindow = moduleContext.optBoolean("PopupWindow", true);
		getIAD(iid).setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(AdError error) {
			}

			@Override
			public void onADReceive() {
				if (popupWindow) {
					iad.showAsPopupWindow();
				} else {
					iad.show();
				}
			}
		});
		iad.loadAD();
	}


	/**
	 * Only closes the popup; the instance stays in iad until the next getIAD destroys it.
	 */
	public void jsmethod_closeOldint(UZModuleContext moduleContext){
		if(iad!=null) {
			iad.closePopupWindow();
		}
	}



	/**
	 * NativeAd inserts its layout and starts loading inside its constructor, and it is put in
	 * views only afterwards.
	 */
	public void jsmethod_showNative(final UZModuleContext moduleContext){
		count++;
		nativead =new NativeAd(this,moduleContext,count,mContext,APPID);
		views.put(count, nativead);
	}


	/**
	 * With an id array, each listed ad still in views is closed with a close event and removed,
	 * and ids not found are skipped. Without one, every ad is closed with no events and the map is
	 * replaced. Example: id [2,5] with ads 1, 2 and 3 closes only 2.
	 */
	public void jsmethod_closeNative(final UZModuleContext moduleContext){
		List<Integer> list = removeOverlayIds(moduleContext);
		if(list!=null){
			for(int i=0;i<list.size();i++){
				if(views.get(list.get(i))!=null){
					// close acts on the looked-up ad, but its close event goes through nativead's
					// callback, the one from the last showNative.
					nativead.close(views.get(list.get(i)),true);
					views.remove(list.get(i));
				}
			}
		}else {
			for(int i=0;i<views.size();i++){
				int id = views.keyAt(i);
				NativeAd ad = views.get(id);
				if(ad!=null){
					nativead.close(ad,false);
				}
			}
			// Replacing the map after the loop keeps the indices used by keyAt stable while
			// iterating.
			views=new SparseArray<NativeAd>();
		}
	}

	/**
	 * Returns null, meaning close all, when id is absent or an empty array. optInt turns an entry
	 * that is not a number into 0, so [3, "x"] yields [3, 0].
	 */
	public List<Integer> removeOverlayIds(UZModuleContext moduleContext) {
		List<Integer> list = new ArrayList<Integer>();
		JSONArray ids = moduleContext.optJSONArray("id");
		if (ids != null && ids.length() > 0) {
			for (int i = 0; i < ids.length(); i++) {
				list.add(ids.optInt(i));
			}
		} else {
			return null;
		}
		return list;
	}




	/**
	 * The TencentSplash instance is not stored by this module.
	 */
	public void jsmethod_showSplash(final UZModuleContext moduleContext){
		new TencentSplash(this,moduleContext,mContext,APPID,SplashPosID);
	}

	/**
	 * The callback is kept in mJsCallback until onActivityResult answers it, and request code
	 * ACTIVITY_REQUEST_CODE_A ties the result to this call. Image options are turned into real
	 * paths before they are passed as extras.
	 */
	public void jsmethod_showSplashActivity(final UZModuleContext moduleContext){
		mJsCallback = moduleContext;
		int zoomin = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomin");
		int zoomout = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomout");
		String splashholderimg = moduleContext.optString("splashholderimg");
		String splashholder = moduleContext.makeRealPath(splashholderimg);
		String logo = moduleContext.optString("splashlogo");
		String path = moduleContext.makeRealPath(logo);
		Intent intent = new Intent(getContext(), SplashActivity.class);
		intent.putExtra("APPID",APPID);
		intent.putExtra("SplashPosID",SplashPosID);
		if(logo!=null){
			intent.putExtra("logo",path);
		}
		intent.putExtra("splashholder",splashholder);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
		// Called after startActivityForResult, so the zoom animations apply to the transition into
		// SplashActivity.
		getContext().overridePendingTransition(zoomin,zoomout);
	}

	static final int ACTIVITY_REQUEST_CODE_A = 100;

	/**
	 * Only RESULT_OK with request code 100 is handled. The result extra is parsed as the ret JSON.
	 * If resulterr is present, the same ret goes out through error together with that parsed
	 * error, otherwise through success. mJsCallback is cleared after a reply, so a second result
	 * is dropped; a JSON parse failure throws before that line and leaves the callback set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case ACTIVITY_REQUEST_CODE_A:
					String result = data.getStringExtra("result");
					String resulterr = data.getStringExtra("resulterr");
					if (result != null && mJsCallback != null) {
						try {
							JSONObject ret = new JSONObject(result);
							if(resulterr!=null){
								JSONObject err = new JSONObject(resulterr);
								mJsCallback.error(ret,err,true);
							} else{
								mJsCallback.success(ret,true);
							}
							mJsCallback = null;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Unlike the native ad, a zero height here also becomes MATCH_PARENT. refresh defaults to 30
	 * and goes to setRefresh. A banner is built only when none exists, so a call while one is
	 * shown only replaces mJsBannerCallback, which closeBanner reports to.
	 */
	public void jsmethod_showBanner(final UZModuleContext moduleContext){
		mJsBannerCallback = moduleContext;
		int x = moduleContext.optInt("x", 0);
		int y = moduleContext.optInt("y", 0);
		int w = moduleContext.optInt("w");
		int h = moduleContext.optInt("h");
		int refresh = moduleContext.optInt("refresh", 30);
		if(w==0){
			w=LayoutParams.MATCH_PARENT;
		}

		if(h==0){
			h=LayoutParams.MATCH_PARENT;
		}
		LayoutParams rlp = new LayoutParams(w, h);
		rlp.leftMargin = x;
		rlp.topMargin = y;
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		if(UnifiedBv==null) {
			UnifiedBv =  new UnifiedBannerView(mContext, APPID,BannerPosID, new UnifiedBannerADListener(){
				@Override
				public void onADReceive() {
					// Only the first ad received after creation or after closeBanner reports
					// status true; later refreshes pass silently.
					if (bannerState == "1") {
						JSONObject ret = new JSONObject();
						try {
							ret.put("status", "true");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret, false);
						bannerState = "2";
					}
				}

				@Override
				public void onNoAD(AdError error) {
					JSONObject ret = new JSONObject();
					JSONObject err = new JSONObject();
					try {
						ret.put("status", "false");
						err.put("NSLocalizedDescription", error.getErrorMsg());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This is the one banner event sent with true rather than false as the last
					// argument.
					moduleContext.error(ret, err, true);
				}

				@Override
				public void onADClicked() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onclick");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);
				}

				@Override
				public void onADExposure() {
				}

				@Override
				public void onADClosed(){
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "close");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);
				}

				@Override
				public void onADOpenOverlay() {

				}

				@Override
				public void onADCloseOverlay() {

				}

				@Override
				public void onADLeftApplication() {

				}
			});
			// The refresh interval is set before the first load, and the view is placed in the
			// window at once, before any ad arrives.
			UnifiedBv.setRefresh(refresh);
			UnifiedBv.loadAD();
			insertViewToCurWindow(UnifiedBv, rlp, fixedOn, fixed, true);
		}
	}

	/**
	 * Reloads the existing banner; this reports status true only if no ad had been reported yet
	 * for it.
	 */
	public void jsmethod_refreshBanner(final UZModuleContext moduleContext){
		if(UnifiedBv != null) {
			UnifiedBv.loadAD();
		}
	}

	/**
	 * Destroys the banner and removes it from the window, then sends close with true to the
	 * callback of the latest showBanner. It resets bannerState so the next banner reports its
	 * first ad. Does nothing if no banner exists.
	 */
	public void jsmethod_closeBanner(final UZModuleContext moduleContext){
		if(UnifiedBv!=null) {
			UnifiedBv.destroy();
			removeViewFromCurWindow(UnifiedBv);
			UnifiedBv = null;
			JSONObject ret = new JSONObject();
			try {
				ret.put("status",  "close");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mJsBannerCallback.success(ret, true);
			bannerState = "1";
		}
	}

	/**
	 * Destroys any current interstitial, clears the loaded flag and builds a new one. With show
	 * true the ad is displayed on arrival; with show false it is only cached for
	 * jsmethod_showInterstitialAD. A newInterstitialId longer than 2 characters replaces
	 * InterstitialPosID for this load and all later ones, so the default "0" keeps the configured
	 * id, while "1234567" would switch to it.
	 */
	private UnifiedInterstitialAD getUnifiedIAD(final boolean popupWindow,final boolean show) {
		if (Unifiediad != null) {
			Unifiediad.close();
			Unifiediad.destroy();
			Unifiediad  = null;
		}
		UnifiediadLoaded = false;
		if(newInterstitialId.length()>2){
			InterstitialPosID = newInterstitialId;
		}
		if(Unifiediad == null) {
			Unifiediad = new UnifiedInterstitialAD(mContext, APPID, InterstitialPosID, new UnifiedInterstitialADListener() {
				@Override
				public void onADReceive() {
					// Set even when show is false, so a preloaded ad can be shown straight away by
					// the next show call.
					UnifiediadLoaded = true;
					if(show) {
						if (popupWindow) {
							Unifiediad.showAsPopupWindow();
						} else {
							Unifiediad.show();
						}
					}
				}

				@Override
				public void onNoAD(AdError error) {
					JSONObject err = new JSONObject();
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "false");
						err.put("NSLocalizedDescription",error.getErrorMsg());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent with true for both a failed show and a failed preload, to whichever
					// callback the last show call stored.
					mJsInterstitialCallback.error(ret,err,true);
					// After a failed show one ad is preloaded without showing it. A failed preload is
					// not retried, so the next show loads afresh.
					if(show) {
						// getUnifiedIAD destroys the instance whose listener is running here
						// before it builds the next one.
						getUnifiedIAD(popupWindow,false).loadAD();
					}
				}

				@Override
				public void onADOpened() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "true");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Opening the ad, not receiving it, is what reports status true.
					mJsInterstitialCallback.success(ret,false);
				}

				@Override
				public void onADExposure() {

				}

				@Override
				public void onADClicked() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onclick");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsInterstitialCallback.success(ret,false);
				}

				@Override
				public void onADLeftApplication() {

				}

				@Override
				public void onADClosed(){
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "close");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsInterstitialCallback.success(ret,false);
					// preload the next interstitial without showing it
					getUnifiedIAD(popupWindow,false).loadAD();
				}

			});
		}
		return Unifiediad;
	}

	/**
	 * InterstitialID defaults to "0", which getUnifiedIAD treats as keeping the current placement
	 * id.
	 */
	public void jsmethod_showInterstitialAD(final UZModuleContext moduleContext){
		mJsInterstitialCallback = moduleContext;
		boolean popupWindow = moduleContext.optBoolean("PopupWindow", true);
		newInterstitialId = moduleContext.optString("InterstitialID", "0");
		// If a loaded ad is cached, it is shown right away. This reuses the ad preloaded after a
		// close or failure, and ignores the new InterstitialID.
		if(Unifiediad!=null && UnifiediadLoaded) {
			if (popupWindow) {
				Unifiediad.showAsPopupWindow();
			} else {
				Unifiediad.show();
			}
		}else {
			// Otherwise any instance that has not finished loading is replaced, and the new
			// request shows its ad when it arrives.
			getUnifiedIAD(popupWindow,true).loadAD();
		}
	}

	/**
	 * Only asks the current ad to close; this call changes no field here.
	 */
	public void jsmethod_closeInterstitialAD(final UZModuleContext moduleContext){
		if(Unifiediad!=null) {
			Unifiediad.close();
		}
	}
}
