/*
 * Stacks its inflated children vertically, each sized exactly to this layout, and shows one child
 * at a time by scrolling its own content. snapToScreen starts a Scroller animation. computeScroll,
 * called while drawing, applies the Scroller position and asks for another frame until the
 * animation ends. onLayout places the children and, when no animation is running, jumps to the
 * current screen.
 */
package com.myproject.widgets.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下切换的多屏布局：getLayout() 的各个子 View（根为 merge）依次为第 0、1、... 屏，
 * 每屏和本布局一样大，第 i 屏位于 i * 高度处；snapToScreen 滚动切换。不处理触摸。
 */
public abstract class UDSlideLayout extends ViewGroup {

	private static final int SNAP_DURATION = 500;

	private final Scroller mScroller;
	/**
	 * Index of the child that is, or is becoming, visible; it is set as soon as a snap starts.
	 */
	private int mCurrentScreen;

	public UDSlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// 子类在 super() 之后马上查找自己的 View，所以这里就加载布局
		LayoutInflater.from(context).inflate(getLayout(), this, true);
	}

	/** 各屏所在的布局，根节点为 merge */
	public abstract int getLayout();

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * 从第 from 屏滚动到第 to 屏，to 成为当前屏。
	 */
	public void snapToScreen(int from, int to) {
		if (!mScroller.isFinished()) {
			// Stopping a running animation makes the new scroll start from the from screen, not
			// from a point part-way through the old one.
			mScroller.abortAnimation();
		}
		int height = getHeight();
		mCurrentScreen = to;
		// Height 800, from 0 to 2: starts at y 0 and moves 1600 px over 500 ms.
		mScroller.startScroll(0, from * height, 0, (to - from) * height, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps drawing frames until computeScrollOffset returns false.
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child gets this layout's full size, whatever its own layout parameters ask for.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			// Child i spans y from i × height to (i + 1) × height, below the visible area until
			// scrolled to.
			child.layout(0, i * height, width, (i + 1) * height);
		}
		// 大小变化（或还没有大小时就切换了屏）后，停在当前屏
		if (mScroller.isFinished()) {
			scrollTo(0, mCurrentScreen * height);
		}
	}
}
