/*
 * Receives the broadcast sent when the service's notification is tapped while the app is not
 * running, and launches the app's entry activity in a new task. It uses a hard-coded package name
 * both for that launch and in its own task check.
 */
package com.valvovik.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

/*
 * 消息接收中转
 * 用于监听通知栏点击事件
 */
public class NotificationRounter extends BroadcastReceiver  {
	
	  public boolean CheckAppRun(Context context){
	       ActivityManager am  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	       List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);//获取所有task
	       boolean result      = false;
	       Iterator<ActivityManager.RunningTaskInfo> iterator = list.iterator();
	       while (iterator.hasNext()) {
	              ActivityManager.RunningTaskInfo info = iterator.next();
	              // Unlike the check in MessagesService, this compares against a fixed package
	              // string instead of the context's own package.
	              if (info.topActivity.getPackageName().equals("com.example.imsample") && info.baseActivity.getPackageName().equals("com.example.imsample")) {
	              result = true;
	              break;
	              }
	       }
	       return result;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
			System.out.println("App Go Run+++++++++++++++++>");
            // Null when that package is not installed or has no launcher activity, a case handled
            // by the else branch.
            Intent LaunchConsultant = context.getPackageManager().getLaunchIntentForPackage("com.example.imsample");
            if(LaunchConsultant!=null){
            	// NEW_TASK is needed to start an activity from a receiver context;
            	// RESET_TASK_IF_NEEDED brings an existing task to the front in its launch state.
            	LaunchConsultant.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LaunchConsultant.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(LaunchConsultant);
            }else{
            	System.out.println("App Package Can Not Find!");
            }
    }
  
  }
