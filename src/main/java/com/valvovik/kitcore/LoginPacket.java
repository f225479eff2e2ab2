/*
 * Drives a client login in two hops. First a request goes to the platform server, which returns a
 * list of GS hosts. One host is chosen, the connection is moved to it, and the account credentials
 * are sent there; the GS reply becomes a Login.LoginOk_userInfo for the listeners. The constructor
 * registers one RecvPacket handler per main command with NetManager, and each handler switches on
 * the sub-command to call the matching parse method of this instance. Every login outcome ends in
 * LoginSuccess or LoginFailed, which notify both static listeners and set the flag that the
 * ten-second timeout thread started by LoginAll checks. Logout, the acknowledgements for
 * multi-device and already-logged-in notices, and forwarding of those notices to the login
 * listener are handled here too.
 */
package com.valvovik.kitcore;

import com.valvovik.define.ProtocolHead;
import com.valvovik.define.StartUpInfo;
import com.valvovik.group.GroupPacket;
import com.valvovik.im.Login;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;
import com.valvovik.service.AccountManager;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/*========================================================

    模块名 : 平台SDK用户登录模块

    文件名 : LoginPacket.java

    文件实现功能 : 平台登录功能：账号登录、平台登录请求、
						   平台自己的GS服务器登录请求。

========================================================*/

public class LoginPacket {
	/**
	 * Set by LoginSuccess and LoginFailed and cleared by LoginAll before the request is sent; the
	 * timeout thread reports failure only while it is still false.
	 */
	private boolean m_LoginThreadOverTag = false;
	private int m_LoginRound = 0; // the login that the newest timeout thread watches; an older one stays silent
	/**
	 * Index into the host list of the next platform reply; being static, it keeps advancing across
	 * logins and across instances, so each new login moves on to the next host.
	 */
	private static int iChooseIP = 0;
	
	/**
	 * Both listeners are static: setting one through any instance replaces it for all instances,
	 * and the static NetDisConnect can reach them. Either may be null, and its callbacks are then
	 * skipped.
	 */
	private static OnLoginListener m_LoginListener = null;
	private static OnServiceListener m_ServiceListner = null;
	private StartUpInfo m_StartUpInfo = null;
	
	/**
	 * Callbacks for the app's login flow; besides the result it also receives multi-device,
	 * already-logged-in and forced-logout notices.
	 */
	public interface OnLoginListener {
		void OnDisConnect(int errorid);
		void OnLoginOk(Login.LoginOk_userInfo _userinfo);
		void OnLoginFailed(int errorid);
		void OnMultiLogin(Login.MultiLogin multiClass);
		void OnAlreadyLogin(List<Login.MultiLogin> MachineList);
		void OnMustLoginOut();		
	};
	
	/**
	 * Narrower listener that gets only disconnect, success and failure, and is notified after
	 * OnLoginListener in each case.
	 */
	public interface OnServiceListener {
		void OnDisConnect(int errorid);
		void OnLoginOk(Login.LoginOk_userInfo _userinfo);
		void OnLoginFailed(int errorid);	
	};
	
	
	/**
	 * Registers a handler per main command: 0x1001 platform and account replies, 0x1008 GS login
	 * replies, 0x1005 config file, 0x1052 multi-device, 0x1053 already-logged-in, 0x1002 logout.
	 */
	public LoginPacket() {
		NetManager.AddRecvPacketNode(new LoginRecv(), 0x1001);
		NetManager.AddRecvPacketNode(new LoginRecv_Ex(), 0x1008);
		NetManager.AddRecvPacketNode(new LoginRecvPacket_CONFIG_FILE(), 0x1005);
		NetManager.AddRecvPacketNode(new MultiLoginCMD(), 0x1052);
		NetManager.AddRecvPacketNode(new AlreadyLoginCMD(), 0x1053);
		NetManager.AddRecvPacketNode(new LoginOutCMD(), 0x1002);
		
	}
	
    public void setLoginListener(OnLoginListener loginListener) {
    	this.m_LoginListener = loginListener;
    }
    
    public void setServiceListener(OnServiceListener loginListener) {
    	this.m_ServiceListner = loginListener;
    }
    
    /**
     * Must be called before LoginAll; while this is null, LoginAll fails at once with error 7.
     */
    public void SetPlatformData(StartUpInfo data)
    {
    	m_StartUpInfo = data;
    }
    
    /**
     * Clears Login.LoginCalled, tells the login listener and then the service listener, and marks
     * the login finished so the pending timeout thread stays silent.
     */
    public void LoginSuccess(Login.LoginOk_userInfo _userinfo) {
    	Login.LoginCalled = false;
		if(m_LoginListener!=null)
    		m_LoginListener.OnLoginOk(_userinfo);
    	if(m_ServiceListner!=null)
    		m_ServiceListner.OnLoginOk(_userinfo);
    	
    	m_LoginThreadOverTag = true;
    }
    
