/*
 * Downloads a segmented playlist and its segments into a per-task folder under VideoCache.
 * doInBackground fetches the playlist text and saves a raw copy. It then downloads every segment
 * that is not yet on disk and writes a rewritten playlist whose segment URLs point to the local
 * files. Progress counts segments, not bytes. Cancellation is checked between segments and ends
 * with status 32, and failures send an error event. The public helpers copy streams to external
 * storage after a free-space check.
 */
package com.mivetia.gpclient.download;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.update.HttpDownLoad;
import com.mivetia.gpclient.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ExternalDownloader extends DownloadBase {
	/**
	 * Root path and mount state are captured once at construction; write2SDFromInput tests this
	 * snapshot, not the current state.
	 */
	private String sdCardRoot = "";
	private String sdStateString = "";
	/**
	 * localFileDir is set in doInBackground before parsing and is the base that segment paths are
	 * checked against.
	 */
	String m3u8Str = "";
	private String localFileDir = "";
	
	public ExternalDownloader() {
		sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		sdStateString = Environment.getExternalStorageState();
	}
	
	@Override
	public int getObjType() {
		return 3;
	}
	public void startDownload() {
		super.startDownload();
		if (mItem != null && mItem.getDownloadObj() != null) {
			mItem.getDownloadObj().executeOnExecutor(THREAD_POOL_EXECUTOR, mItem);
		}
	}
	@Override
	protected Object doInBackground(DownloadTask... params) {
		int nResult = 2;
		Log.d(TAG, "doInBackground:" + mItem.getObjUrl());
		try {
			// A null or empty playlist skips all work and leaves nResult at 2, so an error is
			// reported.
			String strResult = HttpDownLoad.download(mItem.getObjUrl(), true);
			m3u8Str = strResult;
			if (m3u8Str != null && !m3u8Str.isEmpty()) {
				String videocahceFileDir = FileUtils.getLocalFilePath("VideoCache", false);
				Log.d(TAG, "videocahceFileDir:" + videocahceFileDir);
				// Each task gets its own subdirectory named after its task key.
				File tempFile = FileUtils.creatSDDir(videocahceFileDir, String.valueOf(mItem.getTaskKey()));
				localFileDir = tempFile.getAbsolutePath() + File.separator;
				String netM3u8FilePath = new StringBuilder().append(localFileDir).append("net_m3u8").toString();
				Log.d(TAG, "netM3u8FilePath:" + netM3u8FilePath);
				// Short-circuit: segments are downloaded only after the raw copy has been written.
				if (FileUtils.writeFileData(netM3u8FilePath, m3u8Str)
						&& parseAndDownM3U8File(m3u8Str)) {
					nResult = 1;
					// The progress value is 100 here, while during the download it held the
					// segment index.
					mItem.setDownloadProgress(100L);
					setStatus(4);
					DownloadEventReceiver.getInstance().OnTaskEnd(mItem.getTaskType(), mItem.getId());
				} else {
					Log.w(TAG, "writeFileData or parseAndDownM3U8File error");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "来自网络视频数据异常:" + e.toString());
		}
		// A cancel takes priority even after an exception: status 32 and no error event.
		if (isCanceled()) {
			Log.w(TAG, "任务:" + mItem.getTitle() + " 被取消或者暂停");
			nResult = 1;
			setStatus(32);
		} else if (nResult != 1) {
			setStatus(16);
			DownloadEventReceiver.getInstance().OnTaskERRO(mItem.getTaskType(), mItem.getId());
		}
		return nResult;
		
	}
	// downloads every segment of the playlist and writes a copy pointing at the local files
	private boolean parseAndDownM3U8File(String m3u8Str) {
		// Element 0, the text before the first comma, is skipped; each later element must hold a
		// segment URL ahead of a '#'.
		String[] partArray = m3u8Str.split(",");
		try {
			String NativeM3u8Str = new String(m3u8Str);
			for (int i = 1; i < partArray.length; i++) {
				if (isCanceled()) {
					return false;
				}
				String partInfo = partArray[i];
				Log.d(TAG, "partInfo:" + partInfo);
				
				// Example: for "\r\nseg?ts_seg_no=7&k=1\r\n#X" the URL is "seg?ts_seg_no=7&k=1";
				// with no '#' the substring throws and the method returns false.
				String url = partInfo.substring(0, partInfo.indexOf("#")).replace("\r\n", "");
				Log.d(TAG, "url:" + url);
				// The +10 skips "ts_seg_no=", and the name ends at the last '&', so the example
				// above yields "7".
				String name = partInfo.substring(partInfo.indexOf("ts_seg_no") + 10, partInfo.lastIndexOf("&"));
				
				String fileName = new StringBuilder().append(localFileDir).append(name).toString();
				Log.d(TAG, "local filename:" + fileName);
				// The name comes from server text, so a name like "../x" that resolves outside the
				// task folder aborts the whole download.
				if (!isInsideLocalFileDir(fileName)) {
					throw new IOException("Invalid segment name: " + name);
				}
				
				// The total includes the skipped element 0, so the segment index i runs from 1 to
				// total minus 1.
				mItem.setTotalLen(partArray.length);
				int downloadLen = 0;
				Date dateFrist = new Date();
				long timeFrist = dateFrist.getTime();
				// Segments already on disk are not fetched again and publish no progress, but
				// their URLs are still rewritten.
				if (!FileUtils.fileIsExists(fileName)) {
					downloadLen = downLoad(url, fileName);
					if (isCanceled()) {
						return false;
					}
					// A negative length means storage was unmounted or too full, or the copy
					// failed.
					if (downloadLen < 0) {
						return false;
					}
					Log.d(TAG, "downloadLen:" + downloadLen);
					Date dateLatest = new Date();
					long timeLatest = dateLatest.getTime();
					if (isCanceled()) {
						return false;
					}
					if ((timeLatest - timeFrist) > 0) {
						float rate = (float) ((float) downloadLen / (float) (timeLatest - timeFrist) / 1024.0);
						mItem.setRate((long) (1000 * rate));
					}
					
					mItem.setDownloadProgress(i);
					publishProgress(i);
				}
				NativeM3u8Str = NativeM3u8Str.replace(url, new StringBuilder().append("file://").append(fileName).toString());
			}
			if (isCanceled()) {
				return false;
			}
			Log.d(TAG, "getLocalVideoUrl:" + mItem.getLocalVideoUrl());
			// The result of writing the rewritten playlist is the overall result.
			return FileUtils.writeFileData(mItem.getLocalVideoUrl(), NativeM3u8Str);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Canonical paths resolve ".." and links; the added separator stops a path like "/a/bc" from
	 * matching the base "/a/b".
	 */
	private boolean isInsideLocalFileDir(String fileName) throws IOException {
		String base = new File(localFileDir).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	@Override
	protected void ProgressUpdate() {
		super.ProgressUpdate();
	}
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		DownloadEventReceiver.getInstance().OnUpdateDownProgress(this.mItem.getTaskType(), this.mItem.getId());
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		DownloadEventReceiver.getInstance().OnUpdateDownProgress(this.mItem.getTaskType(), this.mItem.getId());
	}
	/**
	 * The caller must close the returned stream.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		InputStream inputstream = urlconn.getInputStream();
		return inputstream;
	}
	/**
	 * Returns the number of bytes written, or -1 from write2SDFromInput.
	 */
	public int downLoad(String url, String fileName) throws IOException {
		int len = 0;
		InputStream inputstream = null;
		inputstream = getInputStreamFromUrl(url);
		len = write2SDFromInput(fileName, inputstream);
		inputstream.close();
		return len;
	}
	
	/**
	 * The directory is root plus dir plus a separator and is created with its parents only when
	 * missing.
	 */
	public File creatSDDir(String strRootDir, String dir) {
		File dirFile = new File(new StringBuilder().append(strRootDir).append(dir).append(File.separator).toString());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}
	
	/**
	 * Free bytes are available blocks times block size; 1000 blocks of 4096 bytes give 4,096,000.
	 */
	public long getSDAvailableSize() {
		long nBlocSize = 0;
		long nAvailaBlock = 0;
		long mAvailableSpare;
		if (sdStateString.equals(Environment.MEDIA_MOUNTED)) {
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(pathFile.getPath());
			nBlocSize = statfs.getBlockSize();
			nAvailaBlock = statfs.getAvailableBlocks();
			mAvailableSpare = nAvailaBlock * nBlocSize;
		} else {
			mAvailableSpare = 0;
		}
		return mAvailableSpare;
	}
	
	/**
	 * createNewFile leaves an existing file unchanged.
	 */
	public File createFileInSDCard(String dir, String fileName) throws IOException {
		File file = new File(new StringBuilder().append(sdCardRoot).append(dir).append(File.separator)
				.append(fileName).toString());
		file.createNewFile();
		return file;
	}
	
	public int write2SDFromInput(String fileName, InputStream input) {
		int fileLen = -1;
		OutputStream output = null;
		try {
			// available() counts only the bytes readable without blocking, so this is not the
			// whole segment size.
			int size = input.available();
			// When storage is not mounted or lacks space, nothing is written and -1 is returned
			// without an exception.
			if (sdStateString.equals(Environment.MEDIA_MOUNTED)) {
				if (size < getSDAvailableSize()) {
					output = new BufferedOutputStream(new FileOutputStream(new File(fileName)));
					fileLen = 0;
					byte buffer[] = new byte[4096];
					int temp = 0;
					while ((temp = input.read(buffer)) != -1) {
						fileLen += temp;
						output.write(buffer, 0, temp);
					}
					output.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			fileLen = -1;
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A failed or partial file is deleted so that the existence check in parseAndDownM3U8File
		// does not skip it on the next run.
		if (fileLen < 0) {
			new File(fileName).delete();
		}
		return fileLen;
	}
	
}
