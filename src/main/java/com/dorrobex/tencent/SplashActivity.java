/*
 * Full-screen activity started for a result, with image paths and ad ids passed as intent extras.
 * onCreate shows the holder and logo images and has the splash ad fetched into the container, with
 * this activity as its listener. The ad's appearance hides the holder; its dismissal or a failed
 * load ends the activity. A click changes nothing.
 */
package com.dorrobex.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.json.JSONObject;

/**
 * Full-screen splash for TencentAds.jsmethod_showSplashActivity: the holder image shows while the
 * ad loads, the logo under the ad. It finishes with RESULT_OK and "result" (and "resulterr").
 */
public class SplashActivity extends Activity implements SplashADListener {
	private ImageView holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("mo_tencent_splash_activity"));
		Intent intent = getIntent();
		holder = findViewById(UZResourcesIDFinder.getResIdID("splashholder"));
		// A path that can't be decoded gives a null bitmap, which leaves the view empty.
		holder.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("splashholder")));
		ImageView logo = findViewById(UZResourcesIDFinder.getResIdID("logo"));
		logo.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("logo")));
		ViewGroup container = findViewById(UZResourcesIDFinder.getResIdID("container"));
		new SplashAD(this, intent.getStringExtra("APPID"), intent.getStringExtra("SplashPosID"), this).fetchAndShowIn(container);
	}

	/**
	 * Both outcomes return RESULT_OK, so the caller tells them apart only by the status inside
	 * "result".
	 */
	private void finishWith(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onADPresent() {
		// The ad now fills the container, so the holder is no longer needed.
		holder.setVisibility(View.GONE);
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADDismissed() {
		finishWith(new Intent().putExtra("result", "{\"status\":\"close\"}"));
	}

	@Override
	public void onNoAD(AdError error) {
		// quote escapes the message into a JSON string, so "invalid placement id [null]" gives
		// {"NSLocalizedDescription":"invalid placement id [null]"}.
		finishWith(new Intent().putExtra("result", "{\"status\":\"false\"}")
				.putExtra("resulterr", "{\"NSLocalizedDescription\":" + JSONObject.quote(error.getErrorMsg()) + "}"));
	}
}
