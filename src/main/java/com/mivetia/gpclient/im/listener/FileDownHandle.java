/*
 * Receives download callbacks keyed by transaction id. Progress and failure are only logged;
 * success posts a DownloadOk event that wraps the pending download message held by SendingMsgMg,
 * then removes that entry.
 */
package com.mivetia.gpclient.im.listener;

import android.util.Log;

import com.mivetia.gpclient.im.event.DownloadOk;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.utils.Utils;
import com.valvovik.file.httpDownload;

import de.greenrobot.event.EventBus;

public class FileDownHandle implements httpDownload.OnhttpDownLoadListener {
	@Override
	public void OnProcess(long uiTransactionId, int iFileSize,
			int iReadsize) {
		// 进度回调
		Log.i("down", "OnProcess  "+(iFileSize > 0 ? (long) iReadsize * 100 / iFileSize : 0)+"   "+iReadsize+"/"+iFileSize);
	}

	@Override
	public void OnSuccess(long uiTransactionId) {
		// 下载成功回调
		EventBus.getDefault().post(new DownloadOk(SendingMsgMg.getInstance().getDownloadMsg(uiTransactionId)));
		// Removal must stay after the post above, which reads the same entry through
		// getDownloadMsg.
		SendingMsgMg.getInstance().delDonwload(uiTransactionId,Utils.applicationContext);
		System.out.println("下载完成");
		Log.i("down", "on success");
	}

	@Override
	public void OnFailed(long uiTransactionId) {
		// 下载失败回调
		Log.i("down", "on OnFailed");
	}
}
