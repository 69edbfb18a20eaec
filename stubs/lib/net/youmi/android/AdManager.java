// Local replacement for the ad SDK's net.youmi.android.AdManager (not served by any registry): does nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static final AdManager INSTANCE = new AdManager();

	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return INSTANCE;
	}

	/** 本地替身：不联网，什么都不做 */
	public void init(String appId, String appSecret, boolean isTestModel) {
	}
}
