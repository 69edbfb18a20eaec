/*
 * Checks the startup screen against the stub server. When the server reports a newer version,
 * startup keeps it in MApplication and shows a toast. When nothing listens on the port, startup
 * toasts a network error. In both cases the next started activity is Main.
 */
package com.android.dailyarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 启动：问版本，有新版本时记下并提示；服务器不通时提示网络错误；都打开 Main */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	@Test
	public void newVersionIsKeptAndToasted() throws Exception {
		Harness.server();
		// hasNewVersion is a static field, so another test may have left it set; clearing it first
		// means the assertTrue below can only pass because of this startup.
		MApplication.hasNewVersion = false;
		Intent next = Harness.startIndex();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(MApplication.hasNewVersion);
		assertEquals("http://pictures.example/download/dailyarts.apk", MApplication.downloadUrl);
		assertTrue(MApplication.description.length() > 0);
		assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownStillOpensMain() throws Exception {
		// Binding port 0 makes the system pick a free port, and closing the socket at once leaves
		// a port where connections are refused.
		ServerSocket free = new ServerSocket(0);
		int dead = free.getLocalPort();
		free.close();
		Harness.proxyTo(dead);
		try {
			Intent next = Harness.startIndex();
			assertEquals(Main.class.getName(), next.getComponent().getClassName());
			assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		} finally {
			// The finally block calls Harness.server() so the dead port given to proxyTo does not
			// carry over to later tests, even when an assertion fails.
			Harness.server();
		}
	}
}
