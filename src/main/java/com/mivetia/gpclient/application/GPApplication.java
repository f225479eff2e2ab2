/*
 * Runs process-wide setup at startup and tracks open activities and fragments so they can be
 * finished in groups. onCreate first stores the instance, may inject classes from a bundled apk,
 * reads the distribution channel from manifest meta-data and configures the shared image loader's
 * caches. Screens register through the add methods; exit, exitActivityExcept, exitDelFriend and
 * exitAddFriend then finish what those lists hold, and removeActivity drops an activity from all
 * three activity lists.
 */
package com.mivetia.gpclient.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("SdCardPath")
public class GPApplication extends Application {
	private static final String TAG = "GPApplication";
	private static GPApplication gpApplication = null;
	public static long startTime;
	public static String gobackFromActivity = "";
	public static String fromInfo = "";
	public static int gotowebActivityType = 0;

	/**
	 * Image download timeouts in milliseconds: 30000 for reading a response, 5000 for opening a
	 * connection.
	 */
	private static final int READ_TIME_OUT = 30 * 1000;
	private static final int CONNECT_TIME_OUT = 5 * 1000;
	private static final int THREAD_POOL_SIZE = 3;
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, also capped at 100 files; the memory
	 * cache gets 8 * 1024 * 1024 = 8,388,608 bytes.
	 */
	private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private static final int MAX_MEMORY_CACHE_SIZE = 8 * 1024 * 1024;
	private static final int MAX_DISK_FILE_COUNT = 100;
	private File cacheDir = null;

	public static boolean CHECKOUT = false;

	public static String CURRENT_NAME = "";
	public static String CURRENT_PWD = "";
	/**
	 * Stays at this default when the manifest has no meta-data, and is reset to it if the package
	 * lookup fails.
	 */
	public String sChannel = "unkown";

	List<Fragment> allFragment = new LinkedList<Fragment>();
	List<Activity> allActivity = new LinkedList<Activity>();
	List<Activity> friendDelActivity = new LinkedList<Activity>();
	List<Activity> friendAddActivity = new LinkedList<Activity>();
	ApplicationInfo appInfo = null;