    /**
     * Used by every failure path, including the timeout's error 13; the id is passed on unchanged,
     * so a nonzero server result reaches the listeners as that result code.
     */
    public void LoginFailed(int errorid) {
    	Login.LoginCalled = false;
    	if(m_LoginListener!=null)
    		m_LoginListener.OnLoginFailed(errorid);
        if(m_ServiceListner!=null)
        		m_ServiceListner.OnLoginFailed(errorid);
        
    	m_LoginThreadOverTag = true;
    }
    
    /**
     * Static, so it can be called without an instance; it touches neither Login.LoginCalled nor
     * the timeout flag, so a pending timeout thread can still report failure after a disconnect.
     */
    public static void NetDisConnect(int errorid) {
    	if(m_LoginListener!=null)
    		m_LoginListener.OnDisConnect(errorid);
    	if(m_ServiceListner!=null)
    		m_ServiceListner.OnDisConnect(errorid);
    }
    
    /***************************************************************
    	功能：登录请求入口
    	参数：无
    	返回值：	当前的TransactionId
    	记录：
    	***************************************************************/
    public long LoginAll()
    {
    	
        long curtransactionid;
        if(m_StartUpInfo == null) //系统数据不能为空
        {
        	// The failure is reported through the listeners as well as through the -1 return.
        	LoginFailed(7);
        	return -1;
        }
        
        // the login's state is set before its request goes out, so that a quick answer or logout is not undone
        AccountManager amg = new AccountManager();
        // Stores the current host and port together with the startup data before the first request
        // goes out.
        amg.SaveStartUpInfo(NetManager.getHost(), NetManager.getPort(), m_StartUpInfo);
        NetManager.setLoginIn();
        m_LoginThreadOverTag = false;
        // Account and app category come from the static StartUpInfo fields, not from
        // m_StartUpInfo, which only gates the call and is saved above.
        curtransactionid = LoginServerRequest(StartUpInfo.szAccount, StartUpInfo.iAppcat);
        // On -1, LoginServerRequest has already called LoginFailed; no timeout thread is started
        // and m_LoginRound stays unchanged.
        if (curtransactionid == -1)
        {
        	return -1;
        }
        //启动用户登录超时检测线程
        Thread timeoutThread = new Thread(new LoginTimeOutThread(++m_LoginRound));
        timeoutThread.start();
        
    	return curtransactionid;	
    }
    
    /**
     * Waits ten seconds, then reports error 13 if neither result has arrived and no newer LoginAll
     * has started.
     */
    private class LoginTimeOutThread implements Runnable
    {
		private final int round;

		LoginTimeOutThread(int round) {
			this.round = round;
		}

		public void run()
		{
			try {
				// An interrupt ends the wait early and the check below still runs, so a timeout
				// can be reported before ten seconds.
				Thread.sleep(10000); 
			} catch (InterruptedException es) {
				es.printStackTrace();		
			}
			if(m_LoginThreadOverTag == false && round == m_LoginRound)
			{
				LoginFailed(13);
			}
		}
    }
    	
    /***************************************************************
    	功能：向平台服务器发送请求;
    	参数：	Account              用户传入的账号
    			appCat               用户传入的手机型号                       
    	返回值：	
              	long                 当前的TransactionId
    	记录：
    	***************************************************************/
    public long LoginServerRequest(String Account, int appCat) {
    	    	
    	try {
    		// Main command 0x1001, sub-command 0x0001; the reply comes back as sub-command 0x0002
    		// through LoginRecv to LoginServerRes.
    		SendPacket packet = new SendPacket((short)0x1001, (short)0x0001);   	
			com.valvovik.protobuf.ClientProtoBuf.LoginRequestC2S LoginReq =
					com.valvovik.protobuf.ClientProtoBuf.LoginRequestC2S.newBuilder()
                              .setClientVersion("1001")
                              .setAccount(Account)
                              .setAppCat(appCat)
			                  .build();
    		
			packet.setDatas(LoginReq.toByteArray());
			NetManager.Post(packet);
			System.out.println("==LoginServerRequest ok===");
			// The transaction id is read after Post and is what LoginAll returns to its caller.
			return packet.getTransactionId();
		} catch (Exception e) {
			System.out.println(e.toString());
			// Any exception from building or posting is reported as error 7, and the method
			// returns -1.
			LoginFailed(7);
		}
    	return -1;  
    }    
    
