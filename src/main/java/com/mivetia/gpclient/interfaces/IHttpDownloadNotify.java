/*
 * Listener for large-file downloads keyed by task type: a filter method, begin, end and error
 * callbacks that carry the file size, and a generic event notification with parameters.
 */
package com.mivetia.gpclient.interfaces;

/**
 * 大文件下载接口
 *
 */
public interface IHttpDownloadNotify {
	public abstract boolean IsHttpDownloadInterested(int nTaskType);

	public abstract void httpDownloadTaskBegin(int nTaskType, long nFileSize);

	public abstract void httpDownloadEnd(int nTaskType, long nFileSize);

	public abstract void httpDownloadError(int nTaskType, long nFileSize);

	public abstract void HttpDownloadEventNotify(int nTaskType, int nEventType, Object params);

}
