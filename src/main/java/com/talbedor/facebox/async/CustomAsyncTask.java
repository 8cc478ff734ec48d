/*
 * Base AsyncTask that adds a static two-thread pool, DUAL_THREAD_EXECUTOR, for subclasses to run
 * on through executeOnExecutor.
 */
package com.talbedor.facebox.async;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AsyncTask with its own two-thread executor, so that picture loading runs two at a time
 * beside the app's other background work.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * Created once and shared by every subclass; tasks beyond two wait in the pool's unbounded
	 * queue.
	 */
	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