    /***************************************************************
    	功能：向平台服务器发送请求;（对应CMD:0x1001,子命令:0x0003）
    	参数：	szAccount ：用户名
                szPassword：用户密码                       
                iUserStatus：用户状态
                szNickName：用户昵称
                dwIP：客户端IP                       
                iEncodeType：密码加密方式
    	返回值：	
                true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean SendAccountReq(String szAccount ,String szPassword,int iUserStatus,String szNickName,int myAppCat,String PlatformVersion,
    		int dwIP,String szMac,int iEncodeType) {
    	
    	try {
    		Userstatus.UserStatus.Builder myUserStatusBuild =
    				Userstatus.UserStatus.newBuilder();
    		
    		myUserStatusBuild.setMajorStatus(iUserStatus);
    		myUserStatusBuild.setMinorStatus(0);
    		myUserStatusBuild.setDescription("");
    		myUserStatusBuild.setMinorStatusX(0);
    		
    		// A fixed StatusX entry with status 1 is always added alongside the major status.
    		myUserStatusBuild.addStatusX(Userstatus.UserStatus.StatusX.newBuilder()
    										.setStatus(1)
    										.setDesc("test"));
           	
    		Userstatus.UserStatus myUserStatus = myUserStatusBuild.build();
    				
			com.valvovik.protobuf.ClientProtoBuf.LoginC2S.Builder LoginSendAccountBuild =
					com.valvovik.protobuf.ClientProtoBuf.LoginC2S.newBuilder()
						      .setAccount(szAccount);
			    			  // Only 0 and 1 choose an encryption mode; any other iEncodeType
			    			  // leaves the field unset in the message.
			    			  if(iEncodeType == 0)
			    			     LoginSendAccountBuild.setEncrypt(com.valvovik.protobuf.ClientProtoBuf.LoginC2S.Encrypt.Encrypt_None);
			    			  if(iEncodeType == 1)
			    				  LoginSendAccountBuild.setEncrypt(com.valvovik.protobuf.ClientProtoBuf.LoginC2S.Encrypt.Encrypt_Base64);
			                          // Apart from password, status, nickname, app category, IP,
			                          // MAC and platform version, every remaining field is sent as
			                          // a constant.
			                          LoginSendAccountBuild.setPassword(szPassword)
						      .setStatus(myUserStatus)
						      .setNickName(szNickName)
						      .setAppCat(myAppCat)
						      .setClientVersion("1001")
						      .setIntranetIP(dwIP)
						      .setMacAddr(szMac)
						      .setAdvTypeID1(0)
						      .setAdvTypeID2(0)
						      .setAdvTypeID3(0)
						      .setAreaID(1)
						      .setAccountType(0)
						      .setClientType(0)
						      .setLoginType(0)
						      .setLoginSucceedNum(0)
						      .setLoginFailedNum(0)
						      .setUserType(0)
						      .setPlatformVersion(PlatformVersion)
						      .setGameCheat(0);
					
			com.valvovik.protobuf.ClientProtoBuf.LoginC2S LoginSendAccount = LoginSendAccountBuild.build();
			// Sent as 0x1001/0x0003; the reply is sub-command 0x0004, which LoginRecv routes to
			// SendAccountRes.
			SendPacket packet = new SendPacket((short)0x1001, (short)0x0003);
					
			packet.setDatas(LoginSendAccount.toByteArray());
			NetManager.Post(packet);
			System.out.println("==SendAccountReq ok===");
			// true means only that the packet was posted; the login result arrives later through
			// SendAccountRes.
			return true;
		} catch (Exception e) {
			// Listeners hear of the failure through LoginFailed, and the caller also gets false.
			LoginFailed(7);
			System.out.println(e.toString());
			return false;
		}
    }
    
    /***************************************************************
    	功能：用户登录请求GS版本（对应CMD:0x1008,子命令:0x0001）
    	参数：	szAccount ：用户名
                szPassword：用户密码                       
                iUserStatus：用户状态
                szNickName：用户昵称
                dwIP：客户端IP                       
                iEncodeType：密码加密方式
    	返回值：	
                true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean SendAccountReq_Ex(String szAccount ,String szPassword,int iUserStatus,String szNickName,int myAppCat,String PlatformVersion,
    		int dwIP,String szMac,int iEncodeType,long friend_version) {
    	
    	try {
    		Userstatus.UserStatus.Builder myUserStatusBuild =
    				Userstatus.UserStatus.newBuilder();
    		
    		myUserStatusBuild.setMajorStatus(iUserStatus);
    		myUserStatusBuild.setMinorStatus(0);
    		myUserStatusBuild.setDescription("");
    		myUserStatusBuild.setMinorStatusX(0);
    		
    		myUserStatusBuild.addStatusX(Userstatus.UserStatus.StatusX.newBuilder()
    										.setStatus(1)
    										.setDesc("test"));
           	
    		Userstatus.UserStatus myUserStatus = myUserStatusBuild.build();
    				
			// Same fields and encryption rule as SendAccountReq, carried in C_GS_LoginExReq with
			// friend_version added.
			com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExReq.Builder LoginSendAccountBuild =
					com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExReq.newBuilder()
						      .setAccount(szAccount);
			    			  if(iEncodeType == 0)
			    			     LoginSendAccountBuild.setEncrypt(com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExReq.Encrypt.Encrypt_None);
			    			  if(iEncodeType == 1)
			    				  LoginSendAccountBuild.setEncrypt(com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExReq.Encrypt.Encrypt_Base64);
			                          LoginSendAccountBuild.setPassword(szPassword)
						      .setStatus(myUserStatus)
						      .setNickName(szNickName)
						      .setAppCat(myAppCat)
						      .setClientVersion("1001")
						      .setIntranetIP(dwIP)
						      .setMacAddr(szMac)
						      .setAdvTypeID1(0)
						      .setAdvTypeID2(0)
						      .setAdvTypeID3(0)
						      .setAreaID(1)
						      .setAccountType(0)
						      .setClientType(0)
						      .setLoginType(0)
						      .setLoginSucceedNum(0)
						      .setLoginFailedNum(0)
						      .setUserType(0)
						      .setPlatformVersion(PlatformVersion)
						      .setGameCheat(0)
						      .setFriendVersion(friend_version);
					
			com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExReq LoginSendAccount = LoginSendAccountBuild.build();
			// 0x1008/0x0001, answered by 0x1008/0x0002 through LoginRecv_Ex to SendAccountRes_EX.
			SendPacket packet = new SendPacket((short)0x1008, (short)0x0001);
					
			packet.setDatas(LoginSendAccount.toByteArray());
			NetManager.Post(packet);
			System.out.println("==SendAccountReq_Ex ok===");
			return true;
		} catch (Exception e) {
			LoginFailed(7);
			System.out.println(e.toString());
			return false;
		}
    }
    
    /***************************************************************
    	功能：用户多设备登录通知ACK（对应CMD:0x1052,子命令:0x0002）                     
    	参数：	uiTransactionId：登录请求的ID
    	返回值：true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean MultiLoginRes_ack(long uiTransactionId) 
	{    	
    	try {
    		// Acknowledges a multi-device notice with an empty body, result 0 and the header
    		// transaction id set to the notice's id.
    		SendPacket packet = new SendPacket((short)0x1052, (short)0x0002);	
			packet.setTransactionId(uiTransactionId);
			packet.setResult(0);
			NetManager.Post(packet);
			System.out.println("==MultiLoginRes_ack ok===");
			return true;
		} catch (Exception e) {
			// Failures are only logged; unlike the login requests, they do not call LoginFailed.
			System.out.println(e.toString());
		}
        return false;
    	
	}
    
    /***************************************************************
    	功能：用户异地登录通知ACK（对应CMD:0x1053,子命令:0x0002）                     
    	参数：	uiTransactionId：登录请求的ID
    	返回值：true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean AlreadyLoginRes_ack(long uiTransactionId) 
	{
		try {
			// Acknowledges an already-logged-in notice the same way, with an empty body, result 0
			// and the notice's transaction id.
			SendPacket packet = new SendPacket((short)0x1053, (short)0x0002);	
			packet.setTransactionId(uiTransactionId);
			packet.setResult(0);
			NetManager.Post(packet);
			System.out.println("==AlreadyLoginRes_ack ok===");
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
        return false;
    	
	}
    
    /***************************************************************
    	功能：用户登录退出请求（对应CMD:0x1002,子命令:0x0001）                     
    	参数：	无
    	返回值：true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean LoginOutReq() 
	{
		try {
			// The logout packet is posted first and NetManager.setLoginOut runs after it, so an
			// exception in Post skips the logout state change.
			SendPacket packet = new SendPacket((short)0x1002, (short)0x0001);
			packet.setResult(0);
			NetManager.Post(packet);
			NetManager.setLoginOut();//用户登录退出通知网络类
			System.out.println("==LoginOutReq ok===");
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
        return false;
    	
	}
    
    /***************************************************************
    	功能：平台服务器返回信息解析，获取GS服务器IP（对应CMD:0x1001,子命令:0x0002）                     
    	参数：	
              temp：包内容
              Ret：返回标志位    
    	返回值：true：成功  false：失败
    	记录：
    	***************************************************************/
    public boolean LoginServerRes(byte[] temp, int Ret) 
	{    	
    	try {
			// A nonzero Ret goes straight to LoginFailed with that code.
			if (Ret==0) {
				com.valvovik.protobuf.ClientProtoBuf.LoginAckSvrStatusS2C LoginRes = 
						com.valvovik.protobuf.ClientProtoBuf.LoginAckSvrStatusS2C.parseFrom(temp);
				int iHostsSize = LoginRes.getHostsCount();
				// An empty host list leaves nothing to connect to, so it is reported as error 7.
				if(iHostsSize == 0)
				{
					LoginFailed(7);
					return false;
					
				}
				for(int i = 0;i < iHostsSize;i++)
				{
					LoginRes.getHosts(i);
				}
				// Wraps the shared index. For example, with 3 hosts and iChooseIP at 3, it resets
				// to 0, host 0 is used and the index becomes 1, so the next login tries host 1.
				if(iChooseIP >= iHostsSize)
				{
					iChooseIP = 0;
				}
				System.out.println("==LoginServerRes ok===  "+iChooseIP+"  "+LoginRes.getHosts(iChooseIP).getIp()+"  "+LoginRes.getHosts(iChooseIP).getPort());
                // Points NetManager at the chosen GS host before reconnecting.
                NetManager.setServerConfig(LoginRes.getHosts(iChooseIP).getIp(), LoginRes.getHosts(iChooseIP).getPort());
                
                // Read from the same host entry before the index is advanced.
                int iGSVersion = LoginRes.getHosts(iChooseIP).getGsVersion();
                iChooseIP++;
            	
            	//连接GS数据，如果连接成功，直接向GS请求登录
            	if(NetManager.ReConnect() == true)
            	{
            		// GS version 1 uses the 0x1008 request with friend_version; any other value
            		// uses the older 0x1001/0x0003 request.
            		if (iGSVersion == 1) {
            			SendAccountReq_Ex(StartUpInfo.szAccount, StartUpInfo.szPassword, StartUpInfo.iLoginStatus,StartUpInfo.szNickName,
                                  StartUpInfo.iAppcat, StartUpInfo.szVersion ,StartUpInfo.dwIP, StartUpInfo.szMac, StartUpInfo.iEncodeType, StartUpInfo.lfriend_version);
					} else {
						SendAccountReq(StartUpInfo.szAccount, StartUpInfo.szPassword, StartUpInfo.iLoginStatus,StartUpInfo.szNickName,
								StartUpInfo.iAppcat, StartUpInfo.szVersion ,StartUpInfo.dwIP, StartUpInfo.szMac,StartUpInfo.iEncodeType);
					}
            	}
	               return true;
	        }
	        else {	        	
	        	LoginFailed(Ret);
	        	return false;
	        }
    	}catch(IOException e){
    		// A protobuf parse error is an IOException and ends here as error 7.
    		LoginFailed(7);
			System.out.println(" === LoginServerRes error ====  "+e);
    	}
    	return false;
    }
	
