/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

/** The app's window: its content view is a RelativeLayout that modules insert their views into. */
public class UZAppActivity extends Activity {
	public RelativeLayout window;
	/** The module that started the activity whose result comes back next. */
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
