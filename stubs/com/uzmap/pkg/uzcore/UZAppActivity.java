/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

/** Its content view, window, is the app's window. */
public class UZAppActivity extends Activity {
	public RelativeLayout window;
	/** Gets the result of the activity it started. */
	public UZModule resultModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UZResourcesIDFinder.context = getApplicationContext();
		window = new RelativeLayout(this);
		setContentView(window);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultModule != null) {
			resultModule.onActivityResult(requestCode, resultCode, data);
		}
	}
}
