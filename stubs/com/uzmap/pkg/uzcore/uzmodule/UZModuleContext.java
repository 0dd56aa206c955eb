/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads module call parameters from a JSON object and hands each success or error result directly
 * to the Callback passed at construction.
 */
public class UZModuleContext {
	public interface Callback {
		void answer(boolean ok, JSONObject ret, JSONObject err);
	}

	private final UZWebView webView;
	private final JSONObject param;
	private final Callback callback;

	public UZModuleContext(UZWebView webView, JSONObject param, Callback callback) {
		this.webView = webView;
		this.param = param;
		this.callback = callback;
	}

	public String optString(String name) {
		return param.optString(name);
	}

	public String optString(String name, String fallback) {
		return param.optString(name, fallback);
	}

	public int optInt(String name) {
		return param.optInt(name);
	}

	public int optInt(String name, int fallback) {
		return param.optInt(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return param.optBoolean(name, fallback);
	}

	public JSONArray optJSONArray(String name) {
		return param.optJSONArray(name);
	}

	/** Maps widget://path onto the widget folder; other paths stay as they are. */
	public String makeRealPath(String path) {
		return path.startsWith("widget://") ? new File(webView.widget, path.substring(9)).getAbsolutePath() : path;
	}

	public void success(JSONObject ret, boolean deleteCallback) {
		callback.answer(true, ret, null);
	}

	public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
		callback.answer(false, ret, err);
	}
}
