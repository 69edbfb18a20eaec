/*
 * Runs work on a shared fixed-size thread pool, either a Runnable passed in or an overridden
 * run(). initThreadPool must be called first. start submits a wrapper that gives each pool thread
 * a Looper before running the work, and start(int) can delay the submission through a Handler.
 */
package com.myproject.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IThread {

    public static void initThreadPool(int size) {
        // shutdown lets tasks already submitted finish. A size of zero or less leaves no pool, so
        // start throws.
        if (EXECUTOR != null) {
            EXECUTOR.shutdown();
            EXECUTOR = null;
        }
        if (size > 0) {
            EXECUTOR = Executors.newFixedThreadPool(size);
        }
    }

    private static ExecutorService EXECUTOR = null;

    private Runnable runnable = null;
    private final Runnable run = new Runnable() {

        @Override
        public void run() {
            try {
                final Looper looper = Looper.myLooper();
                // Pool threads are reused and Looper.prepare throws if the thread already has a
                // Looper, so each thread is prepared only once.
                if (looper == null) {
                    Looper.prepare();
                }
                if (runnable == null)
                    IThread.this.run();
                else
                    runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public IThread() {
    }

    public IThread(Runnable run) {
        this.runnable = run;
    }

    /**
     * overwrite this method
     */
    public void run() {

    }


    public void start() {
        if (EXECUTOR == null) {
            throw new NullPointerException("ThreadPool is not init");
        }
        EXECUTOR.submit(run);
    }


    /**
     * run in the future
     *
     * @param future
     */
    public void start(int future) {
        if (future <= 0) {
            start();
        } else {
            // new Handler() binds to the calling thread's Looper, so a positive delay needs a
            // thread that has one; the delay is in milliseconds.
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    start();
                }

            }.sendEmptyMessageDelayed(0, future);
        }
    }

}
