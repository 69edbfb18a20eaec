/*
 * Runs submitted tasks on a single static pool of ten threads, created when the class loads and
 * shared by all callers.
 */
package com.myproject.model.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseThreadPool {

	private static int THREAD_POOL_COUNT = 10;

	private static ExecutorService sExecutor = Executors
			.newFixedThreadPool(THREAD_POOL_COUNT);

	public static void execute(Runnable task) {
		sExecutor.execute(task);
	}

}
