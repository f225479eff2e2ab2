/*
 * Keeps an in-memory list of game (type 1) and video (type 2) download tasks plus a separate slot
 * for the single type-4 task, loads them from DownloadHelper, and starts, queues, cancels,
 * resumes, deletes and saves them. Each AddTask overload builds a DownloadTask and passes it
 * through addOneTask, which either reuses the matching list entry or prepends and inserts a new
 * one. A download object is then started only while fewer than MAX_DOWNLOADING_TASK_NUM tasks of
 * that type are at status 2; otherwise the task is set to status 1. As a DownloadEventReceiver
 * listener it saves to the database on download events (throttled to 20 seconds) and on task end,
 * then resumes the first status-1 task. A Timer posts to the handler every 2 seconds while video
 * downloads run, so that each status-2 task is asked for its progress.
 */
package com.mivetia.gpclient.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivetia.gpclient.db.DownloadHelper;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.utils.AppUtils;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 管理多个下载的单例类
 */
public class DownloadManager implements IHttpDownloadNotify {
	private static final String TAG = "DownloadManager";
	private static final int MSG_UPDATE_UI = 1;
	private static volatile DownloadManager instance = null;
	/**
	 * Static flags set true by logout and Quit and cleared by loadData; this class only writes
	 * them.
	 */
	public static boolean isyiyiApkCanceld = false;
	public static boolean isGameApkVideoCanceled = false;
	/**
	 * Holds tasks of types 1 and 2. addOneTask prepends new tasks, so index 0 is the newest until
	 * sortList reorders the list.
	 */
	public List<DownloadTask> allDowmloadListItem = null;
	/**
	 * The single type-4 task, kept outside allDowmloadListItem. List loops skip it, so
	 * getDownloadTaskNum, cancelItem and saveDataToCache each handle it separately.
	 */
	public DownloadTask yiyiApkDownloadItem = null;
	/**
	 * Milliseconds of the last event-driven database save. The value 0 means no save yet, which
	 * makes the first event save at once.
	 */
	private long saveTimeFrist = 0;
	/**
	 * Repeating progress poll made by BeginVideoDownload and cleared by endVideoDwonload; only a
	 * null m_ttMain allows scheduling a new one.
	 */
	private TimerTask m_ttMain = null;
	private Timer m_timerMain = null;
	/**
	 * Per-type limit on tasks at status 2. With 1, a second game started while one downloads is
	 * set to status 1 instead.
	 */
	private int MAX_DOWNLOADING_TASK_NUM = 1;

	/**
	 * Registers as a download event listener at construction, so events reach the instance even
	 * before initialize or loadData runs.
	 */
	public DownloadManager() {
		allDowmloadListItem = new ArrayList<DownloadTask>();
		DownloadEventReceiver.getInstance()
				.RegisiterHttpDownloadEventListener(this);
	}

	/**
	 * Double-checked locking; the volatile field makes the fully constructed instance visible to
	 * threads that read it without taking the lock.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Only raises the static cancel flags. Unlike Quit, it neither unregisters the listener nor
	 * saves.
	 */
	public void logout() {
		isyiyiApkCanceld = true;
		isGameApkVideoCanceled = true;
	}

	/**
	 * Clears the cancel flags set by logout or Quit, registers again for download events, then
	 * reloads the list from the database.
	 */
	public void loadData() {
		isyiyiApkCanceld = false;
		isGameApkVideoCanceled = false;
		DownloadEventReceiver.getInstance()
				.RegisiterHttpDownloadEventListener(this);
		allDowmloadListItem.clear();
		initialize();
	}

	/**
	 * The Timer thread only sends MSG_UPDATE_UI, so requestAllTasksProgress runs on this Handler's
	 * looper thread rather than on the Timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_UI:
				requestAllTasksProgress();
				break;
			}
		}
	};

	/**
	 * Rebuilds the list from the database. Tasks stored at status 1 or 2 are reset to 32, because
	 * no download object is attached to them here.
	 */
	public void initialize() {
		allDowmloadListItem.clear();
		List<DownloadTask> allListItem = DownloadHelper.getInstance().query(
				Utils.applicationContext);
		if (allListItem != null && allListItem.size() > 0) {
			for (int i = 0; i < allListItem.size(); i++) {
				if (allListItem.get(i).getTaskStatus() == 1
						|| allListItem.get(i).getTaskStatus() == 2) {
					allListItem.get(i).setTaskStatus(32);
				}
				// Tasks at status 4 or 8 lose their show flag, which getDownloadList consults when
				// isShowFinishedOnly is false.
				if (allListItem.get(i).getTaskStatus() == 4
						|| allListItem.get(i).getTaskStatus() == 8) {
					allListItem.get(i).setShowInMyDownWhileFinished(false);
				}
				// Types 1 and 2 join the list. Type 4 replaces yiyiApkDownloadItem, so if several
				// rows have type 4 the last one read wins. Rows of any other type are not kept.
				if (allListItem.get(i).getTaskType() == 1) {
					allDowmloadListItem.add(allListItem.get(i));
				} else if (allListItem.get(i).getTaskType() == 2) {
					allDowmloadListItem.add(allListItem.get(i));
				}
				if (allListItem.get(i).getTaskType() == 4) {
					yiyiApkDownloadItem = allListItem.get(i);
				}
			}
		}
		// Runs after the list is rebuilt, so the install and file checks see the reloaded tasks.
		CheckItemIsInstalledEx(Utils.applicationContext);
	}

