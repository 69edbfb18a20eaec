/*
 * Binds images into ImageSwitcher views, loading them through ImageFetcher. Each loadImage call
 * first tries the memory or disk cache on the caller's thread. On a miss it shows a placeholder,
 * tags the view with the item, records the view in mLoadingTasks, and queues an ImageHolder in
 * mLoadingImages and mPendingImages for a 12-thread pool. A worker takes one pending holder,
 * downloads it, then posts a cache rebind to the handler for each view still tagged with that
 * item. init must run before getImageLoader returns anything but null.
 */
package com.myproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final String TAG = "GameCenterImageLoader";
    private static final int THREAD_POOL_COUNT = 12;

    /**
     * Set only by the first init call and never replaced.
     */
    private static ImageLoader sImageLoader;
    private ImageFetcher mImageFetcher;

    /**
     * Requests queued but not yet taken by a LoaderRunnable.
     */
    private final HashSet<ImageHolder> mPendingImages = new HashSet<ImageLoader.ImageHolder>();
    /**
     * Requests queued or in flight, so an equal request joins the existing one instead of starting
     * a second download; cleared at the end of processLoadedImages.
     */
    private final HashSet<ImageHolder> mLoadingImages = new HashSet<ImageLoader.ImageHolder>();
    /**
     * The request each view waits for; a later put for the same view replaces the earlier one, so
     * a view waits on at most one holder.
     */
    private final ConcurrentHashMap<ImageSwitcher, ImageHolder> mLoadingTasks = new ConcurrentHashMap<ImageSwitcher, ImageHolder>();
    /**
     * new Handler() binds to the looper of the constructing thread, so init must run on the main
     * thread for posted binds to reach the UI.
     */
    private final Handler mMainThreadHandler = new Handler();
    private Context mContext;
    private ExecutorService mExecutor;
    private ImageLoader(Context context) {
        mContext = context;
        mImageFetcher = new ImageFetcher(context);
        mExecutor = Executors.newFixedThreadPool(THREAD_POOL_COUNT); 
    }

    /**
     * Not synchronized; the first context passed wins and later ones are ignored.
     */
    public static void init(Context context) {
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(context);
        }
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public void bindImagePlaceHolder(ImageSwitcher view, Drawable drawable) {
        if (view == null) {
            return;
        }

        synchronized (view) {
            // A null tag fails the tag check in processLoadedImages, so a load still in flight
            // cannot overwrite this placeholder.
            view.setTag(null);// clear pending binding
            bindWithImagePlaceHolderNow(view, drawable);
        }
    }

    public void bindImagePlaceHolder(ImageSwitcher view, int imageRes) {
        if (view == null) {
            return;
        }

        synchronized (view) {
            view.setTag(null);// clear pending binding
            bindWithImagePlaceHolderNow(view, imageRes);
        }
    }

    /**
     * Sizes of 0 and 0 make downloadImage use the unsized URL.
     */
    public void loadImage(ImageSwitcher view, Image item, int placeholder, long updateTime,
            final boolean needLoadImage) {
        loadImage(view, item, placeholder, updateTime, 0, 0, needLoadImage);
    }

    public void loadImage(ImageSwitcher view, Image item, int placeholder, long updateTime,
            int maxWidth, int maxHeight, final boolean needLoadImage) {
        if (view == null) {
            return;
        }

        // A null item just shows the placeholder and queues nothing.
        if (item == null) {
            synchronized (view) {
                view.setTag(item);
                bindWithImagePlaceHolderNow(view, placeholder);
            }
            return;
        }

        // Equality covers update time and both sizes, so the same image at width 100 and width 200
        // counts as two separate requests.
        final ImageHolder holder = new ImageHolder(item, updateTime, maxWidth, maxHeight);
        boolean loading = false;
        synchronized (mLoadingImages) {
            loading = mLoadingImages.contains(holder);
        }
        // An equal request is already running, so the view only registers to be bound when it
        // finishes; with needLoadImage false the view keeps the placeholder.
        if (loading) {
            synchronized (view) {
                view.setTag(item);
                bindWithImagePlaceHolderNow(view, placeholder);
            }

            if (needLoadImage) {
                synchronized (mLoadingTasks) {
                    mLoadingTasks.put(view, holder);
                }
            }
            return;
        }

        // load from memory, load from disk, load from remote,
        boolean loaded = loadImageCache(view, item, updateTime, false);

        // The view is registered before the holder is queued, so a worker cannot finish and scan
        // mLoadingTasks before this view is in it.
        if (!loaded) {
            synchronized (view) {
                view.setTag(item);
                bindWithImagePlaceHolderNow(view, placeholder);
            }

            if (needLoadImage) {
                synchronized (mLoadingTasks) {
                    mLoadingTasks.put(view, holder);
                }
                synchronized (mLoadingImages) {
                    mLoadingImages.add(holder);
                }

                synchronized (mPendingImages) {
                    mPendingImages.add(holder);
                }
                // One runnable per queued holder; a runnable may take a different pending holder
                // than this one, but the counts match.
                requestLoading();
            }
        }
    }

    /**
     * Same flow with a Bitmap placeholder; bindWithImageNow skips a null bitmap, so a null
     * placeholder leaves the previous image shown.
     */
    public void loadImage(ImageSwitcher view, Image item, Bitmap placeholder, long updateTime,
            int maxWidth, int maxHeight, final boolean needLoadFromServer) {
        if (view == null) {
            return;
        }

        if (item == null) {
            synchronized (view) {
                view.setTag(item);
                bindWithImageNow(view, placeholder);
            }
            return;
        }

        final ImageHolder holder = new ImageHolder(item, updateTime, maxWidth, maxHeight);
        boolean loading = false;
        synchronized (mLoadingImages) {
            loading = mLoadingImages.contains(holder);
        }
        if (loading) {
            synchronized (view) {
                view.setTag(item);
                bindWithImageNow(view, placeholder);
            }

            if (needLoadFromServer) {
                synchronized (mLoadingTasks) {
                    mLoadingTasks.put(view, holder);
                }
            }
            return;
        }

        // load from memory, load from disk, load from remote,
        boolean loaded = loadImageCache(view, item, updateTime, false);

        if (!loaded) {
            synchronized (view) {
                view.setTag(item);
                bindWithImageNow(view, placeholder);
            }

            if (needLoadFromServer) {
                synchronized (mLoadingTasks) {
                    mLoadingTasks.put(view, holder);
                }
                synchronized (mLoadingImages) {
                    mLoadingImages.add(holder);
                }

                synchronized (mPendingImages) {
                    mPendingImages.add(holder);
                }
                requestLoading();
            }
        }
    }

    /**
     * Runs on the calling thread and may block on the network when needLoadFromServer is true.
     */
    public Bitmap loadImage(Image item, long updateTime, final boolean needLoadFromServer) {
        return mImageFetcher.fetch(item, updateTime, needLoadFromServer);
    }

    /**
     * Reads disk only when no memory copy exists, then binds and returns true only if the memory
     * copy is not older than updateTime.
     */
    public boolean loadImageCache(ImageSwitcher view, Image item, long updateTime,
            boolean useAnimation) {
        if (!item.hasMemoryCache()) {
            mImageFetcher.fetchCache(item, updateTime);
        }

        if (item.hasMemoryCache() && !item.needUpdate(updateTime)) {
            synchronized (view) {
                view.setTag(item);
                if (useAnimation) {
                    bindWithImage(view, item.getMemoryCachedBitmap());
                } else {
                    bindWithImageNow(view, item.getMemoryCachedBitmap());
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * setImageDrawable switches to the switcher's other child, so its in and out animations play;
     * used only after a background load.
     */
    private void bindWithImage(ImageSwitcher view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * Sets the bitmap on the current child without switching, so nothing animates.
     */
    private void bindWithImageNow(ImageSwitcher view, Bitmap bitmap) {
        if (bitmap != null) {
            ((ImageView)view.getCurrentView()).setImageBitmap(bitmap);
        }
    }

    /**
     * Clears the foreground image so the placeholder set as background is what shows.
     */
    private void bindWithImagePlaceHolderNow(ImageSwitcher view, Drawable drawable) {
        ((ImageView)view.getCurrentView()).setImageDrawable(null);
        ((ImageView)view.getCurrentView()).setBackgroundDrawable(drawable);
    }

    private void bindWithImagePlaceHolderNow(ImageSwitcher view, int imageRes) {
        ((ImageView)view.getCurrentView()).setImageDrawable(null);
        ((ImageView)view.getCurrentView()).setBackgroundResource(imageRes);
    }
    private void requestLoading() {
        mExecutor.execute(new LoaderRunnable());
    }

    private class LoaderRunnable implements Runnable {
        @Override
        public void run() {
            // Another runnable may already have taken the only pending holder.
            synchronized (mPendingImages) {
                if (mPendingImages.isEmpty()) {
                    return;
                }
            }

            ImageHolder holder = null;

            // HashSet iteration order is arbitrary, so requests are not served first-come
            // first-served.
            synchronized (mPendingImages) {
                Iterator<ImageHolder> it = mPendingImages.iterator();
                if (it.hasNext()) {
                    holder = it.next();
                    it.remove();
                }
            }

            if (holder != null) {
                // The returned bitmap is ignored; views are bound from the memory cache that fetch
                // fills.
                fetchImage(holder);
                processLoadedImages(holder);
            }
        }

        private Bitmap fetchImage(final ImageHolder holder) {
            return mImageFetcher.fetch(holder.image, holder.updateTime, holder.maxWidth,
                    holder.maxHeight, true);
        }

        private void processLoadedImages(final ImageHolder holder) {
            HashSet<ImageSwitcher> needBindImageSet = new HashSet<ImageSwitcher>();
            synchronized (mLoadingTasks) {
                Iterator<ImageSwitcher> iterator = mLoadingTasks.keySet().iterator();

                while (iterator.hasNext()) {
                    ImageSwitcher view = iterator.next();
                    ImageHolder image = mLoadingTasks.get(view);
                    // Collects every view waiting on a request equal to the finished one.
                    if (holder.equals(image)) {
                        needBindImageSet.add(view);
                        iterator.remove();
                    }
                }
            }
            for (final ImageSwitcher view : needBindImageSet) {
                synchronized (view) {
                    // Identity check against the tag skips views that were rebound to another item
                    // or a placeholder since they registered.
                    if (view.getTag() == holder.image) {
                        mMainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the fetch failed the memory cache stays empty, loadImageCache
                                // returns false and the view keeps its placeholder.
                                loadImageCache(view, holder.image, holder.updateTime, true);
                            }
                        });
                    }
                }
            }
            // Cleared only after waiting views are handed off; a later equal call then goes
            // through the cache or queues a new task.
            synchronized (mLoadingImages) {
                mLoadingImages.remove(holder);
            }
        }
    }
    /**
     * Key for one load request: the image plus the update time and size limits it was asked for.
     */
    private static class ImageHolder {
        Image image;
        long updateTime;
        int maxWidth;
        int maxHeight;

        public ImageHolder(Image image, long updateTime, int maxWidth, int maxHeight) {
            this.image = image;
            this.updateTime = updateTime;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o instanceof ImageHolder) {
                return this.image.equals(((ImageHolder)o).image)
                        && this.updateTime == ((ImageHolder)o).updateTime
                        && this.maxWidth == ((ImageHolder)o).maxWidth
                        && this.maxHeight == ((ImageHolder)o).maxHeight;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes by image path alone, so holders differing only in time or size share a bucket
            // and are told apart by equals.
            return this.image.getImagePath().hashCode();
        }
    }
}
