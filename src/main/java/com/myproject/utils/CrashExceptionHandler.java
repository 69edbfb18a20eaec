/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes a crash report
 * through FileHelper to the file named in init, then ends the process. getInstance gives one
 * shared object. init must run before any crash is caught, and FileHelper must be initialized for
 * the report to reach a file.
 */
package com.myproject.utils;

import com.myproject.model.data.ApplicationConfig;
import com.myproject.model.data.file.FileCrashMsg;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static CrashExceptionHandler INSTANCE = null;

	private String fileName;

	private Thread.UncaughtExceptionHandler mDefault;

	private CrashExceptionHandler() {

	}

	public static CrashExceptionHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashExceptionHandler();
		}
		return INSTANCE;
	}

	public void init(String fileName) {
		// Kept so it can be put back during a crash; it is only reinstated, not called with the
		// exception.
		mDefault = Thread.getDefaultUncaughtExceptionHandler();
		this.fileName = fileName;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thr, Throwable ex) {
		try {
			FileCrashMsg msg = new FileCrashMsg(ApplicationConfig.packageInfo);
			FileHelper.INSTANCE.SaveFile(fileName, msg.CreatMsg(ex));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The old handler is restored before the kill, also when building or writing the
			// message throws.
			Thread.setDefaultUncaughtExceptionHandler(mDefault);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
