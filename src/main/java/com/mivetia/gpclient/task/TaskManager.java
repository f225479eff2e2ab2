package com.mivetia.gpclient.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks: MODE_ASYNC ones side by side on a pool, MODE_SERIAL ones one after another.
 */
public class TaskManager {
	private static final ExecutorService sAsyncExecutor = Executors.newCachedThreadPool();
	private static final ExecutorService sSerialExecutor = Executors.newSingleThreadExecutor();

	/** Call on the main thread: onPreExecute runs at once, the rest on a worker. */
	public static void executeTask(BaseTask<?> task) {
		task.onPreExecute();
		if (task.taskMode() == Task.MODE_SERIAL) {
			sSerialExecutor.execute(task);
		} else {
			sAsyncExecutor.execute(task);
		}
	}
}
