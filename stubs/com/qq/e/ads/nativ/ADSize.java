/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.nativ;

public class ADSize {
	final int width;
	final int height;

	public ADSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
