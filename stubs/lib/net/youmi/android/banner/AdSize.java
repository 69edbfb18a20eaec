// Local replacement for the ad SDK's net.youmi.android.banner.AdSize (not served by any registry).
package net.youmi.android.banner;

public class AdSize {

	/** 占满屏幕宽度 */
	public static final AdSize FIT_SCREEN = new AdSize();

	private AdSize() {
	}
}