	/**
	 * Reconciles statuses with the device. An installed type-1 package becomes 8. Otherwise, a
	 * status-4 task whose local file is gone is reset to length 0, progress 0 and status 64. A
	 * type-1 task at 8 whose package is no longer installed drops to 4 if its file still exists,
	 * or to 64 with zeroed progress if it does not.
	 */
	public void CheckItemIsInstalledEx(Context con) {
		if (allDowmloadListItem == null || con == null) {
			return;
		}
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).getTaskType() == 1
					&& AppUtils.isAppInstalled(con, allDowmloadListItem.get(i)
							.getTaskKey()))
				allDowmloadListItem.get(i).setTaskStatus(8);
			else {
				if (allDowmloadListItem.get(i).getTaskStatus() == 4
						&& !FileUtils.fileIsExists(allDowmloadListItem.get(i)
								.getStrLocalFile())) {
					allDowmloadListItem.get(i).setCurLen(0);
					allDowmloadListItem.get(i).setDownloadProgress(0);
					allDowmloadListItem.get(i).setTaskStatus(64);
				}
				if (allDowmloadListItem.get(i).getTaskType() == 1
						&& allDowmloadListItem.get(i).getTaskStatus() == 8
						&& !AppUtils.isAppInstalled(con, allDowmloadListItem
								.get(i).getTaskKey())) {
					Log.d(TAG, "path:"
							+ allDowmloadListItem.get(i).getStrLocalFile());
					if (!FileUtils.fileIsExists(allDowmloadListItem.get(i)
							.getStrLocalFile())) {
						allDowmloadListItem.get(i).setDownloadProgress(0);
						allDowmloadListItem.get(i).setCurLen(0);
						allDowmloadListItem.get(i).setTaskStatus(64);
					} else {
						allDowmloadListItem.get(i).setTaskStatus(4);
					}
				}
			}
		}
	}

	/**
	 * Narrower check than the Ex variant: only type-1 tasks at status 4 whose package is now
	 * installed move to status 8.
	 */
	public void CheckItemIsInstalled(Context con) {
		if (allDowmloadListItem == null) {
			return;
		}
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).getTaskType() == 1
					&& allDowmloadListItem.get(i).getTaskStatus() != 8
					&& allDowmloadListItem.get(i).getTaskStatus() == 4
					&& AppUtils.isAppInstalled(con, allDowmloadListItem.get(i)
							.getTaskKey())) {
				allDowmloadListItem.get(i).setTaskStatus(8);
			}
		}
	}

	/**
	 * Raises both cancel flags, stops receiving download events and writes every list task and the
	 * type-4 task to the database. loadData reverses the flags and the registration.
	 */
	public void Quit() {
		isGameApkVideoCanceled = true;
		isyiyiApkCanceld = true;
		DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
		saveDataToCache();
	}

	/**
	 * Returns -1 when no list task matches; the type-4 task is never found because getDownloadItem
	 * scans only the list.
	 */
	public int getStatus(int TaskType, int nTaskId) {
		int result = -1;/* 未下载过任何东西 */
		DownloadTask item = getDownloadItem(TaskType, nTaskId);
		if (item != null) {
			result = item.getTaskStatus();
		}
		return result;
	}

	/**
	 * Returns an empty string when no task matches; otherwise returns the task's
	 * getLocalCacheFilePath(false).
	 */
	public String getFileUrl(int TaskType, int nTaskId) {
		String result = "";
		DownloadTask item = getDownloadItem(TaskType, nTaskId);
		if (item != null) {
			result = item.getLocalCacheFilePath(false);
		}
		return result;
	}
	
	/**
	 * Matches only type-1 entries whose key equals packAgeName; the first match wins, and a blank
	 * name returns null without searching.
	 */
	public DownloadTask getDownloadTask(int TaskType,String packAgeName) {
		DownloadTask result = null;
		if (StringUtils.isBlank(packAgeName)) {
			result = null;
		} else if (allDowmloadListItem != null) {
			for (int i = 0; i < allDowmloadListItem.size(); i++) {
				if (allDowmloadListItem.get(i).getTaskKey() != null
						&& allDowmloadListItem.get(i).getTaskType() == 1
						&& allDowmloadListItem.get(i).getTaskKey().equals(packAgeName)) {
					result = allDowmloadListItem.get(i);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Handles the single type-4 task. If it exists and needs a re-download, its fields are
	 * refreshed and a download starts. If it exists and does not, its status is returned and
	 * OnTaskEnd fires on a new thread without any download. If it is absent, a new task is built
	 * and started. A started download returns 1, and no queue limit applies on this path.
	 */
	public int AddTask(String guluApkUrl, String guluApkTitle,
			String guluApkDes, long id, String guluPackageName) {
		int result = -1;
		boolean needExeDown = false;
		if (yiyiApkDownloadItem != null) {
			if (yiyiApkDownloadItem.isNeedReDownload()) {/* 重新执行下载操作 */
				Log.d(TAG, "任务已经存在,但是需要重新执行下载操作");
				yiyiApkDownloadItem.setTitle(guluApkTitle);
				yiyiApkDownloadItem.setObjUrl(guluApkUrl);
				yiyiApkDownloadItem.setDes(guluApkDes);
				yiyiApkDownloadItem.setId(id);
				yiyiApkDownloadItem
						.setTaskType(4);
				yiyiApkDownloadItem.setTaskKey(guluPackageName);
				yiyiApkDownloadItem.updateData();
				needExeDown = true;
			} else {
				Log.d(TAG,
						"任务已经存在，而且处于等待或者下载或者已经下载完成中，不需要重新执行下载，直接返回");
				result = yiyiApkDownloadItem.getTaskStatus();
				// The new thread reads yiyiApkDownloadItem when it runs, not when it is created,
				// and it notifies OnTaskEnd off the caller's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						DownloadEventReceiver.getInstance().OnTaskEnd(
								yiyiApkDownloadItem.getTaskType(),
								yiyiApkDownloadItem.getId());
					}
				}).start();
			}
		} else {
			Log.d(TAG, "第一次执行该任务的下载");
			needExeDown = true;
			yiyiApkDownloadItem = new DownloadTask();
			yiyiApkDownloadItem.setTaskType(4);
			yiyiApkDownloadItem.setObjUrl(guluApkUrl);
			yiyiApkDownloadItem.setDes(guluApkDes);
			yiyiApkDownloadItem.setTitle(guluApkTitle);
			yiyiApkDownloadItem.setId(id);
			yiyiApkDownloadItem.setTaskKey(guluPackageName);
			yiyiApkDownloadItem.setShowInMyDownWhileFinished(true);
			yiyiApkDownloadItem.updateData();
		}
		if (needExeDown && yiyiApkDownloadItem != null) {
			result = 1;
			yiyiApkDownloadItem.setDownloadObj(DownloadBase
					.createDownObjInstance(yiyiApkDownloadItem.getTaskType()));
			yiyiApkDownloadItem.getDownloadObj().setmItem(yiyiApkDownloadItem);
			yiyiApkDownloadItem.getDownloadObj().startDownload();
		}
		return result;
	}

	/**
	 * Video task of type 2 keyed by VideoCode, with download type 1 and a CDN type. The returned
	 * value is the status of the task that addOneTask returns, or -1 if the item is invalid. A
	 * start happens only when isNeedReDownload is true and fewer than MAX_DOWNLOADING_TASK_NUM
	 * type-2 tasks are at status 2; otherwise the task is set to status 1 and 1 is returned.
	 */
	public int AddTask(String VideoCode, String VideoiconUrl,
			String Videotitle, String Videodes, long Videoid, int videoCDN) {
		int result = -1;
		DownloadTask item = new DownloadTask();
		item.setTaskType(2);
		item.setIconUrl(VideoiconUrl);
		item.setDes(Videodes);
		item.setTitle(Videotitle);
		item.setId(Videoid);
		item.setTaskKey(VideoCode);
		item.setCDNType(videoCDN);
		item.setDownloadType(1);
		DownloadTask resultItem = addOneTask(item);
		Log.d(TAG, item.toString());
		if (resultItem != null) {
			result = resultItem.getTaskStatus();
			resultItem.updateData();
			if (resultItem.isNeedReDownload()) {
				if (getDownloadTaskNum(resultItem.getTaskType(),
						2) < MAX_DOWNLOADING_TASK_NUM) {
					Log.d(TAG, "开始下载：" + resultItem.toString());
					resultItem.setDownloadType(1);
					resultItem.setDownloadObj(DownloadBase
							.createDownObjInstance(resultItem.getTaskType()));
					resultItem.getDownloadObj().setmItem(resultItem);
					// Video download objects get init with the application context before
					// startDownload; the game overload skips this step.
					resultItem.getDownloadObj().init(
							Utils.applicationContext);
					resultItem.setShowInMyDownWhileFinished(true);
					resultItem.getDownloadObj().startDownload();
				} else {
					resultItem.setTaskStatus(1);
					result = 1;
					Log.d(TAG, "任务:" + resultItem.getTitle() + "没有被下载,状态1"
							+ resultItem.getTaskStatus());
				}
			} else {
				Log.d(TAG, "任务:" + resultItem.getTitle() + "没有被下载,状态2"
						+ resultItem.getTaskStatus());
			}
		}
		return result;
	}

	/**
	 * Video from a direct source URL. The key is the id as text (Videoid 42 gives key "42"), the
	 * download type is 3, and the object comes from createExternalVideoDownObjInstance. The queue
	 * and return rules match the coded-video overload.
	 */
	public int AddTask(String VideoiconUrl, String Videotitle,
			String Videodes, String videoSrcFileUrl, long Videoid) {
		int result = -1;
		DownloadTask item = new DownloadTask();
		item.setTaskType(2);
		item.setIconUrl(VideoiconUrl);
		item.setDes(Videodes);
		item.setTitle(Videotitle);
		item.setId(Videoid);
		item.setTaskKey(new StringBuilder(String.valueOf(Videoid)).toString());
		item.setObjUrl(videoSrcFileUrl);
		item.setDownloadType(3);
		DownloadTask resultItem = addOneTask(item);
		Log.d(TAG, item.toString());
		if (resultItem != null) {
			result = resultItem.getTaskStatus();
			resultItem.updateData();
			if (resultItem.isNeedReDownload()) {
				if (getDownloadTaskNum(resultItem.getTaskType(),
						2) < MAX_DOWNLOADING_TASK_NUM) {
					Log.d(TAG, "开始下载：" + resultItem.toString());
					resultItem.setDownloadType(3);
					resultItem.setDownloadObj(DownloadBase
							.createExternalVideoDownObjInstance());
					resultItem.getDownloadObj().setmItem(resultItem);
					resultItem.getDownloadObj().init(
							Utils.applicationContext);
					resultItem.setShowInMyDownWhileFinished(true);
					resultItem.getDownloadObj().startDownload();
				} else {
					resultItem.setTaskStatus(1);
					result = 1;
					Log.d(TAG, "任务:" + resultItem.getTitle() + "没有被下载,状态1"
							+ resultItem.getTaskStatus());
				}
			} else {
				Log.d(TAG, "任务:" + resultItem.getTitle() + "没有被下载,状态2"
						+ resultItem.getTaskStatus());
			}
		}
		return result;
	}

	/**
	 * Game APK of type 1, keyed by package name. When isNeedReDownload is true the result is 1
	 * whether the download starts or is queued; otherwise the current status is returned.
	 */
	public int AddTask(String GameApkurl, String GameiconUrl,
			String Gametitle, String Gamedes, long Gameid, String GamepackageName) {
		int result = -1;
		DownloadTask item = new DownloadTask();
		item.setIconUrl(GameiconUrl);
		item.setObjUrl(GameApkurl);
		item.setDes(Gamedes);
		item.setTitle(Gametitle);
		item.setTaskKey(GamepackageName);
		item.setTaskType(1);
		item.setId(Gameid);
		DownloadTask resultItem = addOneTask(item);
		if (resultItem != null) {
			result = resultItem.getTaskStatus();
			resultItem.updateData();
			if (resultItem.isNeedReDownload()) {
				result = 1;
				if (getDownloadTaskNum(resultItem.getTaskType(),
						2) < MAX_DOWNLOADING_TASK_NUM) {
					Log.d(TAG, "开始下载：" + resultItem.toString());
					resultItem.setDownloadObj(DownloadBase
							.createDownObjInstance(resultItem.getTaskType()));
					resultItem.getDownloadObj().setmItem(resultItem);
					resultItem.setShowInMyDownWhileFinished(true);
					resultItem.getDownloadObj().startDownload();
				} else {
					resultItem.setTaskStatus(1);
					result = 1;
				}
			} else {
				Log.d(TAG, "任务:" + resultItem.getTitle() + "没有被下载,状态"
						+ resultItem.getTaskStatus());
			}
		}
		return result;
	}

	/**
	 * Matches by id and type in the list, stopping at the first match. It sets status 32 and rate
	 * 0 before cancelling the object, so the state changes even when no download object is
	 * attached. A type-4 argument also stops yiyiApkDownloadItem without comparing ids.
	 */
	public void cancelItem(DownloadTask item) {
		if (item == null) {
			return;
		}
		if (allDowmloadListItem != null) {
			for (int i = 0; i < allDowmloadListItem.size(); i++) {
				if (allDowmloadListItem.get(i).getId() == item.getId()
						&& allDowmloadListItem.get(i).getTaskType() == item
								.getTaskType()) {
					allDowmloadListItem.get(i).setTaskStatus(32);
					allDowmloadListItem.get(i).setRate(0L);
					if (allDowmloadListItem.get(i).getDownloadObj() != null) {
						allDowmloadListItem.get(i).getDownloadObj().cancel();
					}
					break;
				}
			}
		}
		if (yiyiApkDownloadItem != null
				&& item.getTaskType() == 4) {
			yiyiApkDownloadItem.setTaskStatus(32);
			if (yiyiApkDownloadItem.getDownloadObj() != null) {
				yiyiApkDownloadItem.getDownloadObj().cancel();
			}
		}
	}

	/**
	 * Finds the task (in the list for types other than 4, in the single slot for type 4) and
	 * re-enters the matching AddTask overload with its stored fields; addOneTask then reuses the
	 * existing entry. Returns 16 when nothing is found and -1 for a found task of any other type.
	 */
	public int resumeTask(int taskType, long id) {
		int result = -1;
		DownloadTask downItem = null;
		if (taskType != 4) {
			for (int i = 0; allDowmloadListItem != null
					&& i < allDowmloadListItem.size(); i++) {
				if (allDowmloadListItem.get(i).getTaskType() == taskType
						&& id == allDowmloadListItem.get(i).getId()) {
					downItem = allDowmloadListItem.get(i);
					break;
				}
			}
		} else {
			downItem = yiyiApkDownloadItem;
		}
		if (downItem == null) {
			result = 16;
		} else {
			if (downItem.getTaskType() == 1) {// 处理的是apk游戏
				result = AddTask(downItem.getObjUrl(), downItem.getIconUrl(),
						downItem.getTitle(), downItem.getDes(),
						downItem.getId(), downItem.getTaskKey());
			} else if (downItem.getTaskType() == 2) {// 处理的是video
				// Download type 3, or a URL containing "/m3u8?", selects the URL overload.
				// getObjUrl is dereferenced whenever the download type is not 3, so it must be
				// non-null in that case.
				if (downItem.getDownloadType() == 3
						|| downItem.getObjUrl().indexOf("/m3u8?") != -1) {
					result = AddTask(downItem.getIconUrl(),
							downItem.getTitle(), downItem.getDes(),
							downItem.getObjUrl(), downItem.getId());
				} else {
					result = AddTask(downItem.getTaskKey(),
							downItem.getIconUrl(), downItem.getTitle(),
							downItem.getDes(), downItem.getId(),
							downItem.getCDNType());
				}
			} else if (downItem.getTaskType() == 4) {// 处理的是yiyiapk
				result = AddTask(downItem.getObjUrl(), downItem.getTitle(),
						downItem.getDes(), downItem.getId(),
						downItem.getTaskKey());
			}
		}
		return result;
	}

	/**
	 * Writes each list task and then the type-4 task through DownloadHelper.update, one call per
	 * task.
	 */
	protected void saveDataToCache() {
		for (int i = 0; allDowmloadListItem != null
				&& i < allDowmloadListItem.size(); i++) {
			DownloadHelper.getInstance().update(Utils.applicationContext,
					allDowmloadListItem.get(i));
		}
		if (yiyiApkDownloadItem != null) {
			DownloadHelper.getInstance().update(Utils.applicationContext,
					yiyiApkDownloadItem);
		}
	}

	/**
	 * Accepts only commands 1 and 2; HttpDownloadEventNotify repeats the same test before acting.
	 */
	@Override
	public boolean IsHttpDownloadInterested(int nTaskCmd) {
		if (nTaskCmd == 1
				|| nTaskCmd == 2) {
			return true;
		}
		return false;
	}

	@Override
	public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
		Log.d(TAG, "有task开始下载");
		if (nTaskType == 2) {
			BeginVideoDownload();
		}
	}

	@Override
	public void httpDownloadEnd(int nTaskType, long nTaskId) {
		Log.d(TAG, "有task下载完成");
		Date dateFrist = new Date();
		saveTimeFrist = dateFrist.getTime();
		saveDataToCache();
		reumeNextTask();
	}

	/**
	 * Errors trigger no save and no resume here.
	 */
	@Override
	public void httpDownloadError(int nTaskType, long nTaskId) {
	}

	/**
	 * Uses type mask 3, so games and videos at status 2 share one limit here, while AddTask counts
	 * per type; the type-4 task never matches mask 3. At most one status-1 task is resumed per
	 * call, and the per-type limit is checked again inside AddTask.
	 */
	protected void reumeNextTask() {
		if (getDownloadTaskNum(3,
				2) < MAX_DOWNLOADING_TASK_NUM) {
			for (int i = 0; allDowmloadListItem != null
					&& i < allDowmloadListItem.size(); i++) {
				DownloadTask item = allDowmloadListItem.get(i);
				if (item.getTaskStatus() == 1) {
					resumeTask(item.getTaskType(), item.getId());
					return;
				}
			}
		}
	}

	/**
	 * Throttles saves. The first event saves and records the time; later events save only once
	 * 20000 ms have passed. Example: a save at 0 s, then events at 5 s and 19 s skip saving, and
	 * an event at 21 s saves and moves the clock to 21 s. Each accepted command then calls
	 * reumeNextTask whether or not it saved.
	 */
	@Override
	public void HttpDownloadEventNotify(int nTaskCmd, int nSubType, Object obj) {/* 更新数据库，只处理video和apk下载 */
		if (nTaskCmd == 1
				|| nTaskCmd == 2) {
			if (saveTimeFrist == 0) {
				Date dateFrist = new Date();
				saveTimeFrist = dateFrist.getTime();
				saveDataToCache();
				Log.d(TAG, "缓存到数据库");
			} else {
				Date dateLatest = new Date();
				long timeLatest = dateLatest.getTime();
				if (timeLatest - saveTimeFrist >= 20000) {
					saveTimeFrist = timeLatest;
					saveDataToCache();
					Log.d(TAG, "缓存到数据库");
				}
			}
			reumeNextTask();
		}
	}

	/**
	 * Both fields are nulled so the next BeginVideoDownload builds a new Timer, because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	private void endVideoDwonload() {
		if (m_timerMain != null) {
			m_timerMain.cancel();
		}
		m_timerMain = null;
		m_ttMain = null;
	}

	/**
	 * Schedules the poll with no initial delay and a 2000 ms period; the m_ttMain guard keeps
	 * repeated begin events from stacking polls.
	 */
	private void BeginVideoDownload() {
		if (null == m_ttMain) {
			m_ttMain = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			};
			if (m_timerMain == null) {
				m_timerMain = new Timer();
			}
			m_timerMain.schedule(m_ttMain, 0, 2000);
		}
	}

	/**
	 * Only list tasks at status 2 that have a download object are polled, so the type-4 task never
	 * keeps the timer alive. When none qualify, the timer stops until the next type-2 begin event.
	 */
	protected void requestAllTasksProgress() {
		int nDownloadingNum = 0;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).getTaskStatus() == 2
					&& allDowmloadListItem.get(i).getDownloadObj() != null) {
				allDowmloadListItem.get(i).getDownloadObj()
						.requestaCurDownProgress();
				nDownloadingNum++;
			}
		}
		if (nDownloadingNum == 0) {
			Log.d(TAG, "没有下载任务，直接停止计时器");
			endVideoDwonload();
		}
	}

	/**
	 * Returns the first list task at status 2, or else yiyiApkDownloadItem whatever its status,
	 * which may be null.
	 */
	public DownloadTask getOneDownloadingTaskItem() {
		DownloadTask result = null;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).getTaskStatus() == 2) {
				result = allDowmloadListItem.get(i);
				break;
			}
		}
		if (result == null) {
			result = yiyiApkDownloadItem;
		}
		return result;
	}

	/**
	 * Type 4 returns the single slot without comparing TaskId.
	 */
	public DownloadTask getOneDownloadingTaskItem(int TaskType, int TaskId) {
		DownloadTask result;
		if (TaskType == 4) {
			result = yiyiApkDownloadItem;
		} else {
			result = getDownloadItem(TaskType, TaskId);
		}
		return result;
	}

	/**
	 * Calls resumeTask for every list task at status 32 or 16, so each one passes through the
	 * AddTask queue limit.
	 */
	public void startAllDownload(int curShowType) {
		if (allDowmloadListItem == null) {
			return;
		}
		for (DownloadTask downItem : allDowmloadListItem) {
			if (downItem.getTaskStatus() == 32
					|| downItem.getTaskStatus() == 16) {
				getInstance()
						.resumeTask(downItem.getTaskType(), downItem.getId());
			}
		}
	}

	/**
	 * Cancels list tasks at status 2 or 1, so tasks that were only waiting also end at status 32.
	 */
	public void pauseAllDownload(int curShowType) {
		if (allDowmloadListItem == null)
			return;
		for (DownloadTask downItem : allDowmloadListItem) {
			if (downItem.getTaskStatus() == 2
					|| downItem.getTaskStatus() == 1) {
				getInstance().cancelItem(downItem);
			}
		}
	}

	/**
	 * Removes only the first in-memory entry with that id, without comparing type. No database
	 * row, file or download object is touched.
	 */
	public void deleteDownload(long downloadId) {
		if (null != allDowmloadListItem) {
			for (int i = 0; i < allDowmloadListItem.size(); i++) {
				if (null != allDowmloadListItem.get(i) && allDowmloadListItem.get(i).getId()==downloadId) {
					allDowmloadListItem.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Each checked task is cancelled and its database row deleted right away, while its files are
	 * gathered and deleted on a background thread. APK files are gathered only if they exist;
	 * video paths always are.
	 */
	public void delAllCheckedItem(int curShowType) {
		if (allDowmloadListItem == null)
			return;
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).isChecked()) {
				if (allDowmloadListItem.get(i).getDownloadObj() != null) {
					allDowmloadListItem.get(i).getDownloadObj().cancel();//终止正在下载的任务的下载
				}
				DownloadHelper.getInstance().delItem(Utils.applicationContext,
						allDowmloadListItem.get(i));
				if (allDowmloadListItem.get(i).getTaskType() == 1) {
					File file = new File(allDowmloadListItem.get(i)
							.getLocalCacheFilePath(false));
					Log.d(TAG,
							"DEL apk:"
									+ allDowmloadListItem.get(i)
											.getLocalVideoUrl());
					if (file.exists()) {
						files.add(file);
					}
				} else if (allDowmloadListItem.get(i).getTaskType() == 2) {
					File file = new File(allDowmloadListItem.get(i)
							.getLocalVideoUrl());
					Log.d(TAG,
							"DEL video:"
									+ allDowmloadListItem.get(i)
											.getLocalVideoUrl());
					files.add(file);
				}
				// Stepping i back makes the loop examine the element that shifted into slot i; for
				// example, checked items at indexes 0 and 1 are both removed.
				allDowmloadListItem.remove(i);
				i--;
			}
		}
		if (files.size() > 0) {
			new Thread(new DeleteFile(files)).start();
		}
	}

	/**
	 * Deletes each file. When a lowercased path ends with the separator plus native_m3u8, it also
	 * clears the files in the parent directory; for example, /a/v1/native_m3u8 clears /a/v1.
	 */
	private class DeleteFile implements Runnable {
		private List<File> files;

		public DeleteFile(List<File> files) {
			this.files = files;
		}

		@Override
		public void run() {
			if (files != null && files.size() > 0) {
				for (File file : files) {
					String filePathName = file.getAbsolutePath();
					if (file.exists()) {
						file.delete();
					}
					if (filePathName
							.trim()
							.toLowerCase()
							.endsWith(
									new StringBuilder(String.valueOf(File.separator)).append("native_m3u8").toString())) {
						removeAllFile(filePathName.substring(0, filePathName.lastIndexOf(File.separator)));
					}
				}
			}
		}
	}

	/**
	 * Sets every task's delete status to 2 in edit mode and to 1 otherwise, whatever its type.
	 */
	public void change2EditMode(int curShowType, boolean edit) {
		if (allDowmloadListItem == null)
			return;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (edit) {
				allDowmloadListItem.get(i).setItemDelStatus(2);
			} else {
				allDowmloadListItem.get(i).setItemDelStatus(1);
			}
		}
	}

	/**
	 * Selects only tasks whose type shares a bit with curShowType: 3 covers games and videos,
	 * while 2 covers videos only.
	 */
	public void changeSelectState(int curShowType, boolean select) {
		if (allDowmloadListItem == null)
			return;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (hasStyle(allDowmloadListItem.get(i).getTaskType(), curShowType)) {
				allDowmloadListItem.get(i).setChecked(select);
			}
		}
	}

	/**
	 * Returns null for an invalid task. A valid type-1 task whose package is installed gets status
	 * 8 first. When isNeedReDownload is true, a list entry matched by isItemExist takes the new
	 * title and description and is returned instead; an unmatched task gets status 1, is prepended
	 * and is inserted into the database. Otherwise the passed task is returned without joining the
	 * list.
	 */
	protected DownloadTask addOneTask(DownloadTask task) {
		DownloadTask result = null;
		if (task != null && task.isItemValid()) {
			result = task;
			if (result.getTaskType() == 1
					&& Utils.applicationContext != null
					&& result.getTaskKey() != null
					&& AppUtils.isAppInstalled(Utils.applicationContext,
							result.getTaskKey())) {
				Log.d(TAG, result.getTitle() + "已经安装好了，不需要下载");
				result.setTaskStatus(8);
			}
			if (result.isNeedReDownload() && allDowmloadListItem != null) {
				boolean isTaskExist = false;
				for (int i = 0; i < allDowmloadListItem.size(); i++) {
					if (allDowmloadListItem.get(i).isItemExist(result)) {
						isTaskExist = true;
						allDowmloadListItem.get(i).setTitle(task.getTitle());
						allDowmloadListItem.get(i).setDes(task.getDes());
						result = allDowmloadListItem.get(i);
						break;
					}
				}
				Log.d(TAG, "添加任务成功:" + isTaskExist);
				if (!isTaskExist) {
					result.setTaskStatus(1);
					result.setShowInMyDownWhileFinished(true);
					allDowmloadListItem.add(0, result);
					DownloadHelper.getInstance().insert(
							Utils.applicationContext, result);
				}
			}
		} else {
			Log.e(TAG, "item is invalid");
		}
		return result;
	}

	/**
	 * True when the masks share a bit: hasStyle(6, 2) is true and hasStyle(4, 3) is false. A zero
	 * on either side never matches.
	 */
	public boolean hasStyle(int value, int style) {
		return (value & style) > 0;
	}

	/**
	 * Counts list tasks whose type shares a bit with nType and whose status shares a bit with
	 * status, where status -1 matches all; the type-4 task is counted under the same test. Since
	 * -1 has every bit set, nType -1 already matches any positive type.
	 */
	public int getDownloadTaskNum(int nType, int status) {
		int nLen = 0;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (hasStyle(allDowmloadListItem.get(i).getTaskType(), nType)
					&& (hasStyle(allDowmloadListItem.get(i).getTaskStatus(),
							status) || status == -1)) {
				nLen++;
			}
		}
		if (yiyiApkDownloadItem != null
				&& (hasStyle(yiyiApkDownloadItem.getTaskType(), nType) || nType == -1)
				&& (hasStyle(yiyiApkDownloadItem.getTaskStatus(), status) || status == -1)) {
			nLen++;
		}
		return nLen;
	}

	/**
	 * Scans only the list, matching exact type and id, so type 4 is never found here.
	 */
	public DownloadTask getDownloadItem(int type, int taskId) {
		DownloadTask item = null;
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			if (allDowmloadListItem.get(i).getId() == taskId
					&& allDowmloadListItem.get(i).getTaskType() == type) {
				item = allDowmloadListItem.get(i);
				break;
			}
		}
		return item;
	}

	/**
	 * Includes a task if its type and status both share a bit with the masks, or, when
	 * isShowFinishedOnly is false, if its show flag is set. Example: type 2, status 4, finished
	 * only leaves out a video at status 2.
	 */
	public List<DownloadTask> getDownloadList(int type, int itemStatus,
			boolean isShowFinishedOnly) {
		List<DownloadTask> allListItem = new ArrayList<DownloadTask>();
		for (int i = 0; i < allDowmloadListItem.size(); i++) {
			DownloadTask item = allDowmloadListItem.get(i);
			if (hasStyle(item.getTaskType(), type)
					&& hasStyle(item.getTaskStatus(), itemStatus)) {
				allListItem.add(item);
			} else if (!isShowFinishedOnly && item.isShowInMyDownWhileFinished()) {
				allListItem.add(item);
			}
		}
		return allListItem;
	}

	/**
	 * Counts list tasks at any status except 4 and 8; the type-4 task is not included.
	 */
	public int getDownloadTaskNum() {
		int i = 0;
		for (DownloadTask downloadTask : allDowmloadListItem) {
			if (downloadTask.getTaskStatus() != 4 
				&& downloadTask.getTaskStatus() != 8){
				i++;
			}
		}
		return i;
	}

	/**
	 * Leaves edit mode and clears the selection on every task, whatever its type.
	 */
	public void initCheckSate(int type) {
		if (allDowmloadListItem != null && allDowmloadListItem.size() > 0) {
			for (DownloadTask downloadTask : allDowmloadListItem) {
				downloadTask.setItemDelStatus(1);
				downloadTask.setChecked(false);
			}
		}
	}

	/**
	 * Deletes only the entries directly inside dir. A subdirectory that still has content
	 * survives, since File.delete fails on it, and dir itself remains. Returns true unless an
	 * exception is thrown, including when dir does not exist and listFiles gives null.
	 */
	public static boolean removeAllFile(String dir) {
		try {
			Log.d(TAG, "clear dir:" + dir);
			File fileDirectory = new File(dir);
			File[] files = fileDirectory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].exists()) {
						files[i].delete();
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e1) {
			}
		}
		return false;
	}
	
	/**
	 * Orders the list by DownloadTask's natural ordering; any exception is only printed.
	 */
	public void sortList() {
		try {
			Collections.sort(allDowmloadListItem);//排序
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
