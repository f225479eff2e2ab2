/*
 * Downloads one video file over HTTP and can resume a partial download. startDownload starts the
 * async task at once when a target URL is already known. Otherwise it first posts the task key to
 * a server, stores the returned URL on the task, and then starts the task. doInBackground measures
 * the local file, asks for the remaining bytes with a Range header, and writes them after the
 * existing data while it reports progress and rate. Each run ends with either an end event or an
 * error event from DownloadEventReceiver, and progress callbacks are forwarded to the same
 * receiver.
 */
package com.mivetia.gpclient.download;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.json.JsonVideoUrlReq;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.utils.UrlUitls;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DownloaderForMp4 extends DownloadBase {
	public int getObjType() {
		return 1;
	}
	public void startDownload() {
		super.startDownload();
		// Nothing happens unless both the task and its download object exist.
		if (mItem != null && mItem.getDownloadObj() != null) {
			String TargetUrl = getTargetUrl();
			if( null == TargetUrl || TargetUrl.isEmpty() )
			{
				// The URL request returns false only for an empty key; network and parse failures
				// arrive later in the response handler, which reports the error itself.
				if( getRealVideoUrl(mItem.getTaskKey()) == false )
				{
					setStatus(16);
					DownloadEventReceiver.getInstance().OnTaskERRO(mItem.getTaskType(), mItem.getId());
				}
			}
			else
				mItem.getDownloadObj().executeOnExecutor(THREAD_POOL_EXECUTOR, mItem);
		}
	}
	
	//从服务器请求真实下载的url
	private boolean getRealVideoUrl( String videoCode )
	{
		// This is the only synchronous failure; a missing key never reaches the server.
		if( videoCode == null || videoCode.isEmpty() )
		{
			return false;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", videoCode);
		params.put("client", "mp4dloader");
		params.put("cdn", new StringBuilder().append(mItem.getCDNType()).toString() );
		params.put("pversion", "2");
		
		// The post is asynchronous, so the true returned below only means the request was sent,
		// not that a URL was obtained.
		RestClient.getInstance().post(UrlUitls.GAME_VIDEO_URL_REQ, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess( int statusCode, Header[] headers, String responseString )
			{
				try {
					JsonVideoUrlReq resultCacheObj = new JsonVideoUrlReq();
					
					// A failed parse and an empty crossdomainUrl both throw into the catch, which
					// marks status 16 and sends the error event, the same as onFailure.
					if( resultCacheObj.parseUrlJson(responseString) )
					{
						String result =  resultCacheObj.crossdomainUrl;
						if( null == result || result.isEmpty() )
							throw new Exception("Invalid Url");
	
						// The URL is stored on the task before the download task is started on the
						// pool.
						mItem.setObjUrl(result);
						mItem.getDownloadObj().executeOnExecutor(THREAD_POOL_EXECUTOR, mItem);
					}
					else
						throw new Exception("Invalid Response");
				
				} catch ( Exception e ) {
					setStatus(16);
					DownloadEventReceiver.getInstance().OnTaskERRO(mItem.getTaskType(), mItem.getId());
				}
			}
			@Override
			public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable ) {
				setStatus(16);
				DownloadEventReceiver.getInstance().OnTaskERRO(mItem.getTaskType(), mItem.getId());
			}
		});
		
		return true;
	}
	
	@Override
	protected Object doInBackground(DownloadTask... params) {
		// Only 1 counts as success; the do/while(false) lets each break skip straight to the error
		// report after the loop.
		int nResult = 2;
		do {
			if (!isItemValid(true)) {
				Log.e(TAG, "doInBackground: Item is inValid");
				break;
			}
			String localfile = getLocalSaveLocation();
			if (null == localfile || localfile.isEmpty()) {
				Log.e(TAG, "doInBackground: localfile is invalid");
				break;
			}
			
			HttpURLConnection httpUrlConnection = null;
			RandomAccessFile outputStream = null;
			InputStream inputStream = null;
			Log.d(TAG, mItem.toString());
			
			try {
				// resume from the end of the partially downloaded file
				long lPreFileLen = getRangeFileLen(localfile);
				outputStream = new RandomAccessFile(localfile, "rw");
				// Example: with 5000 bytes already on disk the header is "bytes=5000-", so only
				// the rest is requested.
				String Range = new StringBuilder().append("bytes=").append(lPreFileLen).append("-").toString();
				Log.d(TAG, new StringBuilder().append("RANGE:").append(Range).toString());
				httpUrlConnection = retry(getTargetUrl(), Range, false);
				if (null == httpUrlConnection)
					break;
				
				// This is the length of this response, i.e. the remaining bytes; the full size is
				// derived from Content-Range and falls back to this value.
				int CurRequestTotalLen = httpUrlConnection.getContentLength();
				mItem.setTotalLen(getRemoteContentTotalLen(httpUrlConnection.getHeaderField("Content-Range"),
						CurRequestTotalLen));
				
				// When the local file already holds the whole size, the task succeeds without
				// reading the body.
				if (mItem.getTotalLen() <= lPreFileLen) {
					nResult = 1;
					setStatus(4);
					DownloadEventReceiver.getInstance().OnTaskEnd(mItem.getTaskType(), mItem.getId());
					break;
				}
				
				// Seeking makes new bytes follow the existing data; with no prior data, writing
				// starts at offset 0.
				if (lPreFileLen > 0)
					outputStream.seek(lPreFileLen);
				
				byte[] recvBuff = new byte[1024 * 10];
				int temp = 0, nOneStepSize = 0;
				long totalDownloadProgress = lPreFileLen, timeFrist;
				Date da = new Date();
				timeFrist = da.getTime();
				setStatus(2);
				mItem.setDownloadProgress(totalDownloadProgress);
				publishProgress(totalDownloadProgress);
				inputStream = httpUrlConnection.getInputStream();
				
				// Cancellation is checked after each read, so at most one more buffer is written
				// after a cancel.
				while ((temp = inputStream.read(recvBuff)) != -1 && !isCanceled()) {
					outputStream.write(recvBuff, 0, temp);
					totalDownloadProgress += temp;
					nOneStepSize += temp;
					// report progress every 1/20 of the request or every 384000 bytes
					if (nOneStepSize >= (CurRequestTotalLen / 20) || nOneStepSize >= (50 * 768 * 10)) {
						mItem.setDownloadProgress(totalDownloadProgress);
						publishProgress(totalDownloadProgress);
						da = new Date();
						long lTemp = da.getTime();
						if ((lTemp - timeFrist) > 0) {
							// Bytes per millisecond divided by 1024, times 1000, gives KiB per
							// second; 102400 bytes in 500 ms gives 200.
							float rate = (float) ((float) nOneStepSize / (float) (lTemp - timeFrist) / 1024.0);
							mItem.setRate((long) (1000 * rate));
							timeFrist = lTemp;
						}
						nOneStepSize = 0;
					}
				}
				
				// A cancel counts as result 1, so no error event is sent, but the status becomes
				// 32 instead of 4.
				if (isCanceled()) {
					Log.w(TAG, "任务:" + mItem.getTitle() + " 被取消或者暂停");
					nResult = 1;
					setStatus(32);
				} else if (totalDownloadProgress < mItem.getTotalLen()) {
					Log.e(TAG, "下载完成，但是长度非法");
				} else {
					nResult = 1;
					mItem.setDownloadProgress(totalDownloadProgress);
					setStatus(4);
					DownloadEventReceiver.getInstance().OnTaskEnd(mItem.getTaskType(), mItem.getId());
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(TAG, "doInBackground--->exception: " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "doInBackground--->exception: " + e.toString());
			} finally {
				// An IOException from close is caught here, so the disconnect below still runs.
				try {
					if (null != outputStream)
						outputStream.close();
					if (null != inputStream)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(TAG, "doInBackground--->exception: " + e.toString());
				}
				if (null != httpUrlConnection)
					httpUrlConnection.disconnect();
			}
		} while (false);
		
		// Any path that did not set 1 reaches this point, including an invalid item, a bad local
		// path, no connection, an exception or a short stream.
		if (nResult != 1) {
			setStatus(16);
			DownloadEventReceiver.getInstance().OnTaskERRO(mItem.getTaskType(), mItem.getId());
		}
		
		return nResult;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Log.d(TAG, "onPostExecute--->result: " + result);
		// One last progress notification after the task finishes lets listeners see the final
		// state.
		DownloadEventReceiver.getInstance().OnUpdateDownProgress(this.mItem.getTaskType(), this.mItem.getId());
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		Log.d(TAG, "onProgressUpdate--->down pak fill progress: " + values[0]);
		DownloadEventReceiver.getInstance().OnUpdateDownProgress(this.mItem.getTaskType(), this.mItem.getId());
	}
}
