/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.comm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class AdStandIn {
	public static final long LOAD_MS = 300;

	/** Answers after LOAD_MS: the ad, or noAd naming an id that is not all digits. */
	public static void load(String appId, String posId, Consumer<AdError> noAd, Runnable ad) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (!digits(appId)) {
				noAd.accept(new AdError("invalid app id [" + appId + "]"));
			} else if (!digits(posId)) {
				noAd.accept(new AdError("invalid placement id [" + posId + "]"));
			} else {
				ad.run();
			}
		}, LOAD_MS);
	}

	private static boolean digits(String id) {
		return id != null && id.matches("[0-9]+");
	}

	/** A solid box with the ad's word and a Close button; a tap runs click, the button close. */
	public static <T extends LinearLayout> T fill(T box, String word, int color, Runnable click, Runnable close) {
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(color);
		box.setOnClickListener(v -> click.run());
		TextView text = new TextView(box.getContext());
		text.setText(word);
		text.setTextColor(Color.WHITE);
		box.addView(text);
		Button button = new Button(box.getContext());
		button.setText("Close");
		button.setOnClickListener(v -> close.run());
		box.addView(button);
		return box;
	}

	public static Dialog dialog(Activity activity, Runnable click, Runnable close) {
		Dialog dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.setContentView(fill(new LinearLayout(activity), "Interstitial ad", 0xFFE65100, click, close));
		dialog.show();
		return dialog;
	}
}