    /***************************************************************
	    功能：登录GS服务器信息解析，登录服务器成功（对应0x1001,子命令0x0004）                     
	    参数：	
	              temp：包内容
	              Ret：返回标志位    
	    返回值：true：成功  false：失败
	    记录：
    	***************************************************************/
	public boolean SendAccountRes(byte[] temp, int Ret)
	{
		com.valvovik.protobuf.ClientProtoBuf.UserInfo uInfo = null;
		Login.LoginOk_userInfo userinfoClass = null;
		try {
			if (Ret==0) {
				// Copies session fields from the reply and profile fields from its nested UserInfo
				// into a new LoginOk_userInfo.
				com.valvovik.protobuf.ClientProtoBuf.LoginResultS2C loginRes = 
						com.valvovik.protobuf.ClientProtoBuf.LoginResultS2C.parseFrom(temp);
				uInfo = loginRes.getUserInfo();
				
				userinfoClass = new Login.LoginOk_userInfo();
				userinfoClass.Current_Time = loginRes.getCurrentTime();
				userinfoClass.Audio_Chat_Channel = loginRes.getAudioChatChannel();
				userinfoClass.client_ip = loginRes.getClientIp();
				
				userinfoClass.user_id = uInfo.getUserId();
				userinfoClass.account = uInfo.getAccount();
				userinfoClass.nickname = uInfo.getNickname();
				userinfoClass.signature = uInfo.getSignature();
				
				userinfoClass.friend_version = uInfo.getFriendVersion();
				
				// Each repeated ID is turned into a BigInteger through its decimal text; for
				// example, a value of 42 becomes "42" and then BigInteger 42.
				int iGame_Medal_IDs_Size = uInfo.getGameMedalIDsCount();
				for(int i = 0;i < iGame_Medal_IDs_Size;i++)
				{
					String str = ""+uInfo.getGameMedalIDs(i);
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Game_Medal_IDs.add(bigData);
				}
				
				int iCommunity_IDs_Size = uInfo.getCommunityIDsCount();
				for(int i = 0;i < iCommunity_IDs_Size;i++)
				{
					String str = ""+uInfo.getCommunityIDs(i);
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Community_IDs.add(bigData);
				}
				
				int iGroup_IDs_Size = uInfo.getGroupIDsCount();
				for(int i = 0;i < iGroup_IDs_Size;i++)
				{
					String str = ""+uInfo.getGroupIDs(i);
					// Each group ID is also handed to GroupPacket.AddGroupId before it is added
					// here, so the group module has it before the listeners are called.
					GroupPacket.AddGroupId(uInfo.getGroupIDs(i));
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Group_IDs.add(bigData);
				}
				
				int iTeam_IDs_Size = uInfo.getTeamIDsCount();
				for(int i = 0;i < iTeam_IDs_Size;i++)
				{
					String str = ""+uInfo.getTeamIDs(i);
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Team_IDs.add(bigData);
				}
			
				int iTag_IDs_Size = uInfo.getTagIDsCount();
				for(int i = 0;i < iTag_IDs_Size;i++)
				{
					String str = ""+uInfo.getTagIDs(i);
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Tag_IDs.add(bigData);
				}
				
				int iPlayed_Game_IDs_Size = uInfo.getPlayedGameIDsCount();
				for(int i = 0;i < iPlayed_Game_IDs_Size;i++)
				{
					String str = ""+uInfo.getPlayedGameIDs(i);
					BigInteger bigData = new BigInteger(str);
					userinfoClass.Played_Game_IDs.add(bigData);
				}
				
				// This path always reports login_flag 0 and GSVersion 0, which sets it apart from
				// SendAccountRes_EX, where GSVersion is 1.
				userinfoClass.login_flag = 0;
								
				userinfoClass.GSVersion = 0;
				
				System.out.println("==SendAccountRes ok===");
				// Success is signalled only after every ID list has been filled.
				LoginSuccess(userinfoClass);
	           return true;
		    }
		    else {
		    	// A nonzero result is passed to the listeners as the error id.
		    	LoginFailed(Ret);
		    	return false;
		    }
		}catch(IOException e){
			
			System.out.println(" === SendAccountRes error ====  "+e);
			// Parse errors become error 7.
			LoginFailed(7);
			return false;
		} 
	}
	
