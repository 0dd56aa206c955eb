/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.comm.util;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getErrorMsg() {
		return message;
	}
}
