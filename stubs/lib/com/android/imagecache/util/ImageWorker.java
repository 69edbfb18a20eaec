// Local replacement for com.android.imagecache.util.ImageWorker (not served by any registry).
package com.android.imagecache.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步把图片加载进 ImageView：先查内存缓存，没有就在后台线程里由 processBitmap 取图，
 * 再回到主线程设置（只在该 ImageView 仍在等同一个任务时）。
 */
public abstract class ImageWorker {

	private static final int FADE_IN_TIME = 200;

	/** 所有加载器共用的后台线程 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageWorker");
			t.setDaemon(true);
			return t;
		}
	});

	/** 每个 ImageView 正在等的任务 */
	private static final Map<ImageView, LoadTask> sPending = new WeakHashMap<ImageView, LoadTask>();

	private final Resources mResources;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** 暂停期间挂起的任务，同时作为 mPauseWork 的锁 */
	private final ArrayList<LoadTask> mHeld = new ArrayList<LoadTask>();
	private boolean mPauseWork;
	private volatile boolean mExitTasksEarly;
	private int mLoadingImage;
	private boolean mFadeInBitmap = true;
	volatile ImageCache mImageCache;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	/** 后台线程里取得 data 对应的位图，失败返回 null */
	protected abstract Bitmap processBitmap(Object data);

	/** 内存缓存的键 */
	protected String getMemoryKey(Object data) {
		return String.valueOf(data);
	}

	public void loadImage(Object data, ImageView imageView) {
		cancelWork(imageView);
		ImageCache cache = mImageCache;
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(getMemoryKey(data));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
		LoadTask task = new LoadTask(data, imageView);
		synchronized (sPending) {
			sPending.put(imageView, task);
		}
		EXECUTOR.execute(task);
	}

	/** 丢掉该 ImageView 还没完成的加载 */
	public static void cancelWork(ImageView imageView) {
		LoadTask task;
		synchronized (sPending) {
			task = sPending.remove(imageView);
		}
		if (task != null)
			task.mCancelled = true;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	/** fm 不用：缓存按目录共享，不需要靠 fragment 保留 */
	public void addImageCache(FragmentManager fm, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = ImageCache.open(cacheParams);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/** true 时新的加载都挂起，直到 setPauseWork(false) */
	public void setPauseWork(boolean pauseWork) {
		ArrayList<LoadTask> resume;
		synchronized (mHeld) {
			mPauseWork = pauseWork;
			if (pauseWork)
				return;
			resume = new ArrayList<LoadTask>(mHeld);
			mHeld.clear();
		}
		for (LoadTask task : resume) {
			EXECUTOR.execute(task);
		}
	}

	public void flushCache() {
		ImageCache cache = mImageCache;
		if (cache != null)
			cache.flush();
	}

	public void closeCache() {
		ImageCache cache = mImageCache;
		mImageCache = null;
		if (cache != null)
			cache.close();
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class LoadTask implements Runnable {
		private final Object mData;
		private final WeakReference<ImageView> mViewRef;
		volatile boolean mCancelled;

		LoadTask(Object data, ImageView imageView) {
			mData = data;
			mViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		public void run() {
			if (mCancelled || mExitTasksEarly)
				return;
			synchronized (mHeld) {
				if (mPauseWork) {
					mHeld.add(this);
					return;
				}
			}
			final Bitmap bitmap = processBitmap(mData);
			if (bitmap == null)
				return;
			ImageCache cache = mImageCache;
			if (cache != null)
				cache.addBitmapToMemCache(getMemoryKey(mData), bitmap);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageView view = mViewRef.get();
					if (view == null)
						return;
					synchronized (sPending) {
						if (sPending.get(view) != LoadTask.this)
							return;
						sPending.remove(view);
					}
					setImageBitmap(view, bitmap);
				}
			});
		}
	}
}
