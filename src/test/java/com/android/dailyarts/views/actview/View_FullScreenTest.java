/*
 * Tests the full-screen image OtherAct opened by the detail screen's big-image button. With a port
 * nothing listens on, download only shows a toast and close finishes with push_down_out. Against
 * the server, the image loads, taps fade the bottom bar out and back, the file lands in the
 * bigimages cache, and Harness.assertSaves checks saving it.
 */
package com.android.dailyarts.views.actview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.dailyarts.Harness;
import com.android.dailyarts.Main;
import com.android.dailyarts.OtherAct;
import com.android.dailyarts.R;
import com.android.dailyarts.ScanShadow;
import com.android.dailyarts.entity.Daypic;
import com.android.dailyarts.fragment.MiddleImageFragTest;
import com.android.imagecache.util.ImageCache;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 大图：加载、点按淡出/淡入底栏、关闭、下载（未缓存、保存、再次保存） */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanShadow.class)
public class View_FullScreenTest {

	@Test
	public void bigImageLoadsTogglesBarAndSaves() throws Exception {
		Main main = Harness.launch();
		Harness.page(main, 2998).getView().findViewById(R.id.ud_1_toprLayout).performClick();
		main.findViewById(R.id.ud_2_bigimage).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The Daypic travels as a Serializable extra under ud_2_daypic and supplies the big-image
		// URL checked at the end.
		Daypic pic = (Daypic) intent.getSerializableExtra("ud_2_daypic");

		// 服务器不通：大图没有缓存，下载只提示；关闭时向下退出
		ServerSocket free = new ServerSocket(0);
		Harness.proxyTo(free.getLocalPort());
		// The socket is closed after proxyTo, so by the time the activity is built nothing listens
		// on that port.
		free.close();
		OtherAct act = Robolectric.buildActivity(OtherAct.class, intent).setup().get();
		act.findViewById(R.id.bigimg_download).performClick();
		assertEquals("图片正在下载过程中，请稍后重试！", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.bigimg_close).performClick();
		assertTrue(act.isFinishing());
		assertEquals(R.anim.push_down_out, shadowOf(act).getPendingTransitionExitAnimationResourceId());

		// Harness.server() is called before rebuilding, so the second OtherAct loads against the
		// stub server.
		Harness.server();
		act = Robolectric.buildActivity(OtherAct.class, intent).setup().get();
		final ImageView big = (ImageView) act.findViewById(R.id.fullscreen_bigimg);
		Harness.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait needs a BitmapDrawable specifically, so a drawable of another kind set
				// while loading does not end it.
				return big.getDrawable() instanceof BitmapDrawable;
			}
		});
		View bar = act.findViewById(R.id.fullscreen_rlayout);
		big.performClick();
		// end gives the bar's final alpha: 0 after the first tap and 1 after the second.
		assertEquals(0f, MiddleImageFragTest.end(bar)[0], 0);
		big.performClick();
		assertEquals(1f, MiddleImageFragTest.end(bar)[0], 0);

		String url = pic.getBigImg();
		byte[] served = Files.readAllBytes(new File("stubs/server/data/img", url.substring(url.lastIndexOf('/') + 1)).toPath());
		String key = ImageCache.hashKeyForDisk(url);
		// The big-image cache is the bigimages folder under the app cache dir, with the file named
		// by the hashed URL plus ".0"; its bytes must match the served file exactly.
		assertArrayEquals(served, Files.readAllBytes(new File(act.getCacheDir(), "bigimages/" + key + ".0").toPath()));
		Harness.assertSaves(act.findViewById(R.id.bigimg_download), key, served);
	}
}
