/*
 * Tests DownloadManager.loadData, which rebuilds the task list from DownloadHelper rows.
 * Unfinished tasks come back canceled, and a finished game whose file is missing is reset so it
 * can download again. The app's own APK task is kept outside the list. The second part quits and
 * reloads, then checks that a task-end event from DownloadEventReceiver still saves the reloaded
 * task's progress to the table.
 */
package com.mivetia.gpclient.download;

import android.content.Context;
import android.os.Looper;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.db.DownloadHelper;
import com.mivetia.gpclient.model.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.mivetia.gpclient.db.DownloadHelperTest.task;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GpTestRunner.class)
public class DownloadManagerTest {
	@Test
	public void reloadedTasksComeBackPausedOrToDownloadAgain() {
		Context c = RuntimeEnvironment.getApplication();
		DownloadHelper db = DownloadHelper.getInstance();
		db.insert(c, task(1, DownloadTask.ITEM_TYPE_GAMEAPK, DownloadTask.ITEM_STATUS_DOWNLOADING, "A", "http://x/a.apk", "a"));
		db.insert(c, task(2, DownloadTask.ITEM_TYPE_VIDEO, DownloadTask.ITEM_STATUS_WAITTING, "B", "http://x/v/b", "b"));
		DownloadTask gone = task(3, DownloadTask.ITEM_TYPE_GAMEAPK, DownloadTask.ITEM_STATUS_FINISHED, "C", "http://x/c.apk", "c");
		gone.setStrLocalFile("/no/such/c.apk");
		gone.setDownloadProgress(100);
		db.insert(c, gone);
		db.insert(c, task(4, DownloadTask.ITEM_TYPE_YIYIAPK, DownloadTask.ITEM_STATUS_FINISHED, "App", "http://x/app.apk", "app"));

		DownloadManager m = DownloadManager.getInstance();
		m.loadData();
		// Four rows were stored but the list holds three: the YIYIAPK row goes to
		// yiyiApkDownloadItem instead, and the task count matches the list.
		assertEquals(3, m.allDowmloadListItem.size());
		// Downloading and waiting tasks both come back as CANCELED and are not restarted on load.
		assertEquals(DownloadTask.ITEM_STATUS_CANCELED, m.getDownloadItem(DownloadTask.ITEM_TYPE_GAMEAPK, 1).getTaskStatus());
		assertEquals(DownloadTask.ITEM_STATUS_CANCELED, m.getDownloadItem(DownloadTask.ITEM_TYPE_VIDEO, 2).getTaskStatus());
		DownloadTask c3 = m.getDownloadItem(DownloadTask.ITEM_TYPE_GAMEAPK, 3);
		// The finished game's file path does not exist, so it is marked NEEDDOWNLOAD and its
		// progress drops from 100 to 0.
		assertEquals(DownloadTask.ITEM_STATUS_NEEDDOWNLOAD, c3.getTaskStatus());
		assertEquals(0, c3.getDownloadProgress());
		assertEquals(4, m.yiyiApkDownloadItem.getId());
		assertEquals(3, m.getDownloadTaskNum());

		// the main screen quits and comes back: the manager hears the end of a download again and saves it
		m.Quit();
		m.loadData();
		// The progress is set on the task after the reload, so the saved value can only come from
		// the end event that follows.
		m.getDownloadItem(DownloadTask.ITEM_TYPE_GAMEAPK, 1).setDownloadProgress(500);
		DownloadEventReceiver.getInstance().OnTaskEnd(DownloadTask.ITEM_TYPE_GAMEAPK, 1);
		// Idling the main looper runs the work the end event queued there; only after that does
		// the table hold the new progress.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadTask saved = null;
		// The row is picked by type and id together, because another type may use the same id.
		for (DownloadTask t : db.query(c))
			if (t.getTaskType() == DownloadTask.ITEM_TYPE_GAMEAPK && t.getId() == 1) saved = t;
		assertEquals(500, saved.getDownloadProgress());
	}
}
