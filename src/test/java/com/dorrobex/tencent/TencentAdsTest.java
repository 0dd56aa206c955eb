package com.dorrobex.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.dorrobex.tencent.example.Example;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {
	/**
	 * Holds a throwaway widget folder for the config.xml test; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit makes a new test instance for each test, so every test starts with an empty callback
	 * list.
	 */
	private final Example host = new Example();

	private void call(String method, String param) throws Exception {
		host.call(method, param);
		host.run(Example.CALL_MS);
	}

	/** Checks and clears the callbacks so far; ' stands for ". */
	private void expect(String... lines) {
		// Matches exactly and in order, so expect() asserts that no callback came; 'status'
		// becomes "status".
		assertEquals(Arrays.stream(lines).map(line -> line.replace('\'', '"')).collect(Collectors.toList()), host.callbacks);
		host.callbacks.clear();
	}

	@Test
	public void banner() throws Exception {
		host.open();
		// org.json accepts unquoted keys and single-quoted strings, which keeps these parameters
		// short.
		call("showBanner", "{x:0, y:100, w:320, h:50}");
		// The banner is the window's only child, and a tap on it brings the onclick line.
		host.activity.window.getChildAt(0).performClick();
		call("closeBanner", "{}");
		expect("showBanner success {'status':'true'}", "showBanner success {'status':'onclick'}", "showBanner success {'status':'close'}");
		assertEquals("window:", host.window());
	}

	@Test
	public void bannerReportsTrueOnceUntilClosedAndIgnoresASecondShow() throws Exception {
		host.open();
		// Closing before any show reports nothing, as the expected lines below show.
		call("closeBanner", "{}");
		call("showBanner", "{refresh:1}");
		call("showBanner", "{y:300}");
		// The second show added no view.
		assertEquals(1, host.activity.window.getChildCount());
		call("closeBanner", "{}");
		call("showBanner", "{}");
		// After a close, a new show reports true again.
		expect("showBanner success {'status':'true'}", "showBanner success {'status':'close'}", "showBanner success {'status':'true'}");
	}

	@Test
	public void interstitial() throws Exception {
		host.open();
		call("showInterstitialAD", "{}");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		call("closeInterstitialAD", "{}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		expect("showInterstitialAD success {'status':'true'}", "showInterstitialAD success {'status':'close'}");
	}

	@Test
	public void interstitialIdOverTwoCharactersSticksAndNoAdReportsFalse() throws Exception {
		host.open();
		// Also checks that a rejected id is still kept in the module's InterstitialPosID field.
		call("showInterstitialAD", "{InterstitialID:'bad-id'}");
		assertEquals("bad-id", host.module.InterstitialPosID);
		String err = "showInterstitialAD error {'status':'false'} {'NSLocalizedDescription':'invalid placement id [bad-id]'}";
		// the failed show, then the one preload after it
		expect(err, err);
		// An all-digit id replaces it and loads.
		call("showInterstitialAD", "{InterstitialID:'123'}");
		expect("showInterstitialAD success {'status':'true'}");
	}

	@Test
	public void olderInterstitial() throws Exception {
		host.open();
		call("showOldint", "{PopupWindow:false}");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		call("closeOldint", "{}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The older interstitial sends no callbacks for a show or a close.
		expect();
	}

	@Test
	public void nativeAd() throws Exception {
		host.open();
		call("showNative", "{NativeId:'7030020348049331'}");
		call("closeNative", "{id:[1]}");
		expect("showNative success {'playstatus':'0','id':1}", "showNative success {'playstatus':'1','id':1}",
				"showNative success {'playstatus':'2','id':1}", "showNative success {'status':'true','id':1}",
				"showNative success {'playstatus':'4','id':1}", "showNative success {'status':'close','id':1}");
		assertEquals("window:", host.window());
	}

	@Test
	public void nativeIdsAreNotReusedAndCloseNativeWithoutIdsIsSilent() throws Exception {
		host.open();
		// The two shows take ids 1 and 2, so the show after the close gets 3.
		call("showNative", "{NativeId:'1'}");
		call("showNative", "{NativeId:'1'}");
		host.callbacks.clear();
		// With no ids, closeNative leaves the window empty and reports nothing.
		call("closeNative", "{}");
		expect();
		assertEquals("window:", host.window());
		call("showNative", "{}");
		expect("showNative error {'status':'false','id':3} {'NSLocalizedDescription':'invalid placement id []'}");
		assertEquals("window:", host.window());
	}

	@Test
	public void userClosedNativeAdReportsCloseOnce() throws Exception {
		host.open();
		call("showNative", "{NativeId:'1'}");
		host.callbacks.clear();
		// the layout's container holds the ad view: its text, then its Close button
		ViewGroup container = (ViewGroup) ((ViewGroup) host.activity.window.getChildAt(0)).getChildAt(0);
		((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
		// The Close button removes the ad from the window at once.
		assertEquals("window:", host.window());
		call("closeNative", "{id:[1]}");
		// The button close and closeNative together yield a single close line.
		expect("showNative success {'status':'close','id':1}");
	}

	private List<Integer> ids(String param) throws Exception {
		// Calls removeOverlayIds directly, with a context that has no callback listener.
		return host.module.removeOverlayIds(new UZModuleContext(host.page, new JSONObject(param), null));
	}

	@Test
	public void removeOverlayIdsIsNullWithoutIdsAndZeroForNonNumbers() throws Exception {
		host.open();
		assertNull(ids("{}"));
		// An empty id list gives null, just as a missing one does.
		assertNull(ids("{id:[]}"));
		// A non-number entry becomes 0 and numbers pass through, so ['x', 2] gives [0, 2].
		assertEquals(Arrays.asList(0, 2), ids("{id:['x', 2]}"));
	}

	@Test
	public void splash() throws Exception {
		host.open();
		host.call("showSplash", "{}");
		host.run(1000);
		assertEquals("window: [Splash ad Close]", host.window());
		// The timed dismissal reports close and removes the layout.
		host.run(Example.CALL_MS);
		expect("showSplash success {'status':'true'}", "showSplash success {'status':'close'}");
		assertEquals("window:", host.window());
	}

	@Test
	public void splashScreen() throws Exception {
		host.open();
		call("showSplashActivity", "{splashholderimg:'widget://image/splashholder.png', splashlogo:'widget://image/logo.png'}");
		// A nonzero id shows that an enter transition was set on the host when the splash activity
		// started.
		assertNotEquals(0, shadowOf(host.activity).getPendingTransitionEnterAnimationResourceId());
		// Only close comes back, and it arrives through the result of the finished activity.
		expect("showSplashActivity success {'status':'close'}");
	}

	@Test
	public void withoutPlacementIdsTheAdsReportFalse() throws Exception {
		File widget = folder.newFolder();
		Files.write(new File(widget, "config.xml").toPath(),
				"<widget><feature name='tencentAds'><param name='APPID' value='1'/></feature></widget>".getBytes());
		// UZWebView reads uz.widget when it is built in open(), so the property has to be set only
		// around open; the old value is restored afterwards.
		String configured = System.setProperty("uz.widget", widget.getPath());
		try {
			host.open();
		} finally {
			System.setProperty("uz.widget", configured);
		}
		call("showSplash", "{}");
		call("showSplashActivity", "{}");
		assertEquals("window:", host.window());
		call("showBanner", "{}");
		String err = " {'status':'false'} {'NSLocalizedDescription':'invalid placement id [null]'}";
		expect("showSplash error" + err, "showSplashActivity error" + err, "showBanner error" + err);
	}
}
