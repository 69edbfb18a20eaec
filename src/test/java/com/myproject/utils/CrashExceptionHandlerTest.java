/*
 * Throws from a new thread after CrashExceptionHandler.init and checks the aftermath: the earlier
 * default handler is back in place, the process is marked killed, and, when
 * ApplicationConfig.packageInfo is present, the crash file holds a formatted report. A separate
 * test runs FileHelper's save, append, read and delete on storage reported as mounted.
 */
package com.myproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Process;

import com.myproject.model.data.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** 未捕获的异常写入崩溃文件；FileHelper 存、追加、读、删 */
@RunWith(RobolectricTestRunner.class)
public class CrashExceptionHandlerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void uncaughtThrowableIsWrittenToCrashFile() throws Exception {
		FileHelper.INSTANCE.init(app);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		CrashExceptionHandler.getInstance().init("crash.log");
		final RuntimeException boom = new RuntimeException("boom");
		Thread thread = new Thread() {
			public void run() {
				throw boom;
			}
		};
		thread.start();
		// The uncaught handler runs on the dying thread before it ends, so after join the file and
		// the kill record can be checked at once.
		thread.join();
		// Comparing with the handler captured before init shows that handling the crash put the
		// earlier handler back.
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		// Robolectric 下 killProcess 只记下进程号
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		String text = FileHelper.INSTANCE.readFileData("crash.log");
		// Expected layout: a leading newline, AppVersion, AppName, CrashTime as yyyy-MM-dd
		// HH:mm:ss, the message, then the trace ending in a "||" line; [^|]* allows no | inside
		// the trace.
		assertTrue(text, text.matches("\nAppVersion=1\\.0\nAppName=com\\.android\\.dailyarts\n"
				+ "CrashTime = \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nMessage = boom\n[^|]*\\|\\|\n"));
		// The first stack frame must stand on its own line, so the trace body itself was written,
		// not just the header.
		assertTrue(text.contains("\n" + boom.getStackTrace()[0] + "\n"));
	}

	@Test
	public void crashMessageThatCannotBeBuiltStillEndsTheProcess() throws Exception {
		// 还没有 packageInfo 时写崩溃信息失败：照样放回原来的处理器并结束进程
		ApplicationConfig.packageInfo = null;
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		CrashExceptionHandler.getInstance().init("crash.log");
		Thread thread = new Thread() {
			public void run() {
				throw new RuntimeException("boom");
			}
		};
		thread.start();
		thread.join();
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void fileHelperSavesAppendsReadsDeletes() {
		FileHelper files = FileHelper.INSTANCE;
		// Storage is reported as mounted before init, as the SD-card calls that follow depend on
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		files.init(app);
		files.SaveFile("notes.txt", "one;");
		// A second save under the same name appends, giving "one;two".
		files.SaveFile("notes.txt", "two");
		assertEquals("one;two", files.readSDFile("notes.txt"));
		assertTrue(files.deleteSDFile("notes.txt"));
		// Once deleted, reading gives an empty string rather than null or an exception.
		assertEquals("", files.readSDFile("notes.txt"));
	}
}
