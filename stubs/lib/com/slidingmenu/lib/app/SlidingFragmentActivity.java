// Local replacement for com.slidingmenu.lib.app.SlidingFragmentActivity (not served by any registry).
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 窗口真正的内容是一个 SlidingMenu：setContentView(View) 的视图放在它的内容层，
 * setBehindContentView 的布局是左菜单。onCreate 之后两个菜单布局都已在窗口中。
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** 左菜单的布局 */
	public void setBehindContentView(int layoutResId) {
		mSlidingMenu.setMenu(layoutResId);
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	/** 菜单打开时返回键先回到内容 */
	@Override
	public void onBackPressed() {
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
