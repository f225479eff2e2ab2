package com.valvovik.im;

import android.content.Context;

import com.valvovik.define.StartUpInfo;
import com.valvovik.kitcore.LoginPacket;
import com.valvovik.message.OfflineMsgPacket;
import com.valvovik.net.NetManager;
import com.valvovik.service.MessagesService;
import com.valvovik.service.OfflineEventManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Login {
	private static Login mLogin = null;
	private String mHost;
	private int mPort;
	private int mNoticeIcon;
	private Class mLoginActivity;
	private Context mLoginContext;
	/**
	 * LoginCalled stops a second LoginIn from starting a connect thread. It is cleared on a
	 * connect failure, when already connected, or once a login attempt has finished.
	 */
	public static boolean AppLoginIn = false;
	public static boolean LoginCalled = false;
	/**
	 * When true, a successful LoginIn also starts MessagesService if it is not already running.
	 */
	public static boolean m_pushServerRun = false;
	private String LoginErrorStr;
	private static LoginPacket.OnLoginListener m_LoginListener = null;
	
	private LoginPacket packet = new LoginPacket();
	private OfflineMsgPacket Offline;
	
	public static class MultiLogin{
		public long lUserid = 0;
		public String szAccount = "";  ///< 账号
		public int iUserStatus = 0;  ///< 用户IM状态，只能为在线、离开、隐身
		public int appcat = 0;//应用分类
		public String szVersion= "";//App版本
		public String ip = "";//ip地址
	}
	
	public static class LoginOk_userInfo{
		public long Current_Time =0;    ///< 返回时间，时间戳格式
		public long user_id = 0;    ///< 用户id
		public String account ="";    ///< 用户账号，可以是邮箱、电话或用户名
		public String nickname ="";    ///< 用户的昵称
		public String signature = "";    ///< 用户签名
		public long friend_version = 0;    ///< 好友/分组版本号

		public List<BigInteger> Game_Medal_IDs = new ArrayList<BigInteger>() ;    ///< 游戏勋章id列表
		public List<BigInteger> Community_IDs = new ArrayList<BigInteger>() ;    ///< 社区id列表
		public List<BigInteger> Group_IDs= new ArrayList<BigInteger>() ;   ///< 分组id列表
		public List<BigInteger> Team_IDs = new ArrayList<BigInteger>();    ///< 班组id列表
		public List<BigInteger> Tag_IDs = new ArrayList<BigInteger>();    ///< 标签id列表
		public List<BigInteger> Played_Game_IDs = new ArrayList<BigInteger>();    ///< 曾玩游戏id列表
		public int login_flag = 0;
		public long Audio_Chat_Channel = 0;    ///< 默认语音频道
		public String client_ip = "";    ///< 用户当前的联网ip
		public int GSVersion = 0;
	}
	/**
	 * 取单独实例
	 */
	public static Login getInstance()
	{
		if(mLogin == null)
		{
			mLogin = new Login();
		}
		return mLogin;
	}
	
	/**
	 * 注册连接监听
	 */
	public void setLoginListener(LoginPacket.OnLoginListener loginListener)
	{
		packet.setLoginListener(loginListener);
		m_LoginListener = loginListener;
	}
	
	/**
	 * 注册离线消息监听
	 * @param loginListener
	 */
	public void setServiceListener(LoginPacket.OnServiceListener loginListener)
	{
		packet.setServiceListener(loginListener);
	}
	
	/**
	 * 注册Push服务需要回调的活动
	 * @param Act 回调的活动
	 */
	public static void setActivity(Class Act)
	{
		MessagesService.setActivity(Act);
	}
	
	/**
	 * 设置平台相关的数据
	 * @param info 该数据模块会在登陆时带入到IM后台
	 */
	public void SetPlatformData(StartUpInfo info)
	{
		packet.SetPlatformData(info);
	}
	
	/**
	 * 包装登陆过程
	 * 注意请不要调用这个方法，因为这个方法会
	 * 阻塞程序的运行
	 */
	public long LoginAll()
	{
		return packet.LoginAll();
	}
	
	/**
	 * 断开连接
	 */
	public void LoginOut()
	{
		// The logout request is sent only while connected; otherwise nothing happens.
		if(NetManager.IsConnect())
		{
			packet.LoginOutReq();
		}
	}
	
	/**
	 * 请求离线消息
	 * @return
	 */
	public long QueryOfflineMsg()
	{
		// Each call builds a new OfflineMsgPacket and replaces the previous one.
		Offline= new OfflineMsgPacket();
		return Offline.QueryOfflineMessage();
	}
	
	/**
	 * 返回离线事件
	 * @return
	 */
	public int QueryOfflineEvent()
	{
		OfflineEventManager Offline = OfflineEventManager.getInstance();
		return Offline.QueryOfflineEvents();
	}
	
	public String GetLoginLastError()
	{
		return  LoginErrorStr;
	}
	
	/**
	 * 重新登录
	 * @param host 服务起host
	 * @param port 服务器端口号
	 * @return true/false
	 */
	public boolean ServiceLoginIn(String Host,int Port)
	{
		mHost = Host;
		mPort = Port;
		// When already connected, no thread starts. The method returns true either way, so the
		// result says nothing about success.
		if(NetManager.IsConnect() == false)
		{
			// The connection is gone, so IsStarted is cleared and Init in the thread can run again.
			IMCore.ResetIsStarted();
			new Thread()
			{
				@Override
				public void run(){
					System.out.println("Login Init Host = "+mHost);
					boolean ret = IMCore.Init(mHost, 
							mPort);
					if(ret)
					{
						long code = LoginAll();
						System.out.println("LoginAll Code = "+code);
					}else{
						System.out.println("连接负载服务器失败");
					}
				}
			}.start();
		}
		return true;
	}
	/**
	 * 登陆
	 * @param Host 服务器地址
	 * @param Port 服务器端口号
	 * @param context 上下文
	 * @return true/false
	 */
	public boolean LoginIn(String Host,int Port,Context context)
	{
		//先判断service 
		if(IMCore.ServiceIsRun())
		{
			// If the service is running but the app has not logged in yet, login goes through
			// ReLoginIn, which drops the current connection first.
			if(AppLoginIn == false)
			{
				return ReLoginIn(Host, Port, context);
			}
		}
		
		AppLoginIn = true;
		mHost = Host;
		mPort = Port;
		mLoginContext = context;
		if(LoginCalled == false){
			LoginCalled = true;
			if(NetManager.IsConnect() == false)
			{
				new Thread()
				{
					@Override
					public void run(){
						System.out.println("Login Init Host = "+mHost);
						boolean ret = IMCore.Init(mHost, 
								mPort);
						if(ret)
						{
							long code = LoginAll();
							System.out.println("LoginAll Code = "+code);
							LoginCalled = false;
							if(m_pushServerRun)
								if(MessagesService.ServiceIsRun() ==false)
								{
									IMCore.MsgServiceStart(mLoginContext);
								}
						}else{
							System.out.println("连接负载服务器失败");
							LoginCalled = false;
							// Code 3 is reported after a failed Init, when a listener is set.
							if(m_LoginListener!=null)
								m_LoginListener.OnLoginFailed(3);
						}
					}
				}.start();
			}else{
				LoginCalled = false;
			}
		}
		return true;
	}
	
	/**
	 * 重登服务器
	 * @param Host 服务器地址
	 * @param Port 服务器端口号
	 * @return true/false
	 */
	public boolean ReLoginIn(String Host,int Port,Context context)
	{
		//disconnect
		mHost = Host;
		mPort = Port;
		mLoginContext = context;
		// This disconnects first and clears IsStarted, so Init in the thread can run again.
		NetManager.Disconnect();
		IMCore.ResetIsStarted();
		if(AppLoginIn == false)
		{
			AppLoginIn = true;
		}
		// Unlike LoginIn, this always starts a thread and ignores LoginCalled, so overlapping
		// calls each run Init.
		new Thread()
		{
			@Override
			public void run(){
				System.out.println("Login Init Host = "+mHost);
				boolean ret = IMCore.Init(mHost, 
						mPort);
				if(ret)
				{
					long code = LoginAll();
					System.out.println("LoginAll Code = "+code);
				}else{
					System.out.println("连接负载服务器失败");
					LoginCalled = false;
					if(m_LoginListener!=null)
						m_LoginListener.OnLoginFailed(3);
				}
			}
		}.start();
		return true;
	}
	
}
