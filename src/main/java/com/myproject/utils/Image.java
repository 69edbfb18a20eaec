/*
 * Keeps one shared Image object per non-empty path. Each holds a weak in-memory bitmap, its
 * last-modified time, an optional processer and a local cache file name derived from the path.
 * init must be called once before get, which otherwise fails on a null cache. URLs are built by
 * joining path parts through Connection.connect, and needUpdate compares the stored modification
 * time with a caller's timestamp.
 */
package com.myproject.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.myproject.model.net.Connection;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class Image {
    public interface ImageProcesser {
        public Bitmap processImage(Bitmap bitmap);
    }

    private static class ImageCache {
        // The Image holds its path, the map's key, so it is held weakly too; else no key is ever
        // cleared.
        private static WeakHashMap<String, WeakReference<Image>> sImageCache = new WeakHashMap<String, WeakReference<Image>>();

        /**
         * Synchronized so that two threads asking for the same path get one object. An empty or
         * null path returns null, and an entry whose Image was cleared gets a new Image.
         */
        public Image get(String imagePath) {
            synchronized (this) {
                Image image = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    WeakReference<Image> cached = sImageCache.get(imagePath);
                    image = cached != null ? cached.get() : null;
                    if (image == null) {
                        image = new Image(imagePath);
                        sImageCache.put(imagePath, new WeakReference<Image>(image));
                    }
                }
                return image;
            }
        }
    }

    public static void init() {
        if (sImageCache == null) {
            sImageCache = new ImageCache();
        }
    }

    public static Image get(String imagePath) {
        return sImageCache.get(imagePath);
    }

    private static ImageCache sImageCache;
    private ImageProcesser mProcesser;
    private String mPath;
    private String mLocalName;

    private WeakReference<Bitmap> mCachedBitmap;
    private long mLastModified;


    private Image(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            mPath = imagePath;
            mLocalName = CommUtils.getCacheFileName(mPath);
        }
    }

    public String getLocalName() {
        return mLocalName;
    }

    public final String getImagePath() {
        return mPath;
    }

    public final String getUrl() {
        return Connection.connect(null, mPath);
    }

    public final String getUrl(int maxWidth, int maxHeight) {
        if (maxWidth <= 0 && maxHeight <= 0) {
            return getUrl();
        }
        String destPath = null;
        // Width takes precedence: maxWidth 200 with maxHeight 100 joins "w200" with the path, and
        // "h" plus the height is used only when width is zero or less.
        if (maxWidth > 0)
            destPath = Connection.connect(destPath, "w" + maxWidth);
        else
            destPath = Connection.connect(destPath, "h" + maxHeight);
        return Connection.connect(destPath, mPath);
    }

    public boolean needUpdate(long cacheTimeStamp) {
        // No stored time (zero or less) always means an update. Otherwise a zero or negative
        // timestamp means none, and with mLastModified 100 a timestamp of 150 gives true while 100
        // or 90 gives false.
        return mLastModified > 0 ? (cacheTimeStamp <= 0 ? false : mLastModified < cacheTimeStamp) : true;
    }

    public final Bitmap getMemoryCachedBitmap() {
        return mCachedBitmap != null ? mCachedBitmap.get() : null;
    }

    public final void setMemoryCachedBitmap(Bitmap bitmap, long lastModified) {
        // A null bitmap is ignored and leaves the previous reference and time in place.
        if (bitmap != null) {
            mCachedBitmap = new WeakReference<Bitmap>(bitmap);
            this.mLastModified = lastModified;
        }
    }

    public void setImageProcesser(ImageProcesser processer) {
        this.mProcesser = processer;
    }

    public ImageProcesser getProcesser() {
        return mProcesser;
    }

    public final boolean hasMemoryCache() {
        return mCachedBitmap != null && mCachedBitmap.get() != null;
    }

    public final boolean hasLocalCache(File rootDir) {
        if (!TextUtils.isEmpty(mLocalName)) {
            File cacheFile = new File(rootDir, mLocalName);
            return cacheFile.exists();
        }
        return false;
    }

    public final File getLocalCacheFile(File rootDir) {
        File cacheFile = null;
        if (!TextUtils.isEmpty(mLocalName)) {
            cacheFile = new File(rootDir, mLocalName);
        } else {
            Log.e("Image ClassName", "Image has no cache name");
        }
        return cacheFile;
    }

    @Override
    public int hashCode() {
        // With a null path the hash is 17; otherwise it is 37 * 17 plus the path's hash, e.g. 629
        // + 97 = 726 for "a".
        int result = 17;
        if (mPath != null) {
            result = 37 * result + mPath.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes by path only; an Image with a null path equals nothing, not even itself.
        if (obj != null && obj instanceof Image && mPath != null) {
            return mPath.equals(((Image) obj).mPath);
        }
        return false;
    }
}
