/*
 * Drives file transfers. Uploads go through the Qiniu UploadManager, which is wired to this
 * object's three handler fields: one reports completion, one throttles progress and one polls a
 * cancel flag. Downloads are handed to a new httpDownload on each call. Upload state (listener,
 * transaction id, last reported percent and cancel flag) lives in fields that each UploadFileAll
 * call resets, so one instance tracks one upload at a time. Callbacks report whichever transaction
 * id is current when they fire.
 */
package com.valvovik.file;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class file_up_down_multi {
	
	/**
	 * Polled by the SDK through myUpCancellationSignal. Written by CancleUploadFile and reset when
	 * an upload starts.
	 */
	private boolean m_isCancelled=false;
	private OnUpFileFinishListener m_FinishListener = null;
	private httpDownload downloadclass = null;
	private long muiTransactionId = 0;
	/**
	 * Last progress value passed to the listener, on a 0 to 100 scale. It throttles progress
	 * callbacks.
	 */
	private double dbLoatPercent = 0;
	
	public void UploadFileAll(long uiTransactionId,OnUpFileFinishListener listener,
			File fTarget,String key,String sToken){
		
		m_FinishListener = listener;
		muiTransactionId = uiTransactionId;
		m_isCancelled = false;
		// Reset so that the first progress step of this upload is measured from zero.
		dbLoatPercent = 0;
		
		UploadManager uploadManager = new UploadManager();

		// No extra params or MIME type are given and CRC checking is off; only the progress
		// handler and the cancellation signal are supplied.
		UploadOptions myUploadOptions = new UploadOptions(null, null, false, myUpProgressHandler,  
				myUpCancellationSignal);
		
		// The outcome is not returned here. It arrives through myUpCompletionHandler.
		uploadManager.put(fTarget, key, sToken, myUpCompletionHandler,  myUploadOptions);
	}
	
	public void CancleUploadFile(){
		// The flag is read through myUpCancellationSignal. The next upload sets it back to false.
		m_isCancelled = true;
	}
	
	public void DownLoadURL(long uiTransactionId,String urlStr,String pathStr,httpDownload.OnhttpDownLoadListener downhandle){
			
		// A new downloader is created for each call, carrying the transaction id and listener
		// passed in.
		downloadclass  = new httpDownload(uiTransactionId,downhandle);
		downloadclass.DownLoadFile(urlStr,pathStr);
		
	}
	
	/**
	 * Only the most recent download started here can be cancelled, because each DownLoadURL call
	 * replaces downloadclass.
	 */
	public void CancleDownLoadURL(){
		if(downloadclass != null){
			downloadclass.CancleDownLoad();
		}
	}
	
	public interface OnUpFileFinishListener{
		public void OnUpComplete(long uiTransactionId,String key, ResponseInfo info, JSONObject res);
		
		public void OnProcess(long uiTransactionId,String key, double percent);		
	}
	
	public UpCompletionHandler myUpCompletionHandler =new UpCompletionHandler() {
        @Override
		public void complete(String key, ResponseInfo info,
				JSONObject res) {
        	Log.i("qiniu complete", key + ",\r\n " + info + ",\r\n " + res);
        	
        	if(m_FinishListener != null){
        		// Passes the transaction id of the latest UploadFileAll call, whichever upload
        		// this key belongs to.
        		m_FinishListener.OnUpComplete(muiTransactionId, key, info, res);
        	}
        	
		}
    };
	
	public UpProgressHandler myUpProgressHandler = new UpProgressHandler() {
        @Override
		public void progress(String key, double percent) {
        	// The SDK reports a fraction from 0 to 1, which is scaled here to a percentage.
        	double iNowPercent = percent * 100;
        	// report only when progress advanced by at least one percent
        	if((iNowPercent - dbLoatPercent) >= 1){
        		// Example: with dbLoatPercent at 12.0, a callback of 0.125 gives 12.5 and is
        		// skipped, while 0.131 gives 13.1 and is reported, becoming the new baseline.
        		dbLoatPercent = iNowPercent;
        		Log.i("qiniu progress", key + ": " + (iNowPercent));
        		
        		if(m_FinishListener != null){
        			m_FinishListener.OnProcess(muiTransactionId, key, iNowPercent);
        		}
        	}
		}
    };

    public UpCancellationSignal myUpCancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
        	
        	return m_isCancelled;
        }
    };
}
