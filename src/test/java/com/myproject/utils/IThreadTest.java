/*
 * Exercises IThread against its static pool: a subclass task and a DatabaseThreadPool task each
 * release one latch, a Runnable is started with a 500 ms delay that is driven by the main looper's
 * clock, and after initThreadPool(0) starting an IThread throws NullPointerException.
 */
package com.myproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.myproject.model.data.DatabaseThreadPool;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IThread 立即、延时运行任务，无线程池时抛 NPE；DatabaseThreadPool 运行任务 */
@RunWith(RobolectricTestRunner.class)
public class IThreadTest {

	private static Runnable countDown(final CountDownLatch latch) {
		return new Runnable() {
			public void run() {
				latch.countDown();
			}
		};
	}

	@Test
	public void runsTasksNowAndLater() throws Exception {
		IThread.initThreadPool(2);
		final CountDownLatch now = new CountDownLatch(2);
		CountDownLatch later = new CountDownLatch(1);
		new IThread() {
			public void run() {
				// new Handler() needs a Looper on the current thread; if it threw, the latch would
				// never open and the await below would fail.
				new Handler();
				now.countDown();
			}
		}.start();
		DatabaseThreadPool.execute(countDown(now));
		new IThread(countDown(later)).start(500);
		assertTrue(now.await(5, TimeUnit.SECONDS));
		// 490 ms of looper time is short of the 500 ms delay, so the latch must stay shut for 200
		// ms of real waiting; 10 ms more reaches exactly 500 and releases it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(490));
		assertEquals(false, later.await(200, TimeUnit.MILLISECONDS));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(later.await(5, TimeUnit.SECONDS));

		IThread.initThreadPool(0);
		try {
			new IThread().start();
			fail();
		} catch (NullPointerException e) {
			// 没有线程池
		}
	}
}
