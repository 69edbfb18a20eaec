package com.android.dailyarts.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.R;
import com.android.dailyarts.ScanShadow;
import com.android.dailyarts.entity.Daypic;
import com.android.imagecache.util.ImageCache;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 下载、分享详情页的图片（"images" 缓存中的文件），以及缓存中没有时 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanShadow.class)
public class UDSlideLayoutDayPicTest {

	@Test
	public void downloadAndShareTheCachedPicture() throws Exception {
		// This is set before launch, so the app sees external storage as mounted from the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Main main = Harness.launch();
		// Clicking the info bar opens the detail screen, whose udsl then holds today's Daypic.
		Harness.page(main, 2998).getView().findViewById(R.id.ud_1_toprLayout).performClick();
		Daypic pic = main.middleLayout.udsl.mDayPic;
		String url = pic.getPic();
		String key = ImageCache.hashKeyForDisk(url);
		// The cached file is the hashed URL plus ".0" in Main's diskCacheDir. Waiting for it to
		// exist avoids racing the background download.
		final File cached = new File(main.mCacheParams.diskCacheDir, key + ".0");
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cached.exists();
			}
		});
		// Expected bytes come from the stub data folder, matched by the URL's last path segment: a
		// URL ending in /img/a.jpg maps to stubs/server/data/img/a.jpg.
		byte[] served = Files.readAllBytes(new File("stubs/server/data/img", url.substring(url.lastIndexOf('/') + 1)).toPath());

		Harness.assertSaves(main.findViewById(R.id.ud_2_download), key, served);

		main.findViewById(R.id.ud_2_transpond).performClick();
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals("#每日名画#我很喜欢 " + pic.getAuthor() + " 的名画<<" + pic.getName() + ">>， 你也来看看吧！http://www.dailyarts.example",
				send.getStringExtra(Intent.EXTRA_TEXT));
		File shared = main.getFileStreamPath("shared.png");
		// The shared copy, shared.png in the app's files folder, must be byte-equal to the served
		// file, so sharing copies the bytes rather than re-encoding them.
		assertArrayEquals(served, Files.readAllBytes(shared.toPath()));
		// 私有文件经 FileProvider 的 content: 地址交出，带读权限
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.android.dailyarts.fileprovider/shared/shared.png", uri.toString());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Reading through the content resolver shows that the provider resolves the URI to that
		// same file.
		assertArrayEquals(served, main.getContentResolver().openInputStream(uri).readAllBytes());

		// 缓存被清掉后：下载提示还在下载，分享提示文件不存在且不发送
		cached.delete();
		main.findViewById(R.id.ud_2_download).performClick();
		assertEquals("图片正在下载过程中，请稍后重试！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.ud_2_transpond).performClick();
		assertEquals("图片还没有下载完成", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes the intent it returns, so the earlier send is already
		// gone and null here means nothing new was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
