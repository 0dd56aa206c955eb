/* Stand-in for Tencent's ad SDK (not served by any registry); no network. */
package com.qq.e.ads.cfg;

/** How native video ads play; the stand-in's videos always play. */
public class VideoOption {
	public enum AutoPlayPolicy { WIFI }

	public static class Builder {
		public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
			return this;
		}

		public Builder setAutoPlayMuted(boolean muted) {
			return this;
		}

		public VideoOption build() {
			return new VideoOption();
		}
	}
}