	/***************************************************************
    	功能：用户登录请求GS版本返回处理（对应CMD:0x1008,子命令:0x0002）                     
    	参数：	
              temp：包内容
              Ret：返回标志位    
    	返回值：true：成功  false：失败
    	记录：
    	***************************************************************/
    	public boolean SendAccountRes_EX(byte[] temp, int Ret) 
    	{    	
    		try {
    			com.valvovik.protobuf.ClientProtoBuf.UserInfo uInfo = null;
    			Login.LoginOk_userInfo userinfoClass = null;
    			if (Ret==0) 
    			{
    				// Same mapping as SendAccountRes, applied to C_GS_LoginExRes; the only
    				// differences are that login_flag is taken from the reply and GSVersion is set
    				// to 1.
    				com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExRes loginRes = 
    						com.valvovik.protobuf.ClientProtoBuf.C_GS_LoginExRes.parseFrom(temp);
    				uInfo = loginRes.getUserInfo();
    				userinfoClass = new Login.LoginOk_userInfo();
    				
    				userinfoClass.Current_Time = loginRes.getCurrentTime();
    				userinfoClass.Audio_Chat_Channel = loginRes.getAudioChatChannel();
    				userinfoClass.client_ip = loginRes.getClientIp();
    				
    				userinfoClass.user_id = uInfo.getUserId();
    				userinfoClass.account = uInfo.getAccount();
    				userinfoClass.nickname = uInfo.getNickname();
    				userinfoClass.signature = uInfo.getSignature();
    				
    				userinfoClass.friend_version = uInfo.getFriendVersion();
    				
    				int iGame_Medal_IDs_Size = uInfo.getGameMedalIDsCount();
    				for(int i = 0;i < iGame_Medal_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getGameMedalIDs(i);
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Game_Medal_IDs.add(bigData);
    				}
    				
    				int iCommunity_IDs_Size = uInfo.getCommunityIDsCount();
    				for(int i = 0;i < iCommunity_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getCommunityIDs(i);
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Community_IDs.add(bigData);
    				}
    				
    				int iGroup_IDs_Size = uInfo.getGroupIDsCount();
    				for(int i = 0;i < iGroup_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getGroupIDs(i);
    					// As in SendAccountRes, each group ID is registered with
    					// GroupPacket.AddGroupId before it goes into the list.
    					GroupPacket.AddGroupId(uInfo.getGroupIDs(i));
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Group_IDs.add(bigData);
    				}
    				
    				int iTeam_IDs_Size = uInfo.getTeamIDsCount();
    				for(int i = 0;i < iTeam_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getTeamIDs(i);
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Team_IDs.add(bigData);
    				}
    			
    				int iTag_IDs_Size = uInfo.getTagIDsCount();
    				for(int i = 0;i < iTag_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getTagIDs(i);
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Tag_IDs.add(bigData);
    				}
    				
    				int iPlayed_Game_IDs_Size = uInfo.getPlayedGameIDsCount();
    				for(int i = 0;i < iPlayed_Game_IDs_Size;i++)
    				{
    					String str = ""+uInfo.getPlayedGameIDs(i);
    					BigInteger bigData = new BigInteger(str);
    					userinfoClass.Played_Game_IDs.add(bigData);
    				}
    				
    				userinfoClass.login_flag = loginRes.getLoginFlag();
    				
    				userinfoClass.GSVersion = 1;
		    		
		    		System.out.println("==SendAccountResEx ok===");
		    		LoginSuccess(userinfoClass);
	           return true;
		    	}
		        else {		        	
		        	LoginFailed(Ret);
		        	return false;
		        }
    		}catch(IOException e){
    			System.out.println(" === SendAccountResEx error ====  "+e);
    			// Parse errors become error 7, as in the older path.
    			LoginFailed(7);
    			return false;
    		}	
    	}
    	
