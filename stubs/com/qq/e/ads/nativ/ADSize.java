/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.nativ;

/** The size asked for a native ad view, in layout units (-1 full width, -2 automatic height). */
public class ADSize {
	final int width;
	final int height;

	public ADSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
