/*
 * Holds process-wide static connection state: the server address, the one shared Socket, the
 * registry of reply handlers keyed by command category, and the outgoing packet queue. IM_Start
 * connects and, on its first success, starts one send and one receive thread; later calls hand the
 * new socket to those threads through their static setSocket instead. Callers enqueue with Post or
 * Post_withTimeOut, NetSendThread drains SendPacketList, and NetRecvThread dispatches replies to
 * RecvPacketList. setServerConfig has to run before any connect call, and the logout flag tells
 * the receive thread to tear down the connection on its next failure.
 */
package com.valvovik.net;

import com.valvovik.im.IMCore;
import com.valvovik.im.Login;
import com.valvovik.kitcore.LoginPacket;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetManager {
	private static String mHost;
	private static int mPort;
	public static Socket mSocket;
	/**
	 * Maps each handler object to the command category it accepts, so one category can have
	 * several handlers; registering the same handler again replaces its category.
	 */
	public static final Map<RecvPacket, Integer> RecvPacketList = new ConcurrentHashMap<RecvPacket, Integer>();
	/**
	 * The Integer value is the queue size at insertion and is never read by the send thread, which
	 * sends in ConcurrentHashMap iteration order, not insertion order.
	 */
	public static final Map<SendPacket, Integer> SendPacketList = new ConcurrentHashMap<SendPacket, Integer>();

	private static ExecutorService exec = null;
	/**
	 * Incremented by the receive thread for every 0x1004 keep-alive reply.
	 */
	private static long KeepAliveCount  = 0;
	/**
	 * When true, the receive thread calls Disconnect and deletes the account file the next time it
	 * sees a lost or failed connection.
	 */
	private static boolean mDoLoginOut = false;	
	public static void setServerConfig(String Host, int Port){
		mHost = Host;
		mPort = Port;
	}
	
	public static String getHost(){
		return mHost;
	}
	
	public static Integer getPort(){
		return mPort;
	}

	/**
	 * Socket.isConnected stays true once a socket has ever connected, so this only turns false
	 * after the socket is closed or cleared.
	 */
	public static boolean IsConnect() {
		return mSocket==null || mSocket.isClosed() ? false : mSocket.isConnected();
	}
	
	public static boolean DoLoginOut(){
		return mDoLoginOut;
	}
	
	public static void setLoginOut(){
		mDoLoginOut = true;
	}
	
	public static void setLoginIn(){
		mDoLoginOut = false;
	}
	
	/**
	 * Does nothing unless connected; clearing the logout flag here keeps the receive thread from
	 * repeating the teardown. The success message prints either way.
	 */
	public static void Disconnect(){
		try {
			if (IsConnect()){
				mSocket.close();
				mSocket = null;
				NetRecvThread.setSocket(null);
				NetSendThread.setSocket(null);
				IMCore.ResetIsStarted();
				NetManager.setLoginIn();				
			}	    	
			System.out.println("Disconnect success");
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * The new socket is opened and handed to both threads before the old one is closed, so the
	 * threads never see null during the swap. On IOException the shared socket is cleared, while
	 * an unknown host leaves the previous socket in place.
	 */
	public static boolean ReConnect(){
		boolean IsSucc = false;
		try {
			Socket m_Socket = new Socket(mHost, mPort);
			NetRecvThread.setSocket(m_Socket);
			NetSendThread.setSocket(m_Socket);
			
			if (mSocket != null && mSocket.isConnected()){
				mSocket.close();
				mSocket = null;
			}
			mSocket = m_Socket;
			IsSucc = mSocket.isConnected();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			mSocket = null;
		}	
		
		return IsSucc;
	}
	
	/**
	 * Replaces mSocket without closing any earlier one; on I/O failure it leaves mSocket null and
	 * returns false.
	 */
	public static boolean Connect() {
		boolean IsSucc = false;
		try {
			System.out.printf("Socket Conn Ip:%s Port:%d\r\n", mHost ,mPort);
			mSocket = new Socket(mHost, mPort);
			IsSucc = mSocket.isConnected();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			mSocket = null;
		}
		return IsSucc;
	}
	
	/**
	 * Only queues the packet; the write happens later on the send thread. A null packet makes put
	 * throw, which clears the shared socket and returns false.
	 */
	public static boolean Post(SendPacket packet){
		boolean IsSucc = false;
		Integer count = SendPacketList.size();
		
		try {
			SendPacketList.put(packet, count);
			IsSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
			mSocket = null;
			IsSucc = false;
		}
		return IsSucc;
	}
	
	/**
	 * The header is watched before it is queued, so a reply that comes back quickly still finds
	 * the entry to remove instead of leaving one that later times out.
	 */
	public static boolean Post_withTimeOut(SendPacket packet){
		boolean IsSucc = false;
		packetTimeoutWatch.AddToWatchMap(packet.mHead);
		IsSucc = Post(packet);
		return IsSucc;
	}
	
	/**
	 * Returns the total number of registered handlers after this one.
	 */
	public static int AddRecvPacketNode(RecvPacket Node, Integer CmdCat) {
		System.out.println("注册返回处理分发函数 CmdCat:" + CmdCat);
		RecvPacketList.put(Node, CmdCat);
		return RecvPacketList.size();
	}

	public static Socket getSocket() {
		return mSocket;
	}
	/**
	 * Shutting the pool down right after submitting stops further submissions but lets both
	 * endless loops keep running. Returns false only when Connect fails.
	 */
	public static boolean IM_Start(){
		boolean IsSucc = true;
		if (Connect()) {
			if (exec == null) {
				exec = Executors.newCachedThreadPool();				
				exec.execute(new NetSendThread(mSocket));
				exec.execute(new NetRecvThread(mSocket));
		        exec.shutdown();
			}else{
				NetSendThread.setSocket(mSocket);
				NetRecvThread.setSocket(mSocket);
			}
		}else{
			IsSucc = false;
		}
		
		return IsSucc;
	}

	public static long getKeepAliveCount() {
		return KeepAliveCount;
	}
	public static void setKeepAliveCount() {
		KeepAliveCount++;
	}	
	
	/**
	 * Millisecond time of the last DisConnectMsg call made while logged in.
	 */
	public static long s_lastNewReportTime = 0;
	public static void DisConnectMsg( int ErrorId ){
		if (Login.AppLoginIn == true){
			Date nowdate = new Date();			
			long lnowTime = nowdate.getTime(); // 得到毫秒
			// report at most once per 3 seconds of continuous errors
			if (lnowTime - s_lastNewReportTime > 3000){
				s_lastNewReportTime = lnowTime;
				LoginPacket.NetDisConnect(ErrorId);
			}else{
				// Refreshing the time even when not reporting means errors arriving every second,
				// say at 10000, 11000 and 12000 ms, report once at 10000 and then stay silent
				// until a gap longer than 3 s.
				s_lastNewReportTime = lnowTime;
			}
		}
	}	
}