	/***************************************************************
    	功能：配置文件请求返回信息解析（对应CMD:0x1005,子命令:0x0002）                     
    	参数：	
              temp：包内容
              Ret：返回标志位    
    	返回值：true：成功  false：失败
    	记录：
	***************************************************************/
	public boolean GetConfigFileRes(byte[] temp, int Ret) 
	{		
		try {
			// Returns true only for result 0 with a body that parses; a nonzero result returns
			// false without notifying any listener.
			if (Ret==0) 
			{
				com.valvovik.protobuf.ClientProtoBuf.FetchConfigFileC2GSRsp.parseFrom(temp);   
				System.out.println(" === GetConfigFileRes ok ====  ");
	            return true;
		    }		    
		}catch(IOException e){
			System.out.println(" === GetConfigFileRes error ====  "+e);
		}
		return false;
	}
    	
    /***************************************************************
	    功能：多设备登录通知处理（对应0x1052,子命令0x0001）                     
	    参数：	
	              temp：包内容
	              headDate：协议描述结构    
	    返回值：true：成功  false：失败
	    记录：
	***************************************************************/
	public boolean MultiLoginRes(byte[] temp, ProtocolHead headDate) 
	{		
		try {
			// A nonzero result sends no ack, makes no callback and returns false.
			if (headDate.iResult==0) {
				// The ack is posted before the body is parsed, so it goes out even if parsing then
				// fails.
				MultiLoginRes_ack(headDate.uiTransactionId);
				com.valvovik.protobuf.ClientProtoBuf.ClientLoginGS2C clientInfo = 
						com.valvovik.protobuf.ClientProtoBuf.ClientLoginGS2C.parseFrom(temp);
				Login.MultiLogin multiClass = new Login.MultiLogin();
				multiClass.lUserid = clientInfo.getClientInfo().getUserid();
				multiClass.szAccount = clientInfo.getClientInfo().getAccount();
				multiClass.iUserStatus = clientInfo.getClientInfo().getStatus().getMajorStatus();
				multiClass.appcat = clientInfo.getClientInfo().getAppcat();
				multiClass.szVersion = clientInfo.getClientInfo().getVersion();
				multiClass.ip = clientInfo.getClientInfo().getIp();
				
				// Only the login listener hears of multi-device logins, since the service listener
				// has no such callback.
				if(m_LoginListener!=null)
					m_LoginListener.OnMultiLogin(multiClass);
				System.out.println(" === MultiLoginRes ok ====  ");
	            return true;
		    }		    
		}catch(IOException e){
			System.out.println(" === MultiLoginRes error ====  "+e);
		}
		return false;
	}
	
