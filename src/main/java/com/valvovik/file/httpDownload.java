/*
 * Downloads a URL to a file on a background thread and reports progress, success or failure to a
 * listener. Each callback is tagged with the transaction id given at construction. DownLoadFile
 * clears the volatile stop flag and starts the thread, and CancleDownLoad sets the flag, which the
 * copy loop checks after writing each chunk. Callbacks run on the download thread, not on the
 * caller's thread.
 */
package com.valvovik.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class httpDownload {
	private OnhttpDownLoadListener m_listener = null;
	/**
	 * Volatile because the caller's thread writes it and the download thread reads it.
	 */
	private volatile boolean m_stop = false;
	private long muiTransactionId = 0;
	
	public interface OnhttpDownLoadListener{
		public void OnProcess(long uiTransactionId,int iMaxLen, int process);

		public void OnSuccess(long uiTransactionId);
		
		public void OnFailed(long uiTransactionId);
	}
	
	public httpDownload(long uiTransactionId,OnhttpDownLoadListener listener){
		m_listener = listener;
		muiTransactionId = uiTransactionId;
	}
	
	public boolean DownLoadFile(final String urlStr,final String pathStr){
				
		// The stop flag is cleared before the thread starts, so a cancel made after this call is kept.
		m_stop = false;
		new Thread(){
			@Override
			public void run() {				
				DownLoadFileThread(urlStr,pathStr);
			}
		}.start();
		
		// Returns as soon as the thread is started; the outcome is reported only through the
		// listener.
		return true;
	}
	
	public void CancleDownLoad(){
		m_stop = true;
	}
	
	public boolean DownLoadFileThread(String urlStr,String pathStr){
		HttpURLConnection conn = null;
		InputStream input = null;
		OutputStream output = null;
		try {
        int iMaxLen = 0;
        URL url = new URL(urlStr);
        conn = (HttpURLConnection)url.openConnection();
        // getContentLength returns -1 when the server sends no length, and the percent logic below
        // handles that case.
        iMaxLen = conn.getContentLength();
         System.out.println("====  "+pathStr+"  len  "+iMaxLen);
        // get stream from the server
        File file = new File(pathStr);

        // The input stream is opened before the file is touched, so a connection error leaves any
        // existing file at pathStr as it was.
        input = conn.getInputStream();

        // A previous file at pathStr is replaced, not appended to.
        if(file.exists()){
            file.delete();
        }

        file.createNewFile();// 新建文件
        output = new FileOutputStream(file);

        byte[] buffer = new byte[4 * 1024];// 缓存
        int len;
        int iHasRead = 0;
        int ilastPercent = 0;

            while ((len = input.read(buffer)) != -1) {

            	iHasRead = iHasRead + len;
            	
            	// Example: with iMaxLen 200000 and iHasRead 8192, (long)8192*100/200000 = 4. The
            	// long cast keeps iHasRead*100 from overflowing int on files over about 21 MB.
            	// With an unknown length the percent rises by one per chunk, so every chunk is
            	// reported.
            	int iNowPercent = iMaxLen > 0 ? (int) ((long) iHasRead * 100 / iMaxLen) : ilastPercent + 1;
            	         	
            	if(iNowPercent > ilastPercent){
            		if((iNowPercent - ilastPercent) >= 1){
            			ilastPercent = iNowPercent;
            			// The listener receives byte counts, not the percent; the percent only
            			// limits how often it is called.
            			m_listener.OnProcess(muiTransactionId, iMaxLen, iHasRead);
            		}
            	}  	
            	
                output.write(buffer, 0, len);
                
                // Checked after the chunk is written, so a cancel leaves a partial file on disk
                // and is reported as OnFailed.
                if(m_stop){
                	
                	output.flush();
                	// close Stream
                	input.close();
                	output.close();
                	conn.disconnect();
                	
                	System.out.println("====   down cancle");
    				m_listener.OnFailed(muiTransactionId);
    				
                	return false;
                }
            }
            output.flush();

            // close Stream
            input.close();
            output.close();
            conn.disconnect();

            System.out.println("====   down ok");
          	m_listener.OnSuccess(muiTransactionId);
            return true;
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On the error path the streams may be open or still null, and closeQuietly handles
            // both.
            closeQuietly(input);
            closeQuietly(output);
            if (conn != null) {
                conn.disconnect();
            }
        }
        System.out.println("over");
      	// Reached only after a caught exception, because both the success and cancel paths return
      	// inside the try.
      	m_listener.OnFailed(muiTransactionId);
		return false;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
