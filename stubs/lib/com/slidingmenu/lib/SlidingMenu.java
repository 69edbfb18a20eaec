// Local replacement for com.slidingmenu.lib.SlidingMenu (not served by any registry): two menus behind, content above.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左右菜单在下面，内容在上面。打开右菜单时内容左移，只留 behindOffset 宽的一条在屏幕上；
 * 点这条内容（或按返回键）回到内容。不做滑动手势，也不做动画，直接到位。
 */
public class SlidingMenu extends ViewGroup {

	/** 左右两侧都有菜单 */
	public static final int LEFT_RIGHT = 2;

	/** 内容层 */
	private final FrameLayout mAbove;
	/** 左菜单（调用方从不打开它，只需要它在窗口里放 fragment） */
	private View mMenu;
	/** 右菜单 */
	private View mSecondaryMenu;
	private boolean mSecondaryShowing;

	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private float mFadeDegree;
	private int mMode;
	private int mTouchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		mAbove = new FrameLayout(context);
		addView(mAbove);
	}

	/** 放入内容视图（占满整个内容层） */
	public void setContent(View content) {
		mAbove.removeAllViews();
		mAbove.addView(content, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 左菜单的布局 */
	public void setMenu(int layoutResId) {
		mMenu = inflateBehind(layoutResId);
	}

	/** 右菜单的布局 */
	public void setSecondaryMenu(int layoutResId) {
		mSecondaryMenu = inflateBehind(layoutResId);
	}

	private View inflateBehind(int layoutResId) {
		View v = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		v.setVisibility(INVISIBLE);
		addView(v, 0);// 放在内容层下面
		return v;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** 只保存 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** 只保存 */
	public void setMode(int mode) {
		mMode = mode;
	}

	/** 只保存（没有滑动手势） */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** 打开右菜单；animate 被忽略，直接到位 */
	public void showSecondaryMenu(boolean animate) {
		if (mSecondaryMenu == null)
			return;
		mSecondaryMenu.setVisibility(VISIBLE);
		mSecondaryShowing = true;
		placeAbove();
	}

	/** 关闭菜单，回到内容 */
	public void showContent() {
		mSecondaryShowing = false;
		placeAbove();
		if (mSecondaryMenu != null)
			mSecondaryMenu.setVisibility(INVISIBLE);
	}

	public boolean isMenuShowing() {
		return mSecondaryShowing;
	}

	/** 内容层的左边：右菜单打开时左移一个菜单宽 */
	private int aboveLeft(int width) {
		return mSecondaryShowing ? -Math.max(0, width - mBehindOffset) : 0;
	}

	private void placeAbove() {
		mAbove.offsetLeftAndRight(aboveLeft(getWidth()) - mAbove.getLeft());
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int menuSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w - mBehindOffset), MeasureSpec.EXACTLY);
		int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (mMenu != null)
			mMenu.measure(menuSpec, hSpec);
		if (mSecondaryMenu != null)
			mSecondaryMenu.measure(menuSpec, hSpec);
		mAbove.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		int menuW = Math.max(0, w - mBehindOffset);
		if (mMenu != null)
			mMenu.layout(0, 0, menuW, h);
		if (mSecondaryMenu != null)
			mSecondaryMenu.layout(w - menuW, 0, w, h);
		int x = aboveLeft(w);
		mAbove.layout(x, 0, x + w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 右菜单打开时，在内容的右边缘画阴影
		if (mSecondaryShowing && mSecondaryShadowDrawable != null) {
			int left = mAbove.getRight();
			mSecondaryShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mSecondaryShadowDrawable.draw(canvas);
		}
	}

	/** 菜单打开时，留在屏幕上的那条内容的触摸由这里接管 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mSecondaryShowing && ev.getX() < mAbove.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSecondaryShowing)
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() < mAbove.getRight())
			showContent();
		return true;
	}
}
