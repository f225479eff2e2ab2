package com.mivetia.gpclient.download;

import android.os.Handler;
import android.os.Looper;

import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the downloaders' events to the registered IHttpDownloadNotify listeners that are
 * interested in the task type. Events are delivered on the main thread, since the downloaders
 * report from their worker threads and the listeners update views.
 */
public class DownloadEventReceiver {
	/** nEventType of HttpDownloadEventNotify for a progress update; params is the task id. */
	private static final int EVENT_PROGRESS = 1;
	private static volatile DownloadEventReceiver instance = null;
	private final List<IHttpDownloadNotify> listeners = new ArrayList<IHttpDownloadNotify>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static DownloadEventReceiver getInstance() {
		if (instance == null) {
			synchronized (DownloadEventReceiver.class) {
				if (instance == null) {
					instance = new DownloadEventReceiver();
				}
			}
		}
		return instance;
	}

	public synchronized void RegisiterHttpDownloadEventListener(IHttpDownloadNotify listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void UnRegisiterHttpDownloadEventListener(IHttpDownloadNotify listener) {
		listeners.remove(listener);
	}

	public void OnTaskBegin(int nTaskType, long nTaskId) {
		post(0, nTaskType, nTaskId);
	}

	public void OnTaskEnd(int nTaskType, long nTaskId) {
		post(1, nTaskType, nTaskId);
	}

	public void OnTaskERRO(int nTaskType, long nTaskId) {
		post(2, nTaskType, nTaskId);
	}

	public void OnUpdateDownProgress(int nTaskType, long nTaskId) {
		post(3, nTaskType, nTaskId);
	}

	private void post(final int what, final int nTaskType, final long nTaskId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<IHttpDownloadNotify> copy;
				synchronized (DownloadEventReceiver.this) {
					copy = new ArrayList<IHttpDownloadNotify>(listeners);
				}
				for (IHttpDownloadNotify listener : copy) {
					if (!listener.IsHttpDownloadInterested(nTaskType)) {
						continue;
					}
					switch (what) {
					case 0:
						listener.httpDownloadTaskBegin(nTaskType, nTaskId);
						break;
					case 1:
						listener.httpDownloadEnd(nTaskType, nTaskId);
						break;
					case 2:
						listener.httpDownloadError(nTaskType, nTaskId);
						break;
					default:
						listener.HttpDownloadEventNotify(nTaskType, EVENT_PROGRESS, nTaskId);
						break;
					}
				}
			}
		});
	}
}
