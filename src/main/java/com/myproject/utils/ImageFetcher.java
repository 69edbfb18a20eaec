package com.myproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.myproject.model.net.Connection;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads Image bitmaps from files under the app cache directory and downloads them when the file is
 * missing or older than the requested update time. Each decoded bitmap is handed to the Image's
 * memory cache.
 */
public class ImageFetcher {
	private static final String TAG = "GameCenterImageFetcher";
	private final File mCacheDir;
	public ImageFetcher(Context context) {
		mCacheDir = context.getCacheDir();
		if (!mCacheDir.exists()) {
			try {
				mCacheDir.mkdirs();
			} catch (SecurityException e) {
				Log.e(TAG, "Error creating cache folder" + e.toString());
			}
		}
	}
	/**
	 * check and fetch image from disk cache, storing it into memory cache
	 * 
	 * @param image
	 *            target image to fetch
	 * @param updateTime
	 *            the minimal update time of image, if cache is old, return
	 *            null;
	 * @return
	 */
	public Bitmap fetchCache(Image image, long updateTime) {
		if (image == null) {
			throw new IllegalArgumentException("image");
		}
		Bitmap bm = null;
		File cacheFile = image.getLocalCacheFile(mCacheDir);
		if (cacheFile == null) {
			return bm;
		}
		// A file last modified before updateTime counts as stale. This method never downloads, so
		// a stale or missing file gives null.
		if (!cacheFile.exists() || cacheFile.lastModified() < updateTime) {
			return bm;
		}
		try {
			bm = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
		} catch (Exception e) {
			return bm;
		}
		if (bm != null) {
			image.setMemoryCachedBitmap(bm, cacheFile.lastModified());
		} else {
			// A file that exists but fails to decode is deleted, so the next fetch with loading
			// enabled downloads it again.
			cacheFile.delete();
		}
		return bm;
	}
	/**
	 * fetch image from cache or host server. check and fetch image from disk
	 * cache; If cache file not found or out of date, download
	 * image from host server
	 * 
	 * @param image
	 *            target image to fetch
	 * @param updateTime
	 *            the minimal update time of image
	 * @return image, null if not found or no permission
	 */
	public Bitmap fetch(Image image, long updateTime,
			boolean needLoadFromServer) {
		return fetch(image, updateTime, 0, 0, needLoadFromServer);
	}
	/**
	 * check and fetch image from disk cache; If cache file not
	 * found or out of date, download image from host server
	 * 
	 * @param image
	 *            target image to fetch
	 * @param updateTime
	 *            the minimal update time of image
	 * @return image
	 */
	public Bitmap fetch(Image image, long updateTime, int maxWidth,
			int maxHeight, boolean needLoadFromServer) {
		if (image == null) {
			throw new IllegalArgumentException("image");
		}
		Bitmap bm = null;
		File cacheFile = image.getLocalCacheFile(mCacheDir);
		if (cacheFile == null) {
			return bm;
		}
		// Downloads only when the file is missing or stale and the caller allows it. Otherwise an
		// existing file is still decoded below, even if stale.
		if (cacheFile.exists() == false || cacheFile.lastModified() < updateTime) {
			if (needLoadFromServer) {
				// Only a finished download is processed, never the old file again.
				if (downloadImage(image, maxWidth, maxHeight)) {
					processImage(image);
				}
			}
		}
		// Checked again because the download may have left no file.
		if (cacheFile.exists()) {
			try {
				bm = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			} catch (Exception e) {
			}
			if (bm != null) {
				image.setMemoryCachedBitmap(bm, cacheFile.lastModified());
			}
		}
		return bm;
	}
	
	private boolean downloadImage(Image img, int maxWidth, int maxHeight) {
		String imgUrl = null;
		// Both bounds at zero or below request the unsized URL. If either one is positive, both
		// are passed, e.g. (0, 200).
		if (maxWidth <= 0 && maxHeight <= 0) {
			imgUrl = img.getUrl();
		} else {
			imgUrl = img.getUrl(maxWidth, maxHeight);
		}
		File file = img.getLocalCacheFile(mCacheDir);
		try {
			Connection conn = new Connection(imgUrl);
			conn.setNeedBaseParameter(false);
			conn.setUseGet(true);
			return conn.requestFile(file) == Connection.NetworkStatus.OK;
		} catch (FileNotFoundException e) {
		} catch (SecurityException e) {
		}
		return false;
	}
	/**
	 * Runs the image's processor on the freshly downloaded file and overwrites that file with the
	 * result.
	 */
	private void processImage(Image image) {
		File cacheFile = image.getLocalCacheFile(mCacheDir);
		if (cacheFile.exists() == false) {
			return;
		}
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
		} catch (Exception e) {
		}
		if (bitmap == null) {
			return;
		}

		Bitmap newBitmap = null;
		if (image.getProcesser() != null) {
			newBitmap = image.getProcesser().processImage(bitmap);
		}
		// If the processor returned nothing or the same bitmap, the file stays as downloaded.
		if (newBitmap == null || bitmap == newBitmap) {
			bitmap.recycle();
			return;
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
		} catch (FileNotFoundException e) {
		}
		if (bos != null) {
			// Written as PNG, which is lossless, so the quality value of 80 does not change the
			// output.
			newBitmap
					.compress(Bitmap.CompressFormat.PNG, 80, bos);
			try {
				bos.flush();
			} catch (IOException e) {
			} finally {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
		bitmap.recycle();
		newBitmap.recycle();
	}
}
