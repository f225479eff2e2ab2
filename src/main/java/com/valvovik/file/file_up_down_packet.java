/*
 * Sends file-transfer requests to the server and routes its replies to listeners. The constructor
 * registers two receivers on NetManager, one for each command id. Each send method builds a
 * protobuf request, posts it under the same id and returns the packet's transaction id, or -1 on
 * failure. Replies with sub-command 2 are wrapped in an event object and passed to
 * IMListenerMgr.proc, while other sub-commands are dropped.
 */
package com.valvovik.file;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.im.file_up_down;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class file_up_down_packet {
	
	public file_up_down_packet(){
		// 19456: upload token, 19457: download url
		NetManager.AddRecvPacketNode(new file_up__Recv(), 19456);
		NetManager.AddRecvPacketNode(new file_down_Recv(), 19457);
	}
	public long SendToGS_AskToken(String strMD5,String strSha,int itype,String suffix){
		try{
			
			ClientProtoBuf.C_GS_GenFileUPTokenReq.Builder askTokenBulid = ClientProtoBuf.C_GS_GenFileUPTokenReq.newBuilder();
			
			askTokenBulid.setMd5(strMD5);
			askTokenBulid.setSha(strSha);
			askTokenBulid.setType(itype);
			askTokenBulid.setSuffix(suffix);
			
			ClientProtoBuf.C_GS_GenFileUPTokenReq askToken = askTokenBulid.build();
			
			// The request goes out as sub-command 1; the receivers below act only on sub-command
			// 2.
			SendPacket packet = new SendPacket((short) 19456,
					(short) 1);
			packet.setDatas(askToken.toByteArray());
			NetManager.Post_withTimeOut(packet);
				
			System.out.println("==SendToGS_AskToken ok    ===  "+packet.getTransactionId());
			// The transaction id is the caller's only handle on this request. The -1 below means
			// that building or posting threw.
			return packet.getTransactionId();
			
		}catch(Exception e){
			System.out.println(e.toString());
		}
		
		return -1;
	}
	
	public long SendToGS_askFileURL(String strID,String strScale){
		try{
			// strScale must equal the name of a file_up_down.myFileScale constant; otherwise
			// nothing is sent and -1 is returned.
			boolean IstrScale = false;
			
			for(file_up_down.myFileScale s : file_up_down.myFileScale.values()){
				if(s.toString().equals(strScale)){
					IstrScale = true;
					break;
				}
			}
			
			if(IstrScale){
				ClientProtoBuf.C_GS_FileDownUrlReq.Builder askURLBuild = ClientProtoBuf.C_GS_FileDownUrlReq.newBuilder();
				askURLBuild.setId(strID);
				// valueOf throws IllegalArgumentException if the name passed the myFileScale check
				// but is not a protobuf FileScale constant, and the catch turns that into -1.
				ClientProtoBuf.FileScale b = ClientProtoBuf.FileScale.valueOf(strScale);
				askURLBuild.setScale(b);
				
				ClientProtoBuf.C_GS_FileDownUrlReq askURL = askURLBuild.build();
				
				SendPacket packet = new SendPacket((short) 19457,
						(short) 1);
				packet.setDatas(askURL.toByteArray());
				NetManager.Post_withTimeOut(packet);
					
				System.out.println("==SendToGS_askFileURL ok    ===  "+packet.getTransactionId());
				return packet.getTransactionId();
			}
			
		}catch(Exception e){
			System.out.println(e.toString());
		}
		
		return -1;
	}
	private class file_up__Recv implements RecvPacket{

		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch(headDate.uiCmdId){
			// Only sub-command 2 is handled. The event parses pData in its own constructor before
			// it is dispatched as EVENT_FILE_UP_TOKEN.
			case 2:
				file_up_down_packetRecvEvent fileEvnet = 
				     new file_up_down_packetRecvEvent(EventDefine.EVENT_FILE_UP_TOKEN, pData,
						headDate, null, null,false);
				 IMListenerMgr.proc(fileEvnet);
				break;
			default:
				break;
				
			}
		}
		
	}
	
	private class file_down_Recv implements RecvPacket{

		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			switch(headDate.uiCmdId){
			// Same routing as the upload receiver, but the payload becomes an
			// askFileURL_packetevent dispatched as EVENT_FILE_URL.
			case 2:
				askFileURL_packetevent askURLEvent = 
				     new askFileURL_packetevent(EventDefine.EVENT_FILE_URL, pData,
						headDate, null, null,false);
				 IMListenerMgr.proc(askURLEvent);
				break;
			default:
				break;
				
			}
		}
		
	}
}
