/*
 * Sends the locally stored account name and MD5 password as a JSON string to a remote AIDL service
 * found by action, accepted only if its package has this app's signature. Call bind(): it resolves
 * that package, then starts and binds the service. The connection callback then sends the data
 * once and unbinds itself, so each successful bind() delivers one notice.
 */
package com.mivetia.gpclient.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mivetia.gpclient.user.LocalAccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiyi.aidl.packages.IRemote;

/**
 * 多账号同步实现
 * 
 */
public class RemoteAccount {
	private Context context;

	private ServiceConnection conn;
	private IRemote iRemote;

	public RemoteAccount(final Context context) {
		this.context = context;
		conn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				iRemote = IRemote.Stub.asInterface(service);
				if (iRemote != null) {
					try {
						Map<String, String> map = new HashMap<String, String>();
						// Values are read from the LocalAccountInfo singleton when the connection
						// arrives, not when bind() was called.
						map.put("accountName", LocalAccountInfo.getInstance(context).getAccount_name());
						map.put("accountPassword", LocalAccountInfo.getInstance(context).getAccount_md5_pwd());
						map.put("accountPackage", "com.mivetia.yyjoy.gpclient");
						iRemote.notice(new JSONObject(map).toString());
						iRemote.isReceived(true);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					// 未找到AIDL
					Log.d("android", "未找到AIDL");
				}
				// Unbinds whether or not sending succeeded, so the connection lasts only for this
				// one exchange.
				context.unbindService(this);
			}

		};
	}

	public void bind() {
		try {
			Intent intent = new Intent("com.example.aidlservice.RemoteService");
			String servicePackage = findTrustedServicePackage(intent);
			// No service with a matching signature was found, so nothing is started or bound.
			if (servicePackage == null) {
				return;
			}
			// Setting the package makes the intent explicit, so it reaches only the checked
			// service.
			intent.setPackage(servicePackage);
			context.startService(intent);
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String findTrustedServicePackage(Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
		if (services == null) {
			return null;
		}
		for (ResolveInfo info : services) {
			// The first resolved service whose package signature matches this app's is used;
			// entries without serviceInfo are skipped.
			if (info.serviceInfo != null && pm.checkSignatures(context.getPackageName(), info.serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
				return info.serviceInfo.packageName;
			}
		}
		return null;
	}

}
