/*
 * Saves and loads this object by Java serialization to a file at the path
 * LocalAccountInfo.getAppFilePath returns. getConfig starts from a fresh default and swaps in the
 * deserialized object when the file exists and reads without error; read failures are logged and
 * the default is returned. saveConfig overwrites the file with the current instance. The class
 * declares no instance fields, so a load always yields an object with the same content as a
 * default.
 */
package com.mivetia.gpclient.db;

import android.util.Log;

import com.mivetia.gpclient.user.LocalAccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppConfig implements Serializable {
	/**
	 * Must stay fixed for saved files to load; a changed value makes reading throw an IOException,
	 * and getConfig then falls back to the default.
	 */
	private static final long serialVersionUID = -2837541788266852444L;
	private static final String TAG = "AppConfig";
	private static final String CFG_FILENAME = "gpClient.cfg";

	public static AppConfig getConfig() {
		AppConfig config = getDefaultConfig();
		String fullPath = LocalAccountInfo.getAppFilePath(CFG_FILENAME);
		// An empty path skips all file access and returns the default.
		if (fullPath.length() == 0) {
			Log.e(TAG, "get cofing file error");
		} else {
			File cfile = new File(fullPath);
			// Before the first save there is no file, so the default stands.
			if (cfile.exists() == true) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(cfile);
					ObjectInputStream is = new ObjectInputStream(fis);
					AppConfig netsettingCfg = (AppConfig) is
							.readObject();
					if (netsettingCfg != null) {
						config = netsettingCfg;
					}
					if (fis != null) {
						fis.close();
					}

					if (is != null) {
						is.close();
					}
				} catch (FileNotFoundException e) {
					Log.e(TAG, "getConfig FileNotFoundException"
							+ e.getMessage());
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					Log.e(TAG, "getConfig ClassNotFoundException" + e.getMessage());
				} catch (IOException e1) {
					Log.e(TAG, "getConfig IOException" + e1.getMessage());
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
			// if fail, reset the default value
			if (config == null)
				config = getDefaultConfig();
		}
		return config;
	}

	public void saveConfig() {
		Log.d(TAG, "save:" + this.toString());
		String fullPath = LocalAccountInfo.getAppFilePath(CFG_FILENAME);
		if (fullPath.length() == 0) {
			Log.e(TAG, "get cofing file error");
		} else {
			File cfile = new File(fullPath);
			FileOutputStream fos = null;
			try {
				cfile = new File(fullPath);
				if (!cfile.exists()) {
					cfile.createNewFile();
				}
				fos = new FileOutputStream(cfile);
				ObjectOutputStream os = new ObjectOutputStream(fos);
				// Replaces any earlier file contents, because the output stream is not opened in
				// append mode.
				os.writeObject(this);
				if (fos != null) {
					fos.close();
				}

				if (os != null) {
					os.close();
				}
				Log.d(TAG, "saveConfig is done");
			} catch (IOException e) {
				Log.e(TAG, "saveConfig ClassNotFoundException" + e.getMessage());
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	private static AppConfig getDefaultConfig() {
		AppConfig config = new AppConfig();
		return config;
	}


}
