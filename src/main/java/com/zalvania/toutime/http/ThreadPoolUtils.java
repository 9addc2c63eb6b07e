/*
 * Runs submitted tasks on one shared fixed pool of five threads; further tasks wait in its queue
 * until a thread is free.
 */
package com.zalvania.toutime.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池
 */
public class ThreadPoolUtils {

	private static final ExecutorService pool = Executors.newFixedThreadPool(5);

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
