/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore;

import java.io.File;

public class UZWebView {
	public final UZAppActivity activity;
	/** The app's widget folder, named by the setting uz.widget. */
	public final File widget = new File(System.getProperty("uz.widget", "widget"));

	public UZWebView(UZAppActivity activity) {
		this.activity = activity;
	}
}
