/*
 * Base for the app's fragments. It registers the host activity with the application object and
 * reports each page's start and end to the analytics agent under the subclass's simple class name.
 * It also runs numbered background tasks: startTask starts a thread that calls runTask with the
 * id, and a non-null Message from it is sent to the main-thread handler, which hands it to
 * notifyTaskCompleted.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.utils.Utils;

public class BaseFragment extends Fragment{
	public String TAG = BaseFragment.class.getSimpleName();
	
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			notifyTaskCompleted(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replaced with the runtime subclass name, so analytics and logs tell subclasses apart.
		TAG = getClass().getSimpleName();
		GPApplication.getInstants().addActivity(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		Log.d(TAG, "onPause:" + TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		Log.d(TAG, "onResume:" + TAG);
	}
	
	// 刷新数据
	protected void refreshData()
	{
		// Needs an attached activity, otherwise getActivity() returns null and this throws.
		Utils.applicationContext = getActivity().getApplicationContext();
	}
	
	protected void startTask(int taskID)
	{
		this.startTask(taskID, 0, false, null);
	}

	protected void startTask(int taskID, int message){
		this.startTask(taskID, message, false, null);
	}
	
	/**
	 * Only taskID is used. The message, cancel flag and listener have no effect here.
	 */
	protected void startTask(int taskID, int message, boolean flagCancelable, SearchManager.OnCancelListener cancelListener){
		Thread _thread = new BaseThread();
		// The id travels to the worker thread as its name. For example, id 7 becomes thread name
		// "7" and is parsed back to 7 in run().
		_thread.setName(taskID + "");
		_thread.start();
	}
	
	/**
	 * Runs on the worker thread. Subclasses return a Message to report a result, and returning
	 * null sends nothing.
	 */
	protected Message runTask(int taskID)
	{
		return null;
	}
	
	protected void notifyTaskCompleted(Message msg){
			
	}
	
	class BaseThread extends Thread{
		
		@Override
		public void run() {
			int taskID = Integer.parseInt(this.getName());
			Message m = runTask(taskID);
			if (m != null) {
				// handler was created on the main thread, so notifyTaskCompleted runs there with
				// this Message.
				handler.sendMessage(m);
			}
		}
	}
	
	
}
