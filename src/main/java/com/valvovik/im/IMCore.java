/*
 * Starts the SDK once. Init creates each feature module's packet handler, sets the server address
 * and starts the network. IsStarted blocks repeat calls until ResetIsStarted clears it, which
 * Login does before reconnecting.
 */
package com.valvovik.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvovik.net.NetManager;
import com.valvovik.service.MessagesService;

public final class IMCore {
	
	private static String IM_Version = "1.0";
	private static  boolean IsStarted = false;
	public static boolean Init(String Host,int Port)
	{
		// A second Init while started returns false and does not touch the network.
		if(IsStarted == false)
		{
			System.out.println("IMCore.Init.Started");
			//Friend
			Friend.OnCreate();
			
			//Group
			Group.OnCreate();
			
			//SingleChat
			SingleChat.OnCreate();
			
			//team
			Team.OnCreate();
			
			//UserSetting
			UserSetting.OnCreate();
			
			//file
			file_up_down.OnCreate();
			
			//system notice
			System_notice.OnCreate();
			
			//platform_message
			platform_message.OnCreate();
			NetManager.setServerConfig(Host,Port);
			// IsStarted takes the IM_Start result, so a failed start leaves it false and Init can
			// be retried. The Friend, Group and SingleChat OnCreate calls skip creation when their
			// packet already exists.
			IsStarted = NetManager.IM_Start();
			return IsStarted;
		}
		return false;
	}
	/**
	 * 启动消息服务(已注册的Activity为手机休眠后消息回调Activity)
	 */
	public static void MsgServiceStart(Context context){
		Intent service = new Intent(context,MessagesService.class);
		service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(service);
		Log.v("IM_SDK", "Service Reg");
	}
	
	/**
	 * 取得SDK版本号
	 * 
	 * */
	public static String getVersion(){
		return IM_Version;
	}
	
	/**
	 * 重置启动标志，允许SDK重新初始化
	 */
	public static void ResetIsStarted()
	{
		IsStarted = false;
	}
	
	/**
	 * 检测消息服务是否启动
	 * @return
	 */
	public static boolean  ServiceIsRun()
	{
		return MessagesService.ServiceIsRun();
	}
}
