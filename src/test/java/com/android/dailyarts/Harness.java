/*
 * Static helpers shared by the app tests: a stub API server started once per JVM and reached
 * through the JVM-wide http proxy properties, a polling wait that runs main-looper tasks, and
 * shortcuts that launch Index then Main or bring a pager page into view. Helpers that wait return
 * only once their condition holds, and fail the test after about 10 seconds otherwise.
 */
package com.android.dailyarts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.android.dailyarts.fragment.MiddleImageFrag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** 测试共用：桩服务器（经 http 代理到达）、启动界面、等待主线程上的结果。 */
public final class Harness {

	private static ApiServer sServer;

	private Harness() {
	}

	/** 每个测试 JVM 启动一次桩服务器，并让应用的 http 请求经代理到它 */
	public static ApiServer server() throws IOException {
		if (sServer == null) {
			sServer = ApiServer.start(0);
		}
		// The proxy is set on every call, so a test that pointed proxyTo at another port is
		// overridden again.
		proxyTo(sServer.port());
		return sServer;
	}

	public static void proxyTo(int port) {
		// HttpURLConnection reads these system properties, so requests meant for the app's server
		// reach the stub without changing any URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** 运行主线程消息，直到条件成立（最多 10 秒） */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs only tasks posted to the main looper; work on other threads needs real
			// time, hence the sleep between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		// fail throws, so a condition that never holds ends the test here.
		fail("timed out");
	}

	/** 启动 Index，等它问完版本结束，返回它要打开的 Intent */
	public static Intent startIndex() throws Exception {
		final Activity index = Robolectric.buildActivity(Index.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return index.isFinishing();
			}
		});
		// The Intent that Index started, which launch then passes to Main.
		return shadowOf(index).getNextStartedActivity();
	}

	/** 启动 Index，等它打开 Main，再像系统那样启动 Main */
	public static Main launch() throws Exception {
		server();
		// Main is built from Index's own Intent, so it gets the extras Index put there.
		return Robolectric.buildActivity(Main.class, startIndex()).setup().get();
	}

	/** 页面 position 的图片 Fragment，等到它的信息栏显示（图片数据已到） */
	public static MiddleImageFrag page(Main main, int position) throws Exception {
		main.mPager.setCurrentItem(position, false);
		// Lets the pager create or attach the fragment for the new position before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		final MiddleImageFrag frag = (MiddleImageFrag) main.mPager.getAdapter().instantiateItem(main.mPager, position);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the data and the shown info bar are required, since the data can arrive
				// before the view updates.
				return frag.mDayPic != null && frag.getView().findViewById(R.id.ud_1_toprLayout).isShown();
			}
		});
		return frag;
	}

	/** 点下载：扫描完提示已保存，公共 DailyArts 目录里有 key.jpg（内容同 served）；再点：立即提示已保存 */
	public static void assertSaves(View download, String key, byte[] served) throws Exception {
		// Baseline count, so only toasts caused by this click are counted.
		final int shown = ShadowToast.shownToastCount();
		download.performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		File saved = new File(Environment.getExternalStoragePublicDirectory("DailyArts"), key + ".jpg");
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		download.performClick();
		// The second click must add exactly one toast at once, without any waiting.
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
	}
}
