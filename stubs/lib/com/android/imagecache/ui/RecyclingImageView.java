// Local replacement for com.android.imagecache.ui.RecyclingImageView (not served by any registry): a plain ImageView.
package com.android.imagecache.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 位图从不手动回收，所以这里就是普通的 ImageView */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
