/*
 * Runnable task contract: taskMode returns MODE_ASYNC or MODE_SERIAL, doTask produces the result,
 * and cancellation is requested with cancel and checked with isCancelled.
 */
package com.mivetia.gpclient.task;

public interface Task<Result> extends Runnable {

	public static final int MODE_ASYNC = 0;
	public static final int MODE_SERIAL = 1;
	
	public int taskMode();
	
	public Result doTask();
	
	public void cancel();
	
	public boolean isCancelled();

}
