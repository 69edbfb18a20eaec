/*
 * Wraps a platform GestureDetector around an XuOnGestureListener and creates both lazily on the
 * first touch. If no listener was set, one is built from the two slide flags. The detector keeps
 * whichever listener existed at that first touch.
 */
package com.myproject.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class XuGestureDetector {
	private GestureDetector mGestureDetector;
	private XuOnGestureListener listener;
	// 控件是否可左右、上下滑动
	private boolean mCanSlideRL, mCanSlideTB;

	public XuGestureDetector(boolean isCanSlideRL, boolean isCanSlideTB) {
		this.mCanSlideRL = isCanSlideRL;
		this.mCanSlideTB = isCanSlideTB;
	}

	public void setListener(XuOnGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null) {
			listener = new XuOnGestureListener(mCanSlideRL, mCanSlideTB);
		}
		if (mGestureDetector == null) {
			mGestureDetector = new GestureDetector(listener);
		}
		return mGestureDetector.onTouchEvent(event);
	}

	public XuOnGestureListener getOnGestureListener() {
		return listener;
	}
}
