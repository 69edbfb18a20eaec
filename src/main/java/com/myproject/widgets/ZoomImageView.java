/*
 * Adds pinch zoom to an ImageView. Every touch event goes first to a ScaleGestureDetector, whose
 * onScale calls zoom; ImageView's own handling gets the event only while a single finger is in
 * use. The zoom state is mScale, mMatrix and mOriginScaleType. zoom enters matrix mode on the
 * first change, and resetZoom restores the old scale type when the scale returns to 1 or a new
 * drawable is set.
 */
package com.myproject.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（1 到 4 倍）的 ImageView；单击照常交给 OnClickListener。
 * 缩放时 ScaleType 为 MATRIX，缩回 1 倍时恢复原来的 ScaleType。
 */
public class ZoomImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private ScaleGestureDetector mScaleDetector;
	private final Matrix mMatrix = new Matrix();
	/**
	 * Current zoom factor, from 1 to 4, measured from the image as first shown.
	 */
	private float mScale = MIN_SCALE;
	/** 缩放前的 ScaleType，不为 null 表示正在缩放状态 */
	private ScaleType mOriginScaleType;
	/** 本次触摸是否用了多指，是则不再当作单击 */
	private boolean mMultiTouch;

	public ZoomImageView(Context context) {
		super(context);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including those of a touch that has become multi-finger.
		mScaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// ACTION_DOWN starts a new touch, so the multi-finger flag from the last gesture is
			// dropped.
			mMultiTouch = false;
		}
		if (!mMultiTouch && event.getPointerCount() > 1) {
			mMultiTouch = true;
			// 取消按下状态，缩放结束抬手时不触发点击
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// Multi-finger touches are consumed here and never reach the click logic.
		if (mMultiTouch) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 换图后回到原始大小
		resetZoom();
	}

	private void zoom(float factor, float focusX, float focusY) {
		// The result is clamped: mScale 3 with factor 1.5 gives 4.5, clamped to 4; mScale 1.2 with
		// factor 0.5 gives 0.6, clamped to 1.
		float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
		if (scale == mScale) {
			return;
		}
		// Reaching exactly 1 restores the original display instead of keeping an identity-like
		// matrix.
		if (scale == MIN_SCALE) {
			resetZoom();
			return;
		}
		if (mOriginScaleType == null) {
			// 从当前显示的矩阵开始缩放
			mOriginScaleType = getScaleType();
			// Copying the displayed matrix, for example the fit-centre one, keeps the image still
			// when the mode switches to MATRIX.
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		// Applies only the step ratio around the fingers: going from 2 to 3 scales by 1.5 about
		// the focus point.
		mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
		mScale = scale;
		setImageMatrix(mMatrix);
	}

	private void resetZoom() {
		if (mOriginScaleType != null) {
			setScaleType(mOriginScaleType);
			mOriginScaleType = null;
		}
		// mMatrix is not cleared here; zoom copies the image matrix again on the next zoom.
		mScale = MIN_SCALE;
	}
}
