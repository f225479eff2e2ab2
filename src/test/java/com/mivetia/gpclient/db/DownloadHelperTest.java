/*
 * Checks the download table behind DownloadHelper: rows are told apart by id and task type
 * together, update stores progress and status but not the title, and a game task gets a local APK
 * path on external storage. task() builds the rows and is reused by DownloadManagerTest.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.os.Environment;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.model.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class DownloadHelperTest {
	public static DownloadTask task(long id, int type, int status, String title, String url, String key) {
		// Only the identity fields are set here; every other field keeps the DownloadTask default.
		DownloadTask t = new DownloadTask();
		t.setId(id);
		t.setTaskType(type);
		t.setTaskStatus(status);
		t.setTitle(title);
		t.setObjUrl(url);
		t.setTaskKey(key);
		return t;
	}

	@Test
	public void tasksAreKeptByIdAndTypeAndUpdateWritesOnlyProgress() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
		Context c = RuntimeEnvironment.getApplication();
		DownloadHelper db = DownloadHelper.getInstance();
		DownloadTask game = task(7, DownloadTask.ITEM_TYPE_GAMEAPK, DownloadTask.ITEM_STATUS_DOWNLOADING, "Hero",
				"http://x/files/Hero.APK", "com.x.hero");
		db.insert(c, game);
		// This row has the same id 7 as the game but a different type, and both rows are kept.
		db.insert(c, task(7, DownloadTask.ITEM_TYPE_VIDEO, DownloadTask.ITEM_STATUS_WAITTING, "Clip", "http://x/v/1", "v1"));
		game.setTotalLen(1000);
		game.setDownloadProgress(999);
		game.setTaskStatus(DownloadTask.ITEM_STATUS_FINISHED);
		game.setTitle("Renamed");
		// update is given a new total, progress, status and title. The reload shows the status and
		// progress stored, while the title is still "Hero".
		db.update(c, game);

		List<DownloadTask> rows = db.query(c);
		assertEquals(2, rows.size());
		DownloadTask g = rows.get(0).getTaskType() == DownloadTask.ITEM_TYPE_GAMEAPK ? rows.get(0) : rows.get(1);
		assertEquals(7, g.getId());
		assertEquals(DownloadTask.ITEM_STATUS_FINISHED, g.getTaskStatus());
		assertEquals(999, g.getDownloadProgress());
		// 999 of 1000 is 99.9%, and the stored percent is 99, so it is rounded down.
		assertEquals(99, g.getDownloadPercent());
		assertEquals("Hero", g.getTitle());
		assertEquals("com.x.hero", g.getTaskKey());
		// The path ends in GPClient/Apk with a lower-case file name, on the external storage
		// mounted above.
		assertTrue(g.getStrLocalFile(), g.getStrLocalFile().endsWith("/GPClient/Apk/hero.apk"));

		// delItem removes only the game row; the video row with the same id 7 stays.
		db.delItem(c, game);
		rows = db.query(c);
		assertEquals(1, rows.size());
		assertEquals(DownloadTask.ITEM_TYPE_VIDEO, rows.get(0).getTaskType());
	}
}
