// Local replacement for com.android.imagecache.util.ImageCache (not served by any registry).
package com.android.imagecache.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个目录一个缓存：磁盘缓存（DiskLruCache，url 的数据存为 diskCacheDir/<hashKeyForDisk(url)>.0）
 * 加内存缓存。同一目录的所有使用者共用同一个实例，最后一个使用者 close 时才真正关闭。
 */
public class ImageCache {

	private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;

	/** 目录绝对路径 -> 缓存 */
	private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private final File mDir;
	private final LruCache<String, Bitmap> mMemCache;
	private DiskLruCache mDiskCache;
	/** 使用者个数，由 sCaches 保护 */
	private int mUsers;
	private boolean mClosed;

	public static class ImageCacheParams {
		public File diskCacheDir;
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String dirName) {
			diskCacheDir = getDiskCacheDir(context, dirName);
		}

		/** 内存缓存占 Runtime.maxMemory() 的比例，如 0.15f */
		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}

	/** 应用缓存目录下的子目录；uniqueName 为 "" 时就是放所有图片缓存的目录 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/** key 的 MD5（32 位小写十六进制），用作磁盘缓存的文件名 */
	public static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private ImageCache(ImageCacheParams params) {
		mDir = params.diskCacheDir;
		// 以 KB 计
		int maxKb = (int) (params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		mMemCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/** 取得（必要时新建）该目录的缓存，使用者加一；内存大小按第一个使用者的参数 */
	static ImageCache open(ImageCacheParams params) {
		synchronized (sCaches) {
			String path = params.diskCacheDir.getAbsolutePath();
			ImageCache cache = sCaches.get(path);
			if (cache == null) {
				cache = new ImageCache(params);
				sCaches.put(path, cache);
			}
			cache.mUsers++;
			return cache;
		}
	}

	/** 使用者减一，最后一个时关闭 */
	void close() {
		synchronized (sCaches) {
			if (--mUsers > 0)
				return;
			sCaches.remove(mDir.getAbsolutePath());
		}
		mMemCache.evictAll();
		synchronized (this) {
			mClosed = true;
			closeDisk();
		}
	}

	synchronized void flush() {
		if (mDiskCache != null && !mDiskCache.isClosed()) {
			try {
				mDiskCache.flush();
			} catch (IOException e) {
			}
		}
	}

	Bitmap getBitmapFromMemCache(String key) {
		return mMemCache.get(key);
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		mMemCache.put(key, bitmap);
	}

	/** 磁盘缓存中 url 对应的文件，没有时返回 null */
	synchronized File getDiskFile(String url) throws IOException {
		String key = hashKeyForDisk(url);
		DiskLruCache.Snapshot snapshot = disk().get(key);
		if (snapshot == null)
			return null;
		snapshot.close();
		return new File(mDir, key + ".0");
	}

	/** 把 url 的数据存为第 0 项；出错时（如目录被清掉）重新打开缓存再写一次 */
	synchronized void putDiskFile(String url, byte[] data) throws IOException {
		String key = hashKeyForDisk(url);
		try {
			write(key, data);
		} catch (IOException e) {
			closeDisk();
			write(key, data);
		}
	}

	private void write(String key, byte[] data) throws IOException {
		mDir.mkdirs();
		DiskLruCache.Editor editor = disk().edit(key);
		if (editor == null)
			return;
		try {
			OutputStream out = editor.newOutputStream(0);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			editor.commit();
		} finally {
			editor.abortUnlessCommitted();
		}
	}

	private DiskLruCache disk() throws IOException {
		if (mClosed)
			throw new IOException("image cache closed");
		if (mDiskCache == null || mDiskCache.isClosed())
			mDiskCache = DiskLruCache.open(mDir, 1, 1, DISK_CACHE_SIZE);
		return mDiskCache;
	}

	private void closeDisk() {
		if (mDiskCache != null) {
			try {
				mDiskCache.close();
			} catch (IOException e) {
			}
			mDiskCache = null;
		}
	}
}
