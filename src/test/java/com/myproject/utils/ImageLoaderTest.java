/*
 * Loads images through the ImageLoader singleton into ImageSwitchers and checks the placeholder,
 * the cache file, an immediate second bind, a width limit, and an ImageProcesser whose output
 * replaces the cache file. load shows the path one request takes: the placeholder appears as a
 * background with no drawable, then Harness.idleUntil waits until the current view holds a bitmap.
 */
package com.myproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.android.dailyarts.Harness;
import com.myproject.ui.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ImageLoader：占位图，下载到缓存文件后绑定；定宽地址；再次加载不经网络；处理结果写回缓存 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * An ImageSwitcher needs a factory before it can create the ImageViews that getCurrentView
	 * returns.
	 */
	private ImageSwitcher switcher() {
		ImageSwitcher view = new ImageSwitcher(app);
		view.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				return new ImageView(app);
			}
		});
		return view;
	}

	/** 加载 path：先是占位图，等到绑定了位图 */
	private Bitmap load(String path, int maxWidth) throws Exception {
		final ImageSwitcher view = switcher();
		ImageLoader.getImageLoader().loadImage(view, Image.get(path), R.drawable.shadow, 0, maxWidth, 0, true);
		ImageView first = (ImageView) view.getCurrentView();
		// Checked right after the call, before any idling: only the placeholder is set, as
		// background rather than as drawable.
		assertNull(first.getDrawable());
		assertEquals(R.drawable.shadow, shadowOf(first.getBackground()).getCreatedFromResId());
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) view.getCurrentView()).getDrawable() != null;
			}
		});
		// The bound drawable is a BitmapDrawable, and its bitmap is returned so callers can check
		// the size.
		return ((BitmapDrawable) ((ImageView) view.getCurrentView()).getDrawable()).getBitmap();
	}

	@Test
	public void downloadsIntoCacheFileAndBinds() throws Exception {
		Harness.server();
		// Image and ImageLoader are initialised here, before the first load.
		Image.init();
		ImageLoader.init(app);
		assertEquals(64, load("img/starry_pic.png", 0).getHeight());
		// The cache file is named by CommUtils.getCacheFileName of the same path given to the
		// loader.
		assertTrue(new File(app.getCacheDir(), CommUtils.getCacheFileName("img/starry_pic.png")).isFile());
		// 再次加载：立即绑定，不再请求
		ImageSwitcher again = switcher();
		// Uses the shorter loadImage overload, which takes no width limit.
		ImageLoader.getImageLoader().loadImage(again, Image.get("img/starry_pic.png"), R.drawable.shadow, 0, true);
		assertTrue(((ImageView) again.getCurrentView()).getDrawable() instanceof BitmapDrawable);

		// With maxWidth 20 the bound bitmap must be exactly 20 px wide and 27 px high.
		Bitmap sized = load("img/wave_pic.png", 20);
		assertEquals(20, sized.getWidth());
		assertEquals(27, sized.getHeight());

		// The processor ignores its input and returns a red 4 x 3 bitmap, so a 4 px wide red cache
		// file can only come from the processed result.
		Image.get("img/mona_pic.png").setImageProcesser(new Image.ImageProcesser() {
			public Bitmap processImage(Bitmap bitmap) {
				Bitmap small = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
				small.eraseColor(Color.RED);
				return small;
			}
		});
		load("img/mona_pic.png", 0);
		// 缓存文件已换成处理结果
		Bitmap file = BitmapFactory.decodeFile(new File(app.getCacheDir(), CommUtils.getCacheFileName("img/mona_pic.png")).getPath());
		assertEquals(4, file.getWidth());
		assertEquals(Color.RED, file.getPixel(1, 1));
	}
}
