/*
 * Runs as a sticky background service that keeps an IM connection alive while the app's own task
 * is absent and holds the server events that arrive in that time. onCreate registers a listener
 * that queues such events in OfflineEventManager and posts a notification for those flagged for
 * push. It then loads the saved login data through AccountManager into the Login singleton and
 * starts a reconnect thread. That thread calls ServiceLoginIn with the stored host and port
 * whenever the socket is down and the network is up, backs off after repeated attempts, and stops
 * once onDestroy sets threadDisable.
 */
package com.valvovik.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valvovik.im.Login;
import com.valvovik.im.SystemSetting;
import com.valvovik.kitcore.LoginPacket;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.util.DateUtil;

import java.util.Iterator;
import java.util.List;

public class MessagesService extends Service {
	/**
	 * Static so that ServiceIsRun can be queried without an instance; set in onCreate.
	 */
	private static boolean IsRun = false;
	private Context context;

	/**
	 * volatile because onDestroy writes it on the main thread while the reconnect thread reads it
	 * on each pass.
	 */
	volatile boolean threadDisable;

	int count;
	/**
	 * Codes returned by getNetworkType; 0 means there is no active network or it is of another
	 * type.
	 */
	public static final int NETTYPE_WIFI=0x01;  
	public static final int NETTYPE_CMWAP=0x02;  
	public static final int NETTYPE_CMNET=0x03;
	 
