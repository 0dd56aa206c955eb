/*
 * Drives TencentAds inside Robolectric the way the engine would. open() must run first: it builds
 * the UZAppActivity, the page on it and the module on the page. call() invokes jsmethod_<name>
 * with a context whose callback appends a line to callbacks. run() advances the main looper and
 * plays out any activity the module starts for a result, and window() turns what is visible into
 * text. play() repeats call, run and window for each entry of the file named by the calls
 * property, and main sets that property from its argument before running the class through JUnit.
 */
package com.dorrobex.tencent.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.tencent.TencentAds;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the engine's part: opens the window activity, makes the page and TencentAds, runs the calls
 * of a JSON file [{"method": ..., "param": {...}}, ...] and prints every callback and, after each
 * call, what the window shows. The tests drive the module through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Looper time given to each scripted call; run() splits it into 80 steps of STEP_MS.
	 */
	public static final long CALL_MS = 8000;
	/**
	 * Started activities are checked between steps, so a child activity is built and its result
	 * returned at most one step late.
	 */
	static final long STEP_MS = 100;

	public UZAppActivity activity;
	public UZWebView page;
	public TencentAds module;
	/**
	 * Every callback line in arrival order; the tests compare it and then clear it.
	 */
	public final List<String> callbacks = new ArrayList<>();
	/**
	 * The last request for a result, and the activity built for it; child is set back to null once
	 * its result has been delivered.
	 */
	private IntentForResult started;
	private Activity child;

	public void open() {
		activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
		page = new UZWebView(activity);
		module = new TencentAds(page);
	}

	public void call(String method, String param) throws Exception {
		// Builds lines such as showBanner success {"status":"true"}; the error JSON is appended
		// only when err is not null.
		UZModuleContext context = new UZModuleContext(page, new JSONObject(param), (ok, ret, err) -> {
			String line = method + (ok ? " success " : " error ") + ret + (err == null ? "" : " " + err);
			callbacks.add(line);
			System.out.println(line);
		});
		// A method with no public jsmethod_ counterpart throws NoSuchMethodException, and an
		// exception inside the method arrives wrapped in InvocationTargetException.
		TencentAds.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
	}

	/** Runs the main looper for ms, and an activity started for a result to its finish. */
	public void run(long ms) throws Exception {
		// A time that is not a multiple of STEP_MS rounds up: 150 ms runs two steps, 200 ms.
		for (long t = 0; t < ms; t += STEP_MS) {
			// Taking the request consumes it, so each started activity is built only once.
			IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next != null) {
				started = next;
				child = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
						.asSubclass(Activity.class), next.intent).setup().get();
			}
			// receiveResult calls the host's onActivityResult with the request code of started and
			// the child's result code and intent.
			if (child != null && child.isFinishing()) {
				shadowOf(activity).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
				child = null;
			}
			// Moves the clock forward and runs the main-looper tasks that fall due, such as the
			// SDK's delayed loads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		}
	}

	public String window() {
		StringBuilder out = new StringBuilder("window:");
		for (int i = 0; i < activity.window.getChildCount(); i++) {
			out.append(" [").append(words(activity.window.getChildAt(i)).trim()).append("]");
		}
		// The latest dialog is kept even after it is dismissed, hence the isShowing check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append(" dialog [").append(words(dialog.getWindow().getDecorView()).trim()).append("]");
		}
		return out.toString();
	}

	/**
	 * Depth-first text of visible views, each followed by a space, so a box holding a TextView and
	 * a Button yields "Splash ad Close ". Anything under a hidden view gives nothing.
	 */
	private static String words(View view) {
		String words = "";
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		// The instanceof test in the condition makes a plain View end with "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			words += words(((ViewGroup) view).getChildAt(i));
		}
		return words;
	}

	@Test
	public void play() throws Exception {
		open();
		// Needs the calls property, which main sets; each entry must carry both method and param,
		// or getString and getJSONObject throw.
		JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls")))));
		for (int i = 0; i < calls.length(); i++) {
			String method = calls.getJSONObject(i).getString("method");
			System.out.println("> " + method);
			call(method, calls.getJSONObject(i).getJSONObject("param").toString());
			run(CALL_MS);
			System.out.println(window());
		}
	}

	public static void main(String[] args) {
		// The one argument is the path of the JSON call file.
		System.setProperty("calls", args[0]);
		Result result = JUnitCore.runClasses(Example.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// Exits with 0 only when every test in the class passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
