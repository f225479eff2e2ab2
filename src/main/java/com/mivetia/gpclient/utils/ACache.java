/*
 * Stores strings on disk, one file per key in a folder under the app cache dir. get hands out one
 * shared instance per folder path, and the synchronized instance methods serialize writes, reads
 * and deletes on that instance.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache on disk: one file per key in a folder of the app's cache dir, named after the
 * cache ("ACache" by default). Entries live until removed or overwritten.
 */
public class ACache {
	/**
	 * Keyed by absolute folder path, so every call naming the same folder shares one instance and
	 * its lock.
	 */
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private final File mCacheDir;

	public static ACache get(Context ctx) {
		return get(ctx, "ACache");
	}

	public static ACache get(Context ctx, String cacheName) {
		File dir = new File(ctx.getCacheDir(), cacheName);
		// Lookup and insert happen under one lock, so concurrent first calls cannot create two
		// instances for one folder.
		synchronized (mInstanceMap) {
			ACache cache = mInstanceMap.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				mInstanceMap.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	private File file(String key) {
		// The file name is the key's decimal hashCode; for example, key "a" is stored in a file
		// named 97.
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, String value) {
		FileOutputStream out = null;
		try {
			// Recreates the folder before each write in case it was removed after construction;
			// mkdirs does nothing when the folder exists.
			mCacheDir.mkdirs();
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Returns null when nothing is stored under key. */
	public synchronized String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			// The buffer is sized from the file length. The loop stops when the buffer is full or
			// read returns 0 or -1, and off limits decoding to the bytes actually read.
			byte[] data = new byte[(int) f.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	public synchronized boolean remove(String key) {
		// Returns false when no file exists for the key or it cannot be deleted.
		return file(key).delete();
	}
}
