/*
 * Shows one picture full screen with zoom, a close button and a download button. The picture URL
 * comes from the Daypic passed in the intent extra "ud_2_daypic". An ImageFetcher sized to the
 * screen loads it through a memory and disk cache kept under "bigimages". The activity lifecycle
 * hooks pause, flush and close that cache, and the download button copies the cached file into
 * public storage. Tapping the picture fades the bottom bar out or back in.
 */
package com.android.dailyarts.views.actview;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.dailyarts.MApplication;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.entity.Daypic;
import com.android.imagecache.util.ImageCache;
import com.android.imagecache.util.ImageFetcher;
import com.android.imagecache.util.ImageWorker;
import com.myproject.widgets.XuToast;
import com.myproject.widgets.ZoomImageView;

import java.io.File;

public class View_FullScreen extends AbsOtherActView {
	private static final String BIGIMAGE_CACHE_DIR = "bigimages";
	private OtherAct mOtherAct;
	private ZoomImageView bigImg;
	private RelativeLayout rLayout;
	private boolean isHidden;

	private ImageFetcher mImageFetcher;
	private ImageCache.ImageCacheParams mCacheParams;

	/**
	 * the params is the OtherAct.
	 * @param act
	 */
	public View_FullScreen(OtherAct act) {
		super(act);
		mOtherAct = act;
		mOtherAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		act.setContentView(R.layout.layout_bigimage);
		// initViews must run before initData, because initData loads the picture into bigImg.
		initViews();
		initData();
	}

	private void initData() {
		DisplayMetrics mMetrics = new DisplayMetrics();
		mOtherAct.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		int mWidth = mMetrics.widthPixels;
		int mHeight = mMetrics.heightPixels;
		// init bigimages cache
		mCacheParams = new ImageCache.ImageCacheParams(mOtherAct, BIGIMAGE_CACHE_DIR);
		mCacheParams.setMemCacheSizePercent(0.25f);
		// The fetcher gets the display's pixel size, e.g. 1080 by 1920, as the size to load the
		// picture at.
		mImageFetcher = new ImageFetcher(mOtherAct, mWidth, mHeight);
		mImageFetcher.addImageCache(mOtherAct.getSupportFragmentManager(), mCacheParams);
		mImageFetcher.setImageFadeIn(false);
		// The same intent extra is read again when downloading, so both the load and the copy use
		// the one URL.
		mImageFetcher.loadImage(((Daypic) (mOtherAct.getIntent().getSerializableExtra("ud_2_daypic"))).getBigImg(), bigImg);
	}

	private void initViews() {
		bigImg = ((ZoomImageView) mOtherAct.findViewById(R.id.fullscreen_bigimg));
		bigImg.setOnClickListener(this);
		ImageButton close = (ImageButton) mOtherAct.findViewById(R.id.bigimg_close);
		close.setOnClickListener(this);
		ImageButton download = (ImageButton) mOtherAct.findViewById(R.id.bigimg_download);
		download.setOnClickListener(this);
		rLayout = (RelativeLayout) mOtherAct.findViewById(R.id.fullscreen_rlayout);
	}

	@Override
	public void onActResume() {
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onActPause() {
		// Pause-work is cleared so no load stays blocked, then tasks are told to exit early and
		// pending cache writes are flushed; onActResume turns the early exit off again.
		mImageFetcher.setPauseWork(false);
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onActDestroy() {
		if (bigImg != null) {
			// Any pending load into the view is cancelled and its drawable dropped before the
			// cache is closed.
			ImageWorker.cancelWork(bigImg);
			bigImg.setImageDrawable(null);
		}
		mImageFetcher.closeCache();
	}

	private void hiddenBottomLayout() {
		AlphaAnimation aAnimation;
		if (!isHidden) {
			aAnimation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			aAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
		aAnimation.setDuration(600);
		// fillAfter keeps the end alpha, so the bar stays invisible after fading out; isHidden
		// then records the state that the next tap reverses.
		aAnimation.setFillAfter(true);
		rLayout.startAnimation(aAnimation);
		isHidden = !isHidden;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fullscreen_bigimg:
				hiddenBottomLayout();
				break;

			case R.id.bigimg_close:
				mOtherAct.onBackPressed();
				break;

			case R.id.bigimg_download:
				Daypic data = (Daypic) (mOtherAct.getIntent().getSerializableExtra("ud_2_daypic"));
				final String bigImgUrl = data.getBigImg();
				// 将缓存的图片复制出来
				String key = ImageCache.hashKeyForDisk(bigImgUrl);
				// The path uses the same hashed key as the cache, plus the ".0" suffix of its
				// entry file; if no such file exists, the picture is not cached yet.
				String fromPath = mCacheParams.diskCacheDir.getAbsolutePath() + File.separator + key + ".0";

				if (new File(fromPath).exists()) {
					// Copies go to a "DailyArts" folder in public external storage, named by the
					// hashed key with ".jpg".
					File file = Environment.getExternalStoragePublicDirectory("DailyArts");
					file.mkdirs();

					File to = new File(file, key + ".jpg");
					// An existing copy is not rewritten; the user just gets the download-complete
					// toast.
					if (!to.exists()) {
						// Only a copyFile result of 0 leads to a media scan, and the toast waits
						// until the scan completes, so the picture is in the media store by then.
						if (MApplication.copyFile(fromPath, to.getAbsolutePath()) == 0) {
							// scan the to to show the view
							MediaScannerConnection.scanFile(mOtherAct, new String[] { to.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

										@Override
										public void onScanCompleted(String path, Uri uri) {
											XuToast.show(mOtherAct.getString(R.string.download_complete));
										}
									});
						}
					} else {
						XuToast.show(mOtherAct.getString(R.string.download_complete));
					}
				} else {
					XuToast.show("图片正在下载过程中，请稍后重试！");
				}
				break;

			default:
				break;
		}
	}
}
