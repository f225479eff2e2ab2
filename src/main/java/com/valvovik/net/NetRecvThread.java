/*
 * Runs an endless loop that reads from the shared socket, reassembles framed packets and hands
 * each body to every RecvPacket registered for its command category. A frame is a 32-byte header
 * whose uiSize is the whole frame length, and IsNewBuffer remembers that a header has been taken
 * while its body is still incomplete. Keep-alive replies (category 0x1004) only bump NetManager's
 * counter; other replies also clear their transaction from packetTimeoutWatch. On lost connection,
 * end of stream or any exception it drops buffered bytes, clears the timeout watch, reports
 * through DisConnectMsg and, if logout was requested, disconnects and deletes the account file.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;
import com.valvovik.service.AccountManager;

import java.net.Socket;
import java.util.Map;

public final class NetRecvThread implements Runnable {
	/**
	 * Static and shared with NetManager, which swaps it through setSocket on reconnect; each pass
	 * reads whatever socket is current.
	 */
	public static Socket mSocket = null;
	private void MySleep(int millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	public NetRecvThread(Socket socket) {
		mSocket = socket;
	}
	
	public static void setSocket(Socket s){
		mSocket = s;
		System.out.println("Recv Set Socket");
	}

	@Override
	public void run() {
		System.out.println("Recv Thread Start!!!");		
		PacketBuffer buffer = new PacketBuffer();
		ProtocolHead BufferHead = new ProtocolHead();
		// One read takes at most 5000 bytes, so larger frames build up in buffer over several
		// passes.
		byte[] srcBuf = new byte[5000];
		byte[] head = new byte[32]; //包头长度32字节
		boolean IsNewBuffer = false;
		int SleepTime = 1000;
		
		while (true) {
			try {
				if (NetManager.IsConnect() != true){
					System.out.println("Recv Wait For Socket");
					MySleep(SleepTime);		
					NetManager.DisConnectMsg(0);
					// Partial data from the old connection is thrown away so it can never be
					// joined with bytes from a new one.
					buffer.Reset();
					IsNewBuffer = false;
					packetTimeoutWatch.CleanWatchMap();
					if (NetManager.DoLoginOut()){
						NetManager.Disconnect();
						AccountManager amg = new AccountManager();
						amg.DelAccountFile();
					}
					continue;
				}else{	
					if (mSocket != null){
						
						int Len = mSocket.getInputStream().read(srcBuf);						
						if (Len > 0) {
							byte[] ibuf = new byte[Len];
							System.arraycopy(srcBuf, 0, ibuf, 0, Len);
							buffer.Write(ibuf);
							System.out.println(" === Recv ack ====" + mSocket + "   " + Len);
							
							// split the buffered stream into header + body packets
							while(true){							
								if (IsNewBuffer == false) {
									// More than 31 bytes means a full 32-byte header is available.
									if (buffer.Size() > 31) {
										buffer.Read(head);
										if (BufferHead.ParseFromArray(head) != true){
											// After a header fails to parse, frame boundaries are
											// unknown, so every buffered byte is dropped and the
											// empty buffer makes the next pass break out.
											buffer.Reset();
											continue;
										}
										
										IsNewBuffer = true;
									}else{
										break;
									}
								}
									
								// For example, uiSize 100 gives a 68-byte body; uiSize below 32 is
								// treated as corrupt and empties the buffer.
								int DataLen  = (BufferHead.uiSize- 32);
								if (DataLen < 0) {
									buffer.Reset();
									IsNewBuffer = false;
									break;
								}
								if (buffer.Size() < DataLen) {
									System.out.println(" === packet body not over ==== " +BufferHead.uiCmdCat + " " + BufferHead.uiCmdId + " "+ (BufferHead.uiSize - 32) + " " + buffer.Size());
									// The parsed header is kept with IsNewBuffer still true, so
									// the next read only has to supply the rest of the body.
									break;
								}

								byte[] data = new byte[DataLen];
								buffer.Read(data);									
								System.out.printf("uiCmdCat: 0x%X <===> uiCmdId: 0x%X       %d\r\n",BufferHead.uiCmdCat,BufferHead.uiCmdId,BufferHead.uiSize);
								
								if (0x1004 == BufferHead.uiCmdCat) {
									NetManager.setKeepAliveCount();
									System.out.println("Keep Alive Success Tranid:" + BufferHead.uiTransactionId);
								} else {
									// A fresh header is parsed from the same 32 bytes, so handlers
									// get their own object instead of the BufferHead reused for
									// every frame.
									ProtocolHead headDate = new ProtocolHead();
									boolean b = headDate.ParseFromArray(head);
									if(b == true){
										packetTimeoutWatch.RemoveFronWatchMap(headDate);
										try{
											// Every handler whose category equals uiCmdCat is
											// called, and a handler's exception is caught so the
											// others still run and the loop survives.
											for (Map.Entry<RecvPacket, Integer> entry : NetManager.RecvPacketList.entrySet()) {
												
												if ((entry.getValue()).intValue() == BufferHead.uiCmdCat) {											
													RecvPacket RecvNode = null;
													RecvNode = entry.getKey();
													try{
														RecvNode.PacketNode(headDate, data);
													}catch(Exception ex){
														System.out.println("packet something wrong " + ex);
													}
												}
											}
										}catch(Exception e){
											System.out.println("packet something wrong " + e);
										}								

									}										
								}
								// The next pass parses a new header from the bytes that follow
								// this frame.
								IsNewBuffer = false;						
							}
						}else{
							// read returns -1 when the server closes the stream, reported here as
							// error 3.
							System.out.println("Socket Recv Error Code:" + Len + " 服务器断开连接");
							MySleep(SleepTime);
							buffer.Reset();
							IsNewBuffer = false;
							packetTimeoutWatch.CleanWatchMap();
							NetManager.DisConnectMsg(3);
							
							if (NetManager.DoLoginOut()){
								NetManager.Disconnect();
								AccountManager amg = new AccountManager();
								amg.DelAccountFile();
							}						
						}
					}else{
						System.out.println("Recv Socket == null!!");
						MySleep(SleepTime);
						continue;						
					}
				}
				MySleep(10);
			} catch (Exception e) {
				System.out.println(" === recv error ==== " + " " + e);
				buffer.Reset();
				IsNewBuffer = false;
				packetTimeoutWatch.CleanWatchMap();	
				NetManager.DisConnectMsg(5);
				
				if (NetManager.DoLoginOut()){
					NetManager.Disconnect();
					AccountManager amg = new AccountManager();
					amg.DelAccountFile();
				}
	
				MySleep(SleepTime);
			}
		}
	}
}
