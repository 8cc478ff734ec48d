package com.talbedor.facebox.async;

import java.util.concurrent.Executor;

/**
 * Executors for the app's background tasks.
 */
public final class TaskExecutors {

	/** Downloads run two at a time. */
	public static final Executor DEFAULT = CustomAsyncTask.DUAL_THREAD_EXECUTOR;
}
