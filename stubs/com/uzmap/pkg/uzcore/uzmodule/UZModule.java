/* Stand-in for the hybrid-app engine, a host program (not served by any registry). */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UZModule {
	protected UZAppActivity mContext;
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
		mContext = webView.activity;
	}

	public UZAppActivity getContext() {
		return mContext;
	}

	/** The value of {@code <feature name=feature><param name=name value=...>} in config.xml. */
	public String getFeatureValue(String feature, String name) {
		try {
			NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(webView.widget, "config.xml")).getElementsByTagName("feature");
			for (int i = 0; i < features.getLength(); i++) {
				Element f = (Element) features.item(i);
				NodeList params = f.getElementsByTagName("param");
				for (int j = 0; j < params.getLength() && feature.equals(f.getAttribute("name")); j++) {
					Element p = (Element) params.item(j);
					if (name.equals(p.getAttribute("name"))) {
						return p.getAttribute("value");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** There is one window here, so fixedOn and fixed change nothing. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean front) {
		mContext.window.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		if (view != null && view.getParent() == mContext.window) {
			mContext.window.removeView(view);
		}
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		mContext.resultModule = this;
		mContext.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
