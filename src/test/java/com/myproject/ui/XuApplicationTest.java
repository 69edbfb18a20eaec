/*
 * Runs with XuApplication as the application at xhdpi density and checks the shared state left by
 * its start-up: the toast helper, ApplicationConfig values, DateUtil formats, a working IThread
 * pool and the display metrics.
 */
package com.myproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.myproject.model.data.ApplicationConfig;
import com.myproject.utils.DateUtil;
import com.myproject.utils.IThread;
import com.myproject.widgets.XuToast;

import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** XuApplication 作为应用的 Application；xhdpi 下的 px2sp */
@RunWith(RobolectricTestRunner.class)
@Config(application = XuApplication.class, qualifiers = "xhdpi")
public class XuApplicationTest {

	@Test
	public void onCreateSetsUpSharedState() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof XuApplication);
		XuToast.show("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		assertEquals("2", ApplicationConfig.productid);
		assertEquals(app.getPackageName(), ApplicationConfig.packageInfo.packageName);
		// GregorianCalendar months start at 0, so month 2 is March and the formatters must print
		// 03-05 and 2014-03-05 13:04:05.
		GregorianCalendar day = new GregorianCalendar(2014, 2, 5, 13, 4, 5);
		assertEquals("03-05", DateUtil.MM_dd.format(day.getTime()));
		assertEquals("2014-03-05 13:04:05", DateUtil.yyyy_MM_dd_HH_mm_ss.format(day.getTime()));
		// The test sets up no pool itself, so a task that runs within five seconds shows IThread
		// was usable straight after start-up.
		final CountDownLatch ran = new CountDownLatch(1);
		new IThread(new Runnable() {
			public void run() {
				ran.countDown();
			}
		}).start();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// xhdpi gives scaledDensity 2 at the default font scale, so 30 px converts to 30 / 2 = 15
		// sp.
		assertEquals(2f, XuApplication.disPlayMetrics.scaledDensity, 0f);
		assertEquals(15, XuApplication.px2sp(30));
	}
}
