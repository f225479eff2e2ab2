/*
 * Reacts to two IM SDK file events, both keyed by the header's transaction id. For an upload-token
 * reply it looks up the pending upload message in SendingMsgMg, sets its content to the returned
 * attachment ID and starts uploading the message's local file with the returned key and token,
 * leaving completion to FileUpDownHandle. When that reply carries no items, it sets the ID and
 * drops the pending upload without uploading anything. For a download-URL reply it picks a local
 * path under the account file directory, starts the download with FileDownHandle as callback and
 * stores that path against the transaction.
 */
package com.mivetia.gpclient.im.listener;

import android.util.Log;

import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.valvovik.define.EventDefine;
import com.valvovik.file.askFileURL_packetevent;
import com.valvovik.file.file_up_down_packetRecvEvent;
import com.valvovik.im.file_up_down;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;

import java.io.File;
import java.util.Random;

public class FileUpDownListener implements IMListener{
	@Override
	public boolean OnEvent (IMEventBase event)
	{
		switch(event.getEventType())
		{
			case EventDefine.EVENT_FILE_UP_TOKEN: //请求上传令牌的返回
			{
				file_up_down_packetRecvEvent fileEvent = (file_up_down_packetRecvEvent)event;
				System.out.println("//请求令牌的返回");
				String fileID 	= 	fileEvent.getID();				//附件 ID
				int iFlag 			= 	fileEvent.getFlag();
				int iItemCOunt = fileEvent.GetItemsCount();
				if(iItemCOunt > 0)
				{
				
					// Only the first item is used, even when the reply lists several.
					for(int i = 0;i<1;i++)
					{
						String sScale 	= 	fileEvent.Getscale(i);
						String 	sKey 		= 	fileEvent.GetKey(i);			//  上传文件名称
						String 	sToken 	= 	fileEvent.GetToken(i);		//  上传文件要用的令牌 七牛上传要用的
						
						Log.v("result","==== "+fileEvent.mhead.iResult);
						Log.v("fileID","==== "+fileID);
						Log.v("iFlag","==== "+iFlag);
						Log.v("sScale","==== "+sScale);
						Log.v("sKey","==== "+sKey);
						Log.v("sToken","==== "+sToken);
						
						ChatMessage msg = SendingMsgMg.getInstance().getUploadMsg(fileEvent.mhead.uiTransactionId);
						// With a one-pass loop, continue ends the loop; no upload starts when no
						// pending message matches the transaction id.
						if(msg==null) {
							continue;
						}
						String pathName11 = msg.getLocalUrl();
						//将消息内容改为附件 ID
						SendingMsgMg.getInstance().changeUploadContentValue(fileEvent.mhead.uiTransactionId, fileID);
						
							
							// The file to upload is the message's local path, so the pending entry
							// must have been stored with a local URL.
							File fTarget = new File(pathName11); //	获取文件对象 
							file_up_down fUP = new file_up_down();//	上传文件调用的类
							/**
							 * 
							uiTransactionId  事务id
							UpDownFile  		上传监听回调
							fTarget 				上传的文件 
							sKey 						文件标识
							sToken 					此附件对应的 token
							 */
							
							fUP.UploadFile(fileEvent.mhead.uiTransactionId, new FileUpDownHandle ()	, fTarget , sKey , sToken);//	上传文件
				}
			}
				else
				{
					// With no items there is nothing to upload, so the pending entry is finished
					// here.
					ChatMessage msg = SendingMsgMg.getInstance().getUploadMsg(fileEvent.mhead.uiTransactionId);
					if(msg==null) {
						break;
					}
					SendingMsgMg.getInstance().changeUploadContentValue(fileEvent.mhead.uiTransactionId, fileID);
					SendingMsgMg.getInstance().delUpload(fileEvent.mhead.uiTransactionId);
					break;
				}
				
				
				break;
			}
			case EventDefine.EVENT_FILE_URL: //请求下载地址的返回
			{
				askFileURL_packetevent URLEvent = (askFileURL_packetevent)event;
				Log.v("downlistener","==== "+URLEvent.mhead.iResult);
				Log.v("downlistener","==== "+URLEvent.getURL());
				// The name is the current milliseconds plus a random int added as a long, and
				// always ends in .jpg; for example 1000 plus 5 gives 1005.jpg, and the random int
				// may be negative.
				String pathName = LocalAccountInfo.getAccountFilePath(System.currentTimeMillis()+new Random().nextInt()+".jpg");
				/**
				 * uiTranscationid		事务id
				 * sURL 					下载地址
				 * PathName 				本地保存地址
				 * UpDown  				下载监听回调
				 */
				FileDownHandle downhandle = new FileDownHandle();
				
				System.out.println("获取下载地址："+URLEvent.getURL());
				
				file_up_down fdown = new file_up_down();//下载文件调用的类
				System.out.println("本地地址："+pathName);
				fdown.DownLoadURL(URLEvent.mhead.uiTransactionId,URLEvent.getURL(),pathName,downhandle);						
				// Records the save path against the same transaction id that FileDownHandle later
				// uses to post and remove the entry.
				SendingMsgMg.getInstance().changeDownloadloadPathValue(URLEvent.mhead.uiTransactionId, pathName);
				break;
			}
		}
		return true;
	}
}
