package com.lz.localgamecbzjc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：work that must stay off the main thread (e.g. SQLite queries).
 */
public class ThreadPoolUtils {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
