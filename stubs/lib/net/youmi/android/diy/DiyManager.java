// Local replacement for the ad SDK's net.youmi.android.diy.DiyManager (not served by any registry): only shows a Toast.
package net.youmi.android.diy;

import android.content.Context;
import android.widget.Toast;

public class DiyManager {

	public static void showRecommendGameWall(Context context) {
		Toast.makeText(context, "游戏推荐墙（本地替身）", Toast.LENGTH_SHORT).show();
	}

	public static void showRecommendAppWall(Context context) {
		Toast.makeText(context, "应用推荐墙（本地替身）", Toast.LENGTH_SHORT).show();
	}
}
