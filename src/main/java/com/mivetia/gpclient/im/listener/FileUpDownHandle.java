/*
 * Handles upload callbacks from file_up_down_multi: completion logs the key, response info and
 * JSON result and drops the pending upload for that transaction id from SendingMsgMg, while
 * progress is only logged.
 */
package com.mivetia.gpclient.im.listener;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.valvovik.file.file_up_down_multi;

import org.json.JSONObject;

public class FileUpDownHandle implements file_up_down_multi.OnUpFileFinishListener {

	@Override
	public void OnUpComplete(long muiTransactionId, String key,
			ResponseInfo info, JSONObject res) {
		Log.i("fileUpDownHandle OnUpComplete",key+",\r\n "+info+",\r\n "+res);
		// Runs on every completion callback, whatever info or res report.
		SendingMsgMg.getInstance().delUpload(muiTransactionId);
	}

	@Override
	public void OnProcess(long muiTransactionId, String key, double percent) {
		Log.i("fileUpDownHandle OnProcess",key+": "+percent);
	}
}
