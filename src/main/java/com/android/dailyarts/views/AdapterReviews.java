/*
 * Adapts a list of Comment entries to ItemsReviews rows, and loads each commenter's head image
 * through one ImageFetcher backed by a cache named "head". newView inflates a row and lets it look
 * up its child views. bindView then writes the comment's text and starts the image load on the row
 * it is given.
 */
package com.android.dailyarts.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dailyarts.R;
import com.android.dailyarts.entity.Comment;
import com.android.imagecache.util.ImageCache;
import com.android.imagecache.util.ImageFetcher;
import com.myproject.widgets.ArrayAdapter;

public class AdapterReviews extends ArrayAdapter<Comment> {
	
	/**
	 * One fetcher serves every row, so all head images share the same cache and loading
	 * placeholder.
	 */
	public ImageFetcher mImageFetcher;

	private final static String HEAD_CACHE_DIR = "head";

	/**
	 * The context must be an Activity that is also a FragmentActivity, because the constructor
	 * reads its display metrics and registers the image cache with its support fragment manager.
	 */
	public AdapterReviews(Context ctx){
		super(ctx);
		ImageCache.ImageCacheParams mCacheParams;
		mCacheParams = new ImageCache.ImageCacheParams(ctx, HEAD_CACHE_DIR);
		mCacheParams.setMemCacheSizePercent(0.15f); 
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Converts a fixed size in dp to pixels for the fetcher. At density 2.0 this is (int)
		// 109.4 = 109 pixels.
		int imageWidth = (int) (54.7 * mDisplayMetrics.density);
		mImageFetcher = new ImageFetcher(ctx, imageWidth);
		// default_head shows in the image view until the real head image has loaded.
		mImageFetcher.setLoadingImage(R.drawable.default_head);
		mImageFetcher.addImageCache(((FragmentActivity) ctx).getSupportFragmentManager(), mCacheParams);
	}

	@Override
	public View newView(Context ctx, Comment data,ViewGroup parent) {
		// bind only caches child view references; rebind in bindView fills in the comment.
		ItemsReviews item = (ItemsReviews) LayoutInflater.from(ctx).inflate(R.layout.items_reviewslist, null);
		item.bind(data);
		return item;
	}

	@Override
	public void bindView(View view, int position, Comment data) {
		final ItemsReviews item = (ItemsReviews) view;
		item.rebind(mImageFetcher,data);
	}
}