	static {
		try {
			System.loadLibrary("LoginInterface");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(){
		super.onCreate();
		gpApplication = this;
		if(Utils.isSupportImSys){
			dexTool();
		}
		Utils.applicationContext = this;
		startTime = System.currentTimeMillis();
		ApkUpdate.getLocalPackageVersion(this);
		ClientNetStatus.InitCurSysNetType();
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null)
			{
				// getString gives null when the entry is stored as a number, so getInt reads it
				// instead, e.g. 1001 becomes "1001"; a missing key ends up as "0".
				sChannel = appInfo.metaData.getString("UMENG_CHANNEL");
				if(sChannel == null) 
					sChannel = "" + appInfo.metaData.getInt("UMENG_CHANNEL");
				Utils.setChannelName(sChannel);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			sChannel = "unkown";
		}
		   
	    // Uses the app's ImageCache path unless it is null or blank, then falls back to
	    // GPClient/ImageCache from StorageUtils.
	    String ImagecachePath = FileUtils.getLocalFilePath("ImageCache", true);
		if (ImagecachePath != null && !ImagecachePath.trim().isEmpty()) {
			cacheDir = new File(ImagecachePath);
		} else {
			cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/GPClient/ImageCache");
		}

		ImageLoaderConfiguration config = null;
		try {
			// Decoded images stay in memory at no more than 720x1280 and in one size each; three
			// threads load at priority NORM_PRIORITY - 2 = 3, and disk files are named by MD5 of
			// the image URI.
			config = new ImageLoaderConfiguration.Builder(this)
					.memoryCacheExtraOptions(720, 1280)
					.threadPoolSize(THREAD_POOL_SIZE)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(MAX_MEMORY_CACHE_SIZE))
					.memoryCacheSize(MAX_MEMORY_CACHE_SIZE)
					.diskCacheFileCount(MAX_DISK_FILE_COUNT)
					.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), MAX_DISK_CACHE_SIZE))
					.imageDownloader(new BaseImageDownloader(this, CONNECT_TIME_OUT, READ_TIME_OUT))
					.build();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// LruDiskCache's constructor may throw IOException; config then stays null and the shared
		// ImageLoader is left uninitialised.
		if( config != null)
			ImageLoader.getInstance().init(config);
	}

	public static GPApplication getInstants() {
		if (gpApplication == null)
			gpApplication = new GPApplication();
		return gpApplication;
	}

	/**
	 * Finishes the host activity of each registered fragment, then each registered activity, then
	 * ends the process with System.exit(0); an exception before that point is swallowed, so the
	 * process keeps running.
	 */
	public void exit() {
		try {
			for (Fragment fragment : allFragment) {
				if (fragment != null && fragment.getActivity() != null) {
					fragment.getActivity().finish();
				}
			}
			for (Activity activity : allActivity) {
				if (activity != null) {
					activity.finish();
				}
			}
			System.exit(0);
		} catch (Exception e) {
		}
	}
	
    /**
     * Matches by simple class name, not by instance: with two MainActivity screens registered and
     * a MainActivity passed in, both stay open while every other tracked activity finishes. A null
     * argument does nothing.
     */
    public void exitActivityExcept( Activity activity) {
		if (activity != null) {
			try {
				for (Fragment fragment : allFragment) {
					if (fragment != null) {
						Activity fargActivity =  fragment.getActivity();
						if( fargActivity  != null ){
						   if( !TextUtils.equals(fargActivity.getClass().getSimpleName(), activity.getClass().getSimpleName()))
						       fargActivity.finish();
						}
					}
				}

				for (Activity acti : allActivity) {
					if (acti != null && !TextUtils.equals(acti.getClass().getSimpleName(), activity.getClass().getSimpleName())) {
					    acti.finish();
					    LogUtils.d(TAG, "FinishActivity-----" + acti.getClass().getSimpleName());
					}
					else{
						LogUtils.d(TAG, "ProtectActivity-----" + acti.getClass().getSimpleName());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addFragment(Fragment fragment) {
		allFragment.add(fragment);
	}

	public void addActivity(Activity activity) {
		allActivity.add(activity);
	}

	/**
	 * Drops a destroyed activity from every list, however often it was added (its fragments add
	 * it too), so that no list keeps a finished activity.
	 */
	public void removeActivity(Activity activity) {
		allActivity.removeAll(Collections.singleton(activity));
		friendDelActivity.removeAll(Collections.singleton(activity));
		friendAddActivity.removeAll(Collections.singleton(activity));
	}

	public void addDelFriendActivity(Activity activity) {
		if (friendDelActivity != null)
			friendDelActivity.add(activity);
	}

	public void exitDelFriend() {
		try {
			for (Activity activity : friendDelActivity) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addAddFriendActivity(Activity activity) {
		if (friendAddActivity != null)
			friendAddActivity.add(activity);
	}

	public void exitAddFriend() {
		try {
			for (Activity activity : friendAddActivity) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	/**
	 * Copies libs.apk from assets into files/dlibs, then places a DexClassLoader for it between
	 * the app class loader and that loader's former parent, so parent-first lookup finds classes
	 * in libs.apk before the app's own.
	 */
	public void dexTool() {
		   File dexDir = new File(getFilesDir(), "dlibs");
		   dexDir.mkdir();
		   File dexFile = new File(dexDir, "libs.apk");
		   File dexOpt = getCacheDir();
		   InputStream ins = null;
		   // copy the bundled apk out of the assets when its size differs
		   try {
		    ins = getAssets().open("libs.apk");
		    if(dexFile.length() != ins.available()) {
		     FileOutputStream fos = new FileOutputStream(dexFile);
		     byte[] buf = new byte[4096];
		     int l = -1;
		     while( (l = ins.read(buf)) !=-1) {
		      fos.write(buf, 0, l);
		     }
		     fos.close();
		    }
		    ins.close();
		   } catch (Exception e) {
		    // Failing to open or copy the asset aborts startup with a RuntimeException.
		    Log.d(TAG, "exception:" + e.toString());
		    throw new RuntimeException(e);
		   }

		   ClassLoader cl = getClassLoader();
		   ApplicationInfo ai = getApplicationInfo();
		   String nativeLibraryDir;
		   // nativeLibraryDir is read only above FROYO; older systems get the fixed lib path under
		   // the package's data directory.
		   if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
		    nativeLibraryDir = ai.nativeLibraryDir;
		   } else {
		    nativeLibraryDir = "/data/data/" + ai.packageName + "/lib/";
		   }
		   // Its parent is the app loader's old parent rather than the app loader itself, so
		   // repointing the app loader below creates no loop.
		   DexClassLoader dcl = new DexClassLoader(dexFile.getAbsolutePath(),
		     dexOpt.getAbsolutePath(),
		     nativeLibraryDir, cl.getParent());

		   // set a new parent for the original classloader		 
		   try {
			    // ClassLoader offers no public setter for its parent, so the parent field is
			    // written by reflection; any failure stops startup.
			    Field f = ClassLoader.class.getDeclaredField("parent");
			    f.setAccessible(true);
			    f.set(cl, dcl);
		   } catch(Exception e) {
		    throw new RuntimeException(e);
		   }
	}
}