	public static int mIconId = 0;
	/**
	 * Activity class opened from a notification when the app's task exists; set through
	 * setActivity.
	 */
	public static Class mActivity =null;
	public static int mMode = 0;
	private ActivityManager activityManager    = null;   
	private String packageName;
	public static Login  loginClass = null;
	private String mHost;   //主机地址
	private Integer mPort;  //主机端口
	/**
	 * Set true by ServiceLoginListener when a service login succeeds.
	 */
	public boolean ServiceLoginOver = false;
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("!!!!!!!!!!!!!!!!!!Service Is Create!!!!!!!!!!!!!!!!!");
		IsRun = true;
		context=this;
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		packageName     = this.getPackageName();
		// The listener returns true for every event, whether or not it queued it.
		IMListenerMgr.add(
				new ServerListener(){
					@Override
					public boolean OnEvent(IMEventBase event) {
						//判断APP 是否在运行
						if(!CheckAppRun()){
							//添加到暂存队列
							OfflineEventManager  OffEvents= OfflineEventManager.getInstance();
							OffEvents.AddEvent(event);
							// Every event reaching this branch is queued, but only those flagged
							// for push produce a notification.
							if(event.getPushMessage())	Notic(event.getTitleString(),event.getTickString()); 
						}
						return true;
					}
				
				},"消息服务监听");
		loginClass = Login.getInstance();
		// Results of ServiceLoginIn calls come back through this listener.
		loginClass.setServiceListener(new ServiceLoginListener());
		AccountManager amg = new AccountManager();
		// The load must run before getHost and getPort, since only LoadStartUpInfo fills those
		// fields.
		loginClass.SetPlatformData(amg.LoadStartUpInfo());
		mHost = amg.getHost();
		mPort = amg.getPort();
		// The reconnect thread reads mHost and mPort, so they are assigned before it starts.
		StartIMServer();
	}
	
	
	/*
	 * 服务登录结果监听
	 */
	class ServiceLoginListener implements LoginPacket.OnServiceListener {
		// 登录成功
		@Override
		public void OnLoginOk(Login.LoginOk_userInfo info) {
			System.out.println(" OnLoginOk " + info.nickname);
			ServiceLoginOver = true;
			DebugNotice("登陆时间:"+DateUtil.getCurDateStr());
		}

		// 登录失败
		@Override
		public void OnLoginFailed(int errorID) {
			System.out.println(" OnLoginFailed " + errorID);
			DebugNotice("Login Fail Code="+errorID);
		}
		
		@Override
		public void OnDisConnect(int ErrorId) {
		}
	}
	
	
	/*
	 * 启动服务
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("!!!!!!!!!!!!!!!!!!Service Is Start!!!!!!!!!!!!!!!!!");
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onDestroy() {
		// The loop sees this flag only after its current sleep ends; the startService call then
		// asks the system to create the service again.
		threadDisable = true;
		Intent service = new Intent(context, MessagesService.class);
		context.startService(service);
		System.out.println("!!!!!!!!!!!!!!!!!!Service Is Destroy!!!!!!!!!!!!!!!!!");
		super.onDestroy();
	}
	
	//服务是否运行
	public static boolean ServiceIsRun(){
		return IsRun;
	}
	
	public static void setActivity(Class Act){
		mActivity  = Act;
	}
	 
	//Check Network 
	public boolean isNetworkConnected() { 
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo ni = cm.getActiveNetworkInfo(); 
		// A network that is still connecting counts as connected, so a login attempt may begin
		// before the link is fully up.
		return ni != null && ni.isConnectedOrConnecting();      
	}
	
	public int getNetworkType(){  
		int netType = 0;  
		ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
		if (networkInfo == null){  
		return netType;  
		}     
		int nType = networkInfo.getType();  
		// Any mobile network whose extra info is not cmnet, null included, counts as
		// NETTYPE_CMWAP.
		if (nType == ConnectivityManager.TYPE_MOBILE){  
		    String extraInfo = networkInfo.getExtraInfo();  
		    if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")){  
		        netType = NETTYPE_CMNET;  
		    }  
		    else{  
		        netType = NETTYPE_CMWAP;  
		    }  
		}  
		else if (nType == ConnectivityManager.TYPE_WIFI){  
		    netType = NETTYPE_WIFI;  
		}  
		return netType;  
	}
	
	/**
	 * True when some task among the first 100 reported has both its top and base activity in this
	 * package, meaning the app's own task exists.
	 */
	public boolean CheckAppRun(){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);//获取所有task
        boolean result=false;
        Iterator<ActivityManager.RunningTaskInfo> iterator=list.iterator();
        while (iterator.hasNext()) {
               ActivityManager.RunningTaskInfo info=iterator.next();
               if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
               result=true;
               break;
               }
        }
        return result;
	}
	
	public void DebugNotice(String Text){
	}
	
	
	
    /**
     * Example: on Wi-Fi with the socket down, each pass tries to log in and sleeps 5 s; after the
     * sixth attempt ErrorCount is 6, which exceeds 5, so the sleep becomes 600 s and the count
     * resets. SleepTime stays at 600000 until the next attempt sets it again from the network
     * type.
     */
    private void StartIMServer(){
    	new Thread(new Runnable() {
			public void run() {
				int SleepTime  = 5000;
				int MaxErrorCount = 5; //设置最大重连次数
				int ErrorCount = 0;
				SystemSetting set = SystemSetting.getInstance(); 
				while (!threadDisable) {
					try {
						//判断设置是否允许运行
						if(!set.getPushStatus()){
							// With push turned off the loop only sleeps twice the current
							// SleepTime, 10 s at the start, and checks again, never trying to log
							// in.
							Thread.sleep(SleepTime*2);
							continue;
						}
						// Attempts happen only while the app's own task is absent; when the app is
						// running the loop just sleeps.
						if(!MessagesService.this.CheckAppRun()){
							if(!NetManager.IsConnect() && isNetworkConnected()){
								switch(getNetworkType()){
								case NETTYPE_WIFI:
									SleepTime = 5000;
									break;
								case NETTYPE_CMNET:
									SleepTime = 120000;
									break;
								case NETTYPE_CMWAP:
									SleepTime = 120000; 
									break;
								}
								DebugNotice("连接服务器..."+ErrorCount);
								// The outcome arrives later through ServiceLoginListener; the
								// counter below rises on every attempt whatever that outcome.
								loginClass.ServiceLoginIn(mHost,mPort);//建立连接
								ErrorCount ++;
							}
							if(ErrorCount>MaxErrorCount){
								SleepTime = 600000;
								ErrorCount = 0;
							}
						}
						Thread.sleep(SleepTime); 
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}
    
    /**
     * Matches a process named exactly as the package with foreground importance; returns false
     * when the process list is null.
     */
    private boolean isAppOnForeground() {  
        // Returns a list of application processes that are running on the device  
        boolean isActive = false; 

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        if (appProcesses == null)   return isActive;  
  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
             // The name of the process that this object is associated with.  
             if (appProcess.processName.equals(packageName)  &&  appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)  
            {  
                isActive = true;  
                break;  
            }  
        }  
      
        return isActive;  
      }  

	  private void Notic(String Title,String Ticker){
	        PendingIntent pendingIntent = null ; 
	        // If the app's task exists, a tap opens mActivity directly, and no notification is
	        // posted when mActivity is unset; otherwise the tap broadcasts to NotificationRounter,
	        // which launches the app.
	        if(CheckAppRun()){
		        if(mActivity!=null){
		      	  Intent broadcastIntent  = new Intent(context,mActivity); 
		              // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
		              // replaces its extras on each call.
		              pendingIntent = PendingIntent.getActivity(context, 0,broadcastIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		              System.out.println("切换界面!");
		        }
	        }else{
	      	  Intent broadcastIntent  = new Intent(context,NotificationRounter.class); 
	              pendingIntent = PendingIntent.getBroadcast(context, 0,broadcastIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	              System.out.println("启动APP!");
	        } 
	        
	        if(pendingIntent!=null){
	            // 建立Builder
	    		@SuppressWarnings("deprecation")
	    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    		builder
	    			// 设置标题
	    			.setContentTitle(Title)
	    			// 设置提示信息（出现在标题栏） 
	    			.setTicker(Ticker)
	    			// 设置通知的显示出来的内容 
	    			.setContentText("点击查看详细内容")
	    			.setContentIntent(pendingIntent)
	    			.setAutoCancel(true)	   
	    			.setSmallIcon(android.R.drawable.ic_lock_idle_charging);	    			
	    		// 得到NotificationManager 来显示Notification
	    		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		// 显示Notification
	    		manager.notify(2, builder.build());
	}
}
	
}