	/***************************************************************
    	功能：用户异地登录多平台列表（对应CMD:0x1053,子命令:0x0001）                     
    	参数：	
              temp：包内容
              headDate：协议描述结构            
    	返回值：true：成功  false：失败
    	记录：
    ***************************************************************/
    public boolean AlreadyLoginRes(byte[] temp, ProtocolHead headDate) 
	{	    	
		try {
			if (headDate.iResult==0) {
				// As with the multi-device notice, the ack goes out before parsing.
				AlreadyLoginRes_ack(headDate.uiTransactionId);
				com.valvovik.protobuf.ClientProtoBuf.OnlineClientsGS2C client_infos = 
						com.valvovik.protobuf.ClientProtoBuf.OnlineClientsGS2C.parseFrom(temp);
				Login.MultiLogin multiClass;
				// Builds one MultiLogin per reported client; with zero clients, the listener still
				// gets an empty list.
				int iCount = client_infos.getClientInfosCount();
				List<Login.MultiLogin> MachineList = new ArrayList<Login.MultiLogin>();
				for(int i = 0;i < iCount;i++)
				{
					multiClass = new Login.MultiLogin();
					multiClass.lUserid = client_infos.getClientInfos(i).getUserid();
					multiClass.szAccount = client_infos.getClientInfos(i).getAccount();
					multiClass.iUserStatus = client_infos.getClientInfos(i).getStatus().getMajorStatus();
					multiClass.appcat = client_infos.getClientInfos(i).getAppcat();
					multiClass.szVersion = client_infos.getClientInfos(i).getVersion();
					multiClass.ip = client_infos.getClientInfos(i).getIp();
					
					MachineList.add(multiClass);				
				}
				if(m_LoginListener!=null)
					m_LoginListener.OnAlreadyLogin(MachineList);
				System.out.println(" === AlreadyLoginRes ok ====  ");
				return true;
		    }		    
		}catch(IOException e){
			System.out.println(" === AlreadyLoginRes error ====  "+e);
		}
		return false;
	}
    
