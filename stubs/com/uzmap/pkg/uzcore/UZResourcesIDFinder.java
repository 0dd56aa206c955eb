/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {
	static Context context;

	private static int find(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResLayoutID(String name) {
		return find(name, "layout");
	}

	public static int getResIdID(String name) {
		return find(name, "id");
	}

	public static int getResAnimID(String name) {
		return find(name, "anim");
	}
}
