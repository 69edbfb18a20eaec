/*
 * Classifies a fling into a single direction and stores it for later reading through getRightLeft
 * and getTopBottom; only onFling does any work. Horizontal moves are tested before vertical ones,
 * and each axis is tested only when it is enabled in the constructor.
 */
package com.myproject.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class XuOnGestureListener implements GestureDetector.OnGestureListener {

	// mininum gesture distance
	private static final int MIN_DISTANCE = 120;
	// X axis gesture direction :-1 left , 0 no move , 1 right
	private int rightLeft;
	// the same as above , -1 top , 1 bottom, 0 no move
	private int topBottom;
	// 控件是否可左右、上下滑动
	private boolean isCanRightLeft, isCanTopBottom;
	/**
	 * Axis switches from the constructor; isCanRightLeft and isCanTopBottom above are instead
	 * recomputed on every fling.
	 */
	private boolean mCanSlideRL,mCanSlideTB;
	
	public XuOnGestureListener(boolean isCanSlideRL,boolean isCanSlideTB) {
		super();
		this.mCanSlideRL = isCanSlideRL;
		this.mCanSlideTB = isCanSlideTB;
	}

	public boolean isCanTopBottom() {
		return isCanTopBottom;
	}
	public void setCanTopBottom(boolean isCanTopBottom) {
		this.isCanTopBottom = isCanTopBottom;
	}

	public boolean isCanRightLeft() {
		return isCanRightLeft;
	}
	public void setCanRightLeft(boolean isCanRightLeft) {
		this.isCanRightLeft = isCanRightLeft;
	}
	
	public int getTopBottom() {
		return topBottom;
	}
	public int getRightLeft() {
		return rightLeft;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return true;
		// Both directions reset on each fling, so a fling that qualifies on neither axis leaves
		// them at 0.
		topBottom = 0;
		rightLeft = 0;

		this.isCanRightLeft = (Math.abs(e1.getX() - e2.getX()) > MIN_DISTANCE);
		this.isCanTopBottom = (Math.abs(e1.getY() - e2.getY()) > MIN_DISTANCE);

		// Example: a fling from x=300 to x=150 gives 150 > 120, so rightLeft becomes -1. A
		// vertical move is recorded only when the horizontal one is under the threshold or
		// disabled.
		if (mCanSlideRL && (e1.getX() - e2.getX() > MIN_DISTANCE)) {
			// left
			rightLeft = -1;
		} else if (mCanSlideRL && (e1.getX() - e2.getX() < -MIN_DISTANCE)) {
			// right
			rightLeft = 1;
		} else if (mCanSlideTB && (e1.getY() - e2.getY() > MIN_DISTANCE)) {
			// top
			topBottom = -1;
		} else if (mCanSlideTB && (e1.getY() - e2.getY() < -MIN_DISTANCE)) {
			// bottom
			topBottom = 1;
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