    /***************************************************************
	    功能：强制退出登录通知处理（对应0x1002,子命令0x0002）                     
	    参数：	
	              temp：包内容
	              headDate：协议描述结构    
	    返回值：true：成功  false：失败
	    记录：
	***************************************************************/
	public boolean MustLoginOutRes(byte[] temp, ProtocolHead headDate) 
	{	    
		// The body is not read: only the header result decides, and no ack is sent.
		if (headDate.iResult==0) {			
			if(m_LoginListener!=null)
				m_LoginListener.OnMustLoginOut();
			System.out.println(" === MustLoginOutRes ok ====  ");
            return true;
	    }		    
		return false;
	}
    
    /**
     * Registered for 0x1052; only sub-command 0x0001 is handled, and any other is dropped.
     */
    private class MultiLoginCMD implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			// uiCmdId is read as the sub-command here, because the main command was already chosen
			// at registration.
			switch((int)headDate.uiCmdId)
			{
				case 0x0001:
					MultiLoginRes(pData, headDate);
					break;
			}
		}
    }
    
    /**
     * Registered for 0x1001; 0x0002 carries the platform host list and 0x0004 the GS reply to the
     * older account request.
     */
    private class LoginRecv implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch((int)headDate.uiCmdId)
			{
				case 0x0002:
					LoginServerRes(pData, headDate.iResult);
					break;
					
				case 0x0004:
					SendAccountRes(pData, headDate.iResult);
					break;
					
			}
		}
    }
    
    /**
     * Registered for 0x1005; only sub-command 0x0002 is handled.
     */
    private class LoginRecvPacket_CONFIG_FILE implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch((int)headDate.uiCmdId)
			{
				case 0x0002:
					GetConfigFileRes(pData, headDate.iResult);
					break;
					
			}
		}
}
    
	/**
	 * Registered for 0x1008; 0x0002 is the reply to SendAccountReq_Ex.
	 */
	private class LoginRecv_Ex implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch((int)headDate.uiCmdId)
			{
				case 0x0002:
					SendAccountRes_EX(pData, headDate.iResult);
					break;	
			}
		}
    }    
    
    /**
     * Registered for 0x1002; 0x0002 is a forced logout from the server, distinct from the 0x0001
     * request that LoginOutReq sends.
     */
    private class LoginOutCMD implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch((int)headDate.uiCmdId)
			{
				case 0x0002:
					MustLoginOutRes(pData,headDate);
					break;					
			}
		}
    }
    
    /**
     * Registered for 0x1053; 0x0001 lists the other clients logged in on this account.
     */
    private class AlreadyLoginCMD implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch((int)headDate.uiCmdId)
			{
				case 0x0001:
					AlreadyLoginRes(pData,headDate);
					break;
						
			}
		}
    }
}
