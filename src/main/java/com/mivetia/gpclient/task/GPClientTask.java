/*
 * Base class for the package's network tasks: subclasses implement onTaskLoading, and this class
 * wraps it with an optional progress dialog, exception capture and two lists of one-shot
 * listeners. onPreExecute records the start time and shows the dialog. doInBackground runs
 * onTaskLoading, stores any exception instead of throwing it, notifies the loading listeners and
 * keeps the dialog up for a minimum time. onPostExecute notifies the finished listeners, dismisses
 * the dialog and drops the context.
 */
package com.mivetia.gpclient.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivetia.gpclient.popupwindow.DialogFactory;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class GPClientTask<Result> extends BaseTask<Result> {

	private LinkedList<OnTaskFinishedListener<Result>> mOnTaskFinishedListeners;
	private LinkedList<OnTaskLoadingListener<Result>> mOnTaskLoadingListeners;
	/**
	 * Set in onPreExecute and read in doInBackground to work out how long the dialog has been
	 * shown.
	 */
	long startTime;
	/**
	 * Holds the exception from onTaskLoading; listeners receive it next to a null result.
	 */
	Exception mException;
	Context context;
	String tipMsg;
	boolean cancelable;
	/**
	 * False by default, so no dialog appears unless setShowDialog(true) is called before
	 * execution.
	 */
	boolean showDialog;
	DialogFactory dialog;

	public GPClientTask(Context context) {
		// Resolves to the varargs constructor below, which ignores its extra arguments, so the
		// task ends up with the default loading text and cancelable true.
		this(context,context.getResources().getString(R.string.taskloading));
	}

	public GPClientTask( Context mContext,Object... args) {
		this(mContext,mContext.getResources().getString(R.string.taskloading),true);
	}

	public GPClientTask( Context context,String tipMsg,boolean cancelable) {
		this.context = context;
		this.tipMsg = tipMsg;
		this.cancelable = cancelable;

	}

	/**
	 * Listeners are kept in insertion order, and each fires once because it is removed right after
	 * being called.
	 */
	public void addOnTaskFinishedListener(OnTaskFinishedListener<Result> listener) {
		if (mOnTaskFinishedListeners == null) {
			mOnTaskFinishedListeners = new LinkedList<OnTaskFinishedListener<Result>>();
		}
		mOnTaskFinishedListeners.add(listener);
	}

	public void addOnTaskLoadingListener(OnTaskLoadingListener<Result> Listener) {
		if (mOnTaskLoadingListeners == null) {
			mOnTaskLoadingListeners = new LinkedList<OnTaskLoadingListener<Result>>();
		}
		mOnTaskLoadingListeners.add(Listener);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		if (showDialog) {
			// The dialog is created once and reused if onPreExecute runs again.
			if (dialog == null){
				dialog = new DialogFactory(context,this, cancelable);
			}
			try{
				dialog.setCancelable(showDialog);
				if (!TextUtils.isEmpty(tipMsg)){
					dialog.setMessage(tipMsg);
				}
				if (!dialog.isShowing()){
					dialog.show();
				}
			}catch(Exception e){}
		}

	}

	@Override
	protected Result doInBackground() {
		Result result = null;
		try {
			result = onTaskLoading();
		} catch (Exception e) {
			// The exception is captured rather than rethrown, so result stays null and the
			// listeners decide how to react.
			mException = e;
			LogUtils.e(getClass().getSimpleName(),"======doInBackground error====\n" + e.getMessage());
		}

		// Loading listeners run here, before the minimum-display wait and before onPostExecute, so
		// they see the result first.
		if (mOnTaskLoadingListeners != null) {
			Iterator<OnTaskLoadingListener<Result>> iterator = mOnTaskLoadingListeners.iterator();
			while (iterator.hasNext()) {
				OnTaskLoadingListener<Result> listener = iterator.next();
				listener.onTaskLoading(result, this, mException);
				iterator.remove();
			}
		}
		
		
		long endTime = System.currentTimeMillis();
		if (showDialog && dialog != null){
			// Example: a 500 ms load sleeps 1200-500+100 = 800 ms, so the dialog stays up about
			// 1300 ms in all; a load of 1200 ms or more adds no wait.
			long time = endTime - startTime;
			if (time < 1200){
				try {
					Thread.sleep(1200-time+100);//对话框至少显示约1.3秒
				} catch (Exception e) {
				}
			} 
		} 
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {

		// A cancelled task, or one whose context was already cleared in the finally block below,
		// skips the finished listeners.
		if (isCancelled() || context==null) {
			return;
		}

		try {
			if (mOnTaskFinishedListeners != null) {
				Iterator<OnTaskFinishedListener<Result>> iterator = mOnTaskFinishedListeners.iterator();
				while (iterator.hasNext()) {
					OnTaskFinishedListener<Result> listener = iterator.next();
					listener.onTaskFinish(result, this, mException);
					iterator.remove();
				}
			}
		} catch (Exception e) {
			LogUtils.e(getClass().getSimpleName(), e.toString());
		} finally {
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			// Clearing the context makes any later call to onPostExecute return at the check
			// above.
			this.context = null;
		}
	}

	protected abstract Result onTaskLoading() throws Exception;
	
	public interface OnTaskFinishedListener<Result> {
		public void onTaskFinish(Result result, GPClientTask<?> task,Exception e);
	}
	
	public interface OnTaskLoadingListener<Result> {
		public void onTaskLoading(Result result, GPClientTask<?> task,Exception e);
	}
}
