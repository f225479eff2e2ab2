package com.mivetia.gpclient.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A task in the AsyncTask manner, run by TaskManager: onPreExecute on the main thread,
 * doInBackground on a worker (run), then onPostExecute with its result on the main thread, or
 * onCancelled instead once cancel() was called.
 */
public abstract class BaseTask<Result> implements Task<Result> {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mCancelled = false;

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground();

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	@Override
	public int taskMode() {
		return MODE_ASYNC;
	}

	@Override
	public Result doTask() {
		return doInBackground();
	}

	@Override
	public void cancel() {
		mCancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return mCancelled;
	}

	@Override
	public void run() {
		final Result result = mCancelled ? null : doTask();
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCancelled) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}
}
