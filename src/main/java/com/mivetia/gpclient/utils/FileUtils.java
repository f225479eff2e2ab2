package com.mivetia.gpclient.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Random;

public class FileUtils {
	private static final double GB = 1024.0 * 1024.0 * 1024.0;

	/**
	 * The app folder dirName under /GPClient on external storage (e.g. /GPClient/ImageCache, the
	 * folder the settings screen measures), created if needed and ending with a separator, so
	 * callers append a file name. Returns "" when external storage is not mounted. Every folder is
	 * created, whatever create says, since the downloaders write straight into them.
	 */
	public static String getLocalFilePath(String dirName, boolean create) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "GPClient" + File.separator + dirName);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The folder rootDir + dir, created if needed. */
	public static File creatSDDir(String rootDir, String dir) {
		File dirFile = new File(rootDir + dir + File.separator);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Writes content to path (replacing the file); false when it cannot be written. */
	public static boolean writeFileData(String path, String content) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** A name of the current time and a random number, ending in ext (e.g. ".apk"). */
	public static String genRandFileName(String ext) {
		return System.currentTimeMillis() + "_" + new Random().nextInt(10000) + ext;
	}

	/** The size of a file, or of all files below a folder. */
	public static long getFileSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] list = file.listFiles();
		if (list != null) {
			for (File f : list) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/** Size as text in B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024.0)) + "MB";
		}
		return df.format(size / GB) + "GB";
	}

	public static StatFs getStatFs(String path) {
		return new StatFs(path);
	}

	/** Total space in GB. */
	public static double allSizeForG(StatFs statFs) {
		return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / GB;
	}

	/** Free space available to the app in GB. */
	public static double calculateSizeForG(StatFs statFs) {
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / GB;
	}

	/** Opens path with the app that handles mimeType (the installer for an apk). */
	public static void openFile(Context context, String path, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		context.startActivity(intent);
	}

	public static String getFileMD5(File file) {
		return digest(file, "MD5");
	}

	public static String getFileSha1(File file) {
		return digest(file, "SHA-1");
	}

	/** Lower-case hex digest of the file's bytes; "" when it cannot be read. */
	private static String digest(File file, String algorithm) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(Character.forDigit((b & 0xf0) >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
