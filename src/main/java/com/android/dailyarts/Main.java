/*
 * Main screen: a sliding-menu activity with a left menu fragment, a right menu fragment and a
 * MiddleLayout as its content. Two image fetchers share one cache setting, one sized to the full
 * screen for large pictures and one for icons. A result carrying "Calenda_OffSet" switches the
 * middle layout to screen 0 if needed and moves the pager back that many pages from page 2999.
 * Lifecycle calls pause and resume the large-image fetcher and the push service.
 */
package com.android.dailyarts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.android.dailyarts.fragment.LeftFrag;
import com.android.dailyarts.fragment.RightFrag;
import com.android.dailyarts.views.MiddleLayout;
import com.android.imagecache.util.ImageCache;
import com.android.imagecache.util.ImageFetcher;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tencent.xinge.XPush;
import com.umeng.analytics.MobclickAgent;

public class Main extends SlidingFragmentActivity {

	/**
	 * Assigned outside this class; onResume reads its adapter, so it must be set before the first
	 * resume.
	 */
	public ViewPager mPager;// 左View

	public MiddleLayout middleLayout;// 中View

	private static final String IMAGE_CACHE_DIR = "images";

	/** 加载大图 */
	public ImageFetcher mImageFetcher;
	/** 加载小图 */
	public ImageFetcher mIconFetcher;

	/**
	 * Shared by both fetchers, so large images and icons go into the same "images" cache.
	 */
	public ImageCache.ImageCacheParams mCacheParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftFrag()).commit();

		// customize the SlidingMenu
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

		middleLayout = new MiddleLayout(this);
		setContentView(middleLayout);

		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_two, new RightFrag()).commit();

		initFetcher();
	}

	private void initFetcher() {
		mCacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		mCacheParams.setMemCacheSizePercent(0.15f);

		DisplayMetrics disPlayMetrics = MApplication.disPlayMetrics;
		// Large images are decoded at full screen size taken from MApplication's metrics.
		mImageFetcher = new ImageFetcher(this, disPlayMetrics.widthPixels,
				disPlayMetrics.heightPixels);
		mImageFetcher.addImageCache(getSupportFragmentManager(), mCacheParams);
		mImageFetcher.setImageFadeIn(false);

		int imageWidth = (int) (80.6 * disPlayMetrics.density);
		int imageHeight = (int) (62 * disPlayMetrics.density);
		mIconFetcher = new ImageFetcher(this, imageWidth, imageHeight);
		mIconFetcher.addImageCache(getSupportFragmentManager(), mCacheParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, as sent when no calendar picture was loaded, is ignored.
		if (data != null) {
			switch (requestCode) {
			case 12:// 选择日期并显示他的图片
				if (middleLayout.udsl.getCurrentScreen() != 0)
					middleLayout.udsl.snapToScreen(1, 0);
				final int offSet = data
						.getIntExtra("Calenda_OffSet", 0);
				if (offSet > 0) {
					// Posted 500 ms later, after the screen switch requested just above.
					middleLayout.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Page 2999 is treated as today, so offset 3 goes to page 2996, and
							// offset 3500 would give -501, which is clamped to page 0.
							int pageItem = (2999 - offSet);
							mPager.setCurrentItem(pageItem < 0 ? 0 : pageItem);
						}
					}, 500);
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (getSlidingMenu().isShown()) {

			// The push service is started when leaving while a menu is open, and stopped again in
			// onResume.
			XPush.start(getApplication());
		}

		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// Redraws the pager pages each time the screen comes back.
		mPager.getAdapter().notifyDataSetChanged();// 刷新左图
		MobclickAgent.onResume(this);

		XPush.stop(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setPauseWork(false);
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}
}
